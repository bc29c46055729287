/*
 * A mutable settings holder whose fields start at fixed defaults. fromProperties builds one from a
 * Properties object but reads only the debug, serverdebug and test keys, leaving every other field
 * at its default.
 */
package app.support;

import java.util.Properties;

public class SdkConfig {
    public int debug = 0;
    public int serverDebug = 0;
    public int test = 0;

    public String channel = "";
    public String timeout = "10000";

    public String appId = "1";
    public String gameId = "1";
    public String version = "1.0.0.0";
    public String platform = "1";

    public String sessionStatus = "0";
    public String loginType = "0";

    public long startTime = 0;
    public long endTime = 0;

    public String payFlag = "0";
    public int retryCount = 0;
    public int pollCount = 0;

    public String token = "";
    public String nonce = "";

    public String resultCode = "0";
    public String sign = "";

    public String extra = "";
    public String orderState = "0";
    public String notifyUrl = "";
    public String returnUrl = "";
    public String signType = "";
    public String remark="";
  
    public String mode = "0";

    /**
     * Returns null for null input. A missing key falls back to "0". A present value that is not a
     * plain integer, such as "yes" or " 1", makes Integer.parseInt throw NumberFormatException.
     */
    public static SdkConfig fromProperties(Properties prop) {
        if (prop != null) {
            SdkConfig config = new SdkConfig();

            String v1 = (prop.getProperty("debug") == null) ? "0" : prop.getProperty("debug");
            config.debug = Integer.parseInt(v1);

            String v2 = (prop.getProperty("serverdebug") == null) ? "0" : prop.getProperty("serverdebug");
            config.serverDebug = Integer.parseInt(v2);

            String test = prop.getProperty("test") != null ? prop.getProperty("test") : "0";
            config.test = Integer.parseInt(test);

            return config;
        }
        return null;
    }
}
