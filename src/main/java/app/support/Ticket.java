/*
 * Plain holder for one support ticket, every field kept as text.
 */
package app.support;

public class Ticket {
    public String id;
    public String title;
    public String status;
    public String unreadCount;
    public String lastReplyTime;
}
