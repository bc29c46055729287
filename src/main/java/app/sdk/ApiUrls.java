/*
 * Holds the endpoint URLs on one shared host, grouped by path: app, register, verification code,
 * login, user, order, ticket and monitor. It also holds configName, the properties resource name
 * that CrashHandler passes to ResourceUtil.loadProperties.
 */
package app.sdk;

import ads.logutil.MessageUtils;

/**
 * Every field except logoutUrl is a mutable public static, so any code can repoint an endpoint at
 * run time. logoutUrl is a compile-time constant, so its value is inlined into the code that reads
 * it.
 */
public class ApiUrls {
    public static String ipUrl = "https://api.example/sdk/app/getIp";
    public static String initUrl = "https://api.example/sdk/app/init";
    public static String agreementUrl = "https://api.example/sdk/app/agreement";
    public static String registerTempUrl = "https://api.example/sdk/register/temp";
    /**
     * Computed by MessageUtils.concat2 from the host and a path instead of one literal, so its
     * value depends on that helper when ApiUrls is first initialised.
     */
    public static String registerRetrieveUrl = MessageUtils.concat2("https://api.example", "/sdk/register/retrieve");
    public static String sendCodeUrl = MessageUtils.concat2("https://api.example", "/sdk/verification_code/send");
    public static String checkCodeUrl = MessageUtils.concat2("https://api.example", "/sdk/verification_code/check");
    public static String loginUrl = "https://api.example/sdk/login/login";
    public static String thirdpartyLoginUrl = MessageUtils.concat2("https://api.example", "/sdk/login/thirdparty");
    public static final String logoutUrl = "https://api.example/sdk/user/logout";
    public static String checkTokenUrl = "https://api.example/sdk/user/checkToken";
    public static String userInfoUrl = "https://api.example/sdk/user/getInfo";
    public static String bindThirdpartyUrl = MessageUtils.concat2("https://api.example", "/sdk/user/bindThirdparty");
    public static String closeUrl = "https://api.example/sdk/user/close";
    public static String orderPlaceUrl = "https://api.example/sdk/order/place";
    public static String googleCheckUrl = MessageUtils.concat2("https://api.example", "/sdk/order/googleCheck");
    public static String orderListUrl = "https://api.example/sdk/order/list";
    public static String googleYzcUrl = "https://api.example/sdk/order/googleYzc";
    public static String ticketListUrl = "https://api.example/sdk/ticket/list";
    public static String ticketCreateUrl = "https://api.example/sdk/ticket/create";
    public static String ticketReplyUrl = "https://api.example/sdk/ticket/reply";
    public static String ticketReplyListUrl = MessageUtils.concat2("https://api.example", "/sdk/ticket/replyList");
    public static String ticketConfirmUrl = "https://api.example/sdk/ticket/confirm";
    public static String ticketEvaluationUrl = MessageUtils.concat2("https://api.example", "/sdk/ticket/evaluation");
    public static String imageUploadUrl = MessageUtils.concat2("https://api.example", "/sdk/ticket/imageUpload");
    public static String resetPasswordUrl = MessageUtils.concat2("https://api.example", "/sdk/login/resetPassword");
    /**
     * This path sits outside the /sdk prefix that the other endpoints share; CrashHandler posts
     * its crash reports here.
     */
    public static String monitorSaveUrl = "https://api.example/monitor/save";
    /**
     * The resource name CrashHandler loads twice: once to build SdkConfig and once more to read
     * the test flag.
     */
    public static String configName = "ZSmultil";
}
