/*
 * Process-wide session values kept in mutable static fields, shared by every caller without
 * synchronization.
 */
package app.support;

// 全局状态
public class GlobalState {
    public static String userId = "";
    public static String sessionId = "0";
    public static String accessToken = "";
    public static String errorCode = "";
    public static String nickname = "";
}
