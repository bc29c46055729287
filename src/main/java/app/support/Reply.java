package app.support;

/** 回复 */
public class Reply {
    /**
     * One reply message in a feedback thread.
     */
    public String content; //文字回复
    public String sender;  //发件人
}
