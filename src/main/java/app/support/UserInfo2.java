/*
 * A serializable record of a stored login: name, password, ids and a remember flag. Its natural
 * order sorts newest loginTime first.
 */
package app.support;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public class UserInfo2 implements Serializable, Comparable {
    public String loginTime;//登录时间
    public String userName;//用户名
    public String password;//密码
    public String userId;//用户id
    public String sessionId;//会话id
    public boolean rememberLogin;//记住登录

    @Override
    public int compareTo(Object o) {
        // Compares the other object's loginTime with this one, which reverses the order. The
        // comparison is lexicographic, and a null loginTime or an argument that is not a UserInfo2
        // throws.
        return ((UserInfo2) o).loginTime.compareTo(this.loginTime);
    }

    @Override
    public String toString() {
        return "UserInfomayi [disname=null, nick=null, sex=null, phone=null, birth=null, bp=null, bm=null, loginTime="
                + loginTime + ", uname=" + userName + ", upwd=" + password + "]";
    }
}
