/*
 * Reads device and app identifiers from Android APIs. getAndroidId and getGameVersion also store
 * their results in public static fields, so other code can read the last value fetched.
 */
package app.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.Locale;

public class DeviceInfo {
    public static String androidId = "";
    public static String gameVersion = "";
    public static String deviceModel = "";
    public static String osVersion = "";
    public static String networkType = "";
    public static String screenSize = "";
    public static String countryCode = "";
    public static String carrierName = "";

    public static String getLocaleTag(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = Locale.getDefault();
        // The tag comes from Locale.getDefault, such as en-US. toLanguageTag needs API 21, hence
        // the NewApi suppression.
        @SuppressLint("NewApi") String tag = locale.toLanguageTag();
        return tag;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Reads ANDROID_ID through its raw key string and overwrites the cached androidId on every
        // call.
        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidId;
    }

    public static String getGameVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null, and then null is both cached and returned. If the lookup
            // fails, the cache is left unchanged and a fixed placeholder text is returned instead.
            versionName = pi.versionName;
            gameVersion = versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "未检测到游戏版本";
        }
        return versionName;
    }
}
