package app.support;

public class UserInfo {
    public String name;
    public String avatarUrl;
    public String gender;
    public String region;
    public String signature;
}
