/*
 * A single-field holder that wraps one ReplyThread.
 */
package app.support;

//回复
public class ThreadWrapper {
    public ReplyThread thread;
}
