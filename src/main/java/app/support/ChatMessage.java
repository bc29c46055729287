/*
 * Holds one chat entry for ChatAdapter, which compares direction and contentType with "1".
 */
package app.support;

public class ChatMessage {
    public String direction;
    public String contentType;
    public String icon;
    public String text;

}
