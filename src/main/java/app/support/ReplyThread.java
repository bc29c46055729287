/*
 * A plain data holder that pairs a subject and an id with a list of Reply objects.
 */
package app.support;

import java.util.List;

/** 回复 */
public class ReplyThread {
    public String subject; //反馈主题
    public String id;      //反馈Id
    public List<Reply> replies;
}
