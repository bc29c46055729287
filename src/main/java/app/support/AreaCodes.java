/*
 * Builds the area code list shown to the user, choosing simplified Chinese, traditional Chinese or
 * English labels from the device locale tag. The three tables hold the same nine dialing codes in
 * the same order; only the label in front of each code differs.
 */
package app.support;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.sdk.DeviceInfo;

public class AreaCodes {
    public static String[] hansCodes={
            "台湾+886","香港+852","澳门+853","马来西亚+60","印尼+62","菲律宾+63","新加坡+65","泰国+66","越南+84"
    };

    public static String[] hantCodes={
            "台灣+886","香港+852","澳門+853","馬來西亞+60","印尼+62","菲律賓+63","新加坡+65","泰國+66","越南+84"
    };

    public static String[] englishCodes={
            "TW+886","HK+852","MO+853","MY+60","ID+62","PH+63","SG+65","TH+66","VN+84"
    };

    /**
     * Overwritten on every loadCodes call, so the initial value matters only before the first
     * call.
     */
    public static String language = "Hant";


    /**
     * One shared list: each call clears it, refills it and returns the same object, so lists
     * returned earlier change too.
     */
    public static List<String> codes = new ArrayList<>();

    public static List<String> loadCodes(Context context) {
        // Checks run in order, with "Hant" tested before "Hans". "zh-Hant-HK" gives Hant and
        // "zh_CN" gives Hans. An unmatched tag such as "en_US" gives English labels like "TW+886".
        if(DeviceInfo.getLocaleTag(context).equals("zh_TW")||DeviceInfo.getLocaleTag(context).equals("zh-TW")){
            language="Hant";
        }else if(DeviceInfo.getLocaleTag(context).equals("zh_HK")||DeviceInfo.getLocaleTag(context).equals("zh-HK")){
            language="Hant";
        }else if(DeviceInfo.getLocaleTag(context).equals("zh_MO")||DeviceInfo.getLocaleTag(context).equals("zh-MO")){
            language="Hant";
        }else if(DeviceInfo.getLocaleTag(context).contains("Hant")){
            language="Hant";
        }else if(DeviceInfo.getLocaleTag(context).contains("Hans")){
            language="Hans";
        }
        else if(DeviceInfo.getLocaleTag(context).equals("zh_CN")||DeviceInfo.getLocaleTag(context).equals("zh-CN")){
        language="Hans";
        }else{
            language="En";
        }
        codes.clear();
        if(language.equals("Hans")) {
                for(int i=0;i<hansCodes.length;i++){
                    codes.add(hansCodes[i]);
                }
        }else if(language.equals("Hant")) {
                for(int i=0;i<hantCodes.length;i++){
                    codes.add(hantCodes[i]);
                }
        }else{
            for(int i=0;i<englishCodes.length;i++){
                codes.add(englishCodes[i]);
            }
        }
        return codes;
    }
}
