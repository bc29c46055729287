/*
 * Catches uncaught exceptions and turns each into a text crash log: the package version, every
 * readable Build field and the stack trace, which it reports to the monitor endpoint.
 * uncaughtException calls handleException, which fills deviceInfoMap, stores the text in crashLog,
 * starts a CrashReportTask and then a CrashToastThread. The task runs on an AsyncTask worker. It
 * reads settings from the ZSinfo.xml asset and the configName properties, copies them into an
 * SdkConfig, and builds a form map plus an ordered list of key=value pieces. It then signs those
 * pieces with MD5 over the app key and posts the form. context must be set before any crash
 * arrives, since both stages read it.
 */
package app.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.util.ResourceUtil;
import app.sdk.handler.PlatformSdk;
import app.support.GlobalState;
import app.support.SdkConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    /**
     * Must be set before a crash arrives, because handleException and CrashReportTask dereference
     * it directly.
     */
    public Context context;
    /**
     * Called only when handleException reports the throwable as not handled.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Lives for the handler's lifetime, so entries from an earlier crash stay and are overwritten
     * by key.
     */
    public Map<String, String> deviceInfoMap = new HashMap<>();
    /**
     * Set by handleException just before the report task starts. The task reads the error text
     * from this field, not from its execute argument.
     */
    public String crashLog = "";
    /**
     * Replaced inside the task by the platform value read from ZSinfo.xml.
     */
    public String platform = "1";

    public CrashHandler() {
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns true for every non-null throwable, so the default handler runs
        // only when throwable is null.
        boolean handled = (throwable != null) && handleException(throwable);
        if(handled == false && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Builds the signed crash report in the background and posts it. ZSinfo.xml is read twice:
     * once for platform, then again to fill SdkConfig.
     */
    public class CrashReportTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public Boolean doInBackground(String... logs) {
            Context context = CrashHandler.this.context;
            System.out.println("////////////////////////////////");
            AssetManager assetManager = context.getAssets();
            Bundle metaData = new Bundle();

            // Fallbacks used when the asset is missing or unreadable or lacks a tag; each one
            // changes only if its element is found.
            String gameid = "10000";
            String channel = "1";
            String getplatform = "1";
            String version = "1.0.0.0";
            String getarea = "1";
            String getadid = "0";
            String adtype = "0";
            String cpid = "1";
            String pkid = "0";

            if(assetManager != null) {
                try (InputStream inputStream = assetManager.open("ZSinfo.xml")) {
                    if(inputStream != null) {
                        XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                        xmlPullParser.setInput(inputStream, "utf-8");
                        int event = xmlPullParser.getEventType();

                        // Walks every start tag. nextText returns the element's text and moves to
                        // its end tag, so <gameid> 123 </gameid> yields "123" after trim. A
                        // repeated tag keeps its last value, and an element with child elements
                        // makes nextText throw, which ends the loop.
                        while(event != XmlPullParser.END_DOCUMENT) {
                            if(event == XmlPullParser.START_TAG) {
                                if(xmlPullParser.getName().equals("gameid")) gameid = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("channel")) channel = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("platform")) getplatform = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("version")) version = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("area")) getarea = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("adid")) getadid = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("adtype")) adtype = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("cpid")) cpid = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("pkid")) pkid = xmlPullParser.nextText().trim();
                            }
                            event = xmlPullParser.next();
                        }
                    }else {
                        Log.e("zs", "ZSinfo.xml文件不存在");
                    }
                }catch(Exception e){
                    // a read or parse error keeps the values read so far
                }
            }
            metaData.putString("gameid", gameid);
            metaData.putString("channel", channel);
            metaData.putString("platform", getplatform);
            metaData.putString("version", version);
            metaData.putString("area", getarea);
            metaData.putString("adid", getadid);
            metaData.putString("adtype", adtype);
            metaData.putString("cpid", cpid);
            metaData.putString("pkid", pkid);

            // Assigns the enclosing CrashHandler's platform field, because the local of the same
            // name is declared only on a later line.
            platform = metaData.getString("platform");
            ApiClient apiClient = new ApiClient(context);
            String platform = CrashHandler.this.platform;
            String error = CrashHandler.this.crashLog;
            // Starts from the configName properties resource. The assignments below then overwrite
            // eight of its fields with ZSinfo values.
            SdkConfig config = SdkConfig.fromProperties(ResourceUtil.loadProperties(context, ApiUrls.configName));
            Context context2 = apiClient.context;
            System.out.println("////////////////////////////////");
            assetManager = context2.getAssets();
            metaData = new Bundle();

            gameid = "10000";
            channel = "1";
            getplatform = "1";
            version = "1.0.0.0";
            getarea = "1";
            getadid = "0";
            adtype = "0";
            cpid = "1";
            pkid = "0";

            if(assetManager != null) {
                try (InputStream inputStream = assetManager.open("ZSinfo.xml")) {
                    if(inputStream != null) {
                        XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                        xmlPullParser.setInput(inputStream, "utf-8");
                        int event = xmlPullParser.getEventType();

                        while(event != XmlPullParser.END_DOCUMENT) {
                            if(event == XmlPullParser.START_TAG) {
                                if(xmlPullParser.getName().equals("gameid")) gameid = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("channel")) channel = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("platform")) getplatform = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("version")) version = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("area")) getarea = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("adid")) getadid = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("adtype")) adtype = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("cpid")) cpid = xmlPullParser.nextText().trim();
                                if(xmlPullParser.getName().equals("pkid")) pkid = xmlPullParser.nextText().trim();
                            }
                            event = xmlPullParser.next();
                        }
                    }else {
                        Log.e("zs", "ZSinfo.xml文件不存在");
                    }
                }catch(Exception e){
                    // a read or parse error keeps the values read so far
                }
            }
            metaData.putString("gameid", gameid);
            metaData.putString("channel", channel);
            metaData.putString("platform", getplatform);
            metaData.putString("version", version);
            metaData.putString("area", getarea);
            metaData.putString("adid", getadid);
            metaData.putString("adtype", adtype);
            metaData.putString("cpid", cpid);
            metaData.putString("pkid", pkid);

            // The mapping does not follow the field names. gameid goes to timeout, channel to
            // appId, platform to gameId, area to platform, adid to sessionStatus, adtype to remark
            // and pkid to mode; cpid is read but not copied. The request keys below follow the
            // same route, so timeout is sent as both gameid and gid, and gameId is sent as pid.
            config.timeout = metaData.getString("gameid");
            config.appId = metaData.getString("channel");
            config.gameId = metaData.getString("platform");
            config.version = metaData.getString("version");
            config.platform = metaData.getString("area");
            config.sessionStatus = metaData.getString("adid");
            config.remark = metaData.getString("adtype");
            config.mode = metaData.getString("pkid");

            String gameId = config.gameId;
            String appId = config.appId;
            String sessionStatus = config.sessionStatus;
            String timeout = config.timeout;
            String platform2 = config.platform;
            String remark = config.remark;
            String sdkVersion = config.version;
            // uid and the role entries of gdata come from GlobalState.errorCode and from config
            // fields whose names differ from the keys they fill. The puts into map2 decide which
            // value goes under which key.
            String errorCode = GlobalState.errorCode;
            String resultCode = config.resultCode;
            String sign = config.sign;
            String orderState = config.orderState;
            String notifyUrl = config.notifyUrl;
            String extra = config.extra;
            String signType = config.signType;
            String returnUrl = config.returnUrl;
            String data = PlatformSdk.pData;

            Map<String, Object> map1 = MessageUtils.newMapOfTwo("adtype", remark,"aid", sessionStatus);
            map1.put("appver", DeviceInfo.getGameVersion(apiClient.context));
            map1.put("areaid", platform2);
            map1.put("cid", appId);
            map1.put("did", DeviceInfo.getAndroidId(apiClient.context));
            map1.put("gameid", timeout);
            Map<String, Object> map2 = new HashMap<>();
            map2.put("uid",errorCode);
            map2.put("server_id",resultCode);
            map2.put("server_name",sign);
            map2.put("role_id",orderState);
            map2.put("role_name",extra);
            map2.put("role_level",notifyUrl);
            map2.put("role_power",signType);
            map2.put("vip_level",returnUrl);
            // gdata is the serialized role map. map1 holds it as is, while the signing string
            // passes it through ResourceUtil.encode, as it does pdata and error.
            String gdata = ResourceUtil.serializeMap(map2);
            map1.put("gdata", gdata);
            map1.put("gid", timeout);
            MessageUtils.putLocaleAndValue(apiClient.context, map1, "lang", "osid", "1");
            map1.put("pid", gameId);
            map1.put("pdata", data);
            map1.put("pkid", config.mode);
            // rectime is sent as epoch milliseconds. The same Date is also passed to
            // MessageUtils.appendDateAndAdd when the signing string is built.
            Date d = new Date(System.currentTimeMillis());
            map1.put("rectime", d.getTime());
            map1.put("sdkver", sdkVersion);
            map1.put("type", "sdk_error");
            map1.put("error", error);

            // params holds the signing string as ordered key=value& pieces: keys run
            // alphabetically from adtype to sdkver, then error, then type. The MessageUtils
            // helpers also receive params, so the order of these calls, not only of the add calls
            // here, fixes the string that is signed. Any reordering changes the sign.
            List<String> params = new ArrayList<String>();
            params.add("adtype=" + remark + "&");
            params.add(MessageUtils.appendAndAddToList(new StringBuilder().append("aid="), sessionStatus, "&", params, "appver=")
                    .append(DeviceInfo.getGameVersion(apiClient.context)).append("&")
                    .toString());
            params.add("areaid=" + platform2 + "&");
            params.add(MessageUtils.appendAndListAdd(new StringBuilder().append("cid=").append(appId), "&", params, "did=")
                    .append(DeviceInfo.getAndroidId(apiClient.context)).append("&")
                    .toString());
            params.add(MessageUtils.appendAndListAdd(new StringBuilder().append("gameid=").append(timeout), "&", params, "gdata=")
                    .append(ResourceUtil.encode(gdata)).append("&")
                    .toString());
            StringBuilder langBuilder = MessageUtils.appendAndListAdd(new StringBuilder().append("gid=").append(timeout), "&", params, "lang=");
            params.add(MessageUtils.appendLocaleAndAdd(apiClient.context, langBuilder, "&", params, "osid=1&", "pdata=")
                    .append(ResourceUtil.encode(data))
                    .append("&")
                    .toString());
            params.add("pid=" + gameId + "&");
            params.add(MessageUtils.appendAndAddToList(
                    MessageUtils.appendDateAndAdd(d,
                            MessageUtils.appendAndListAdd(new StringBuilder().append("pkid=").append(config.mode), "&", params, "rectime="),
                            "&", params, "sdkver="),
                    sdkVersion, "&", params, "error=")
                    .append(ResourceUtil.encode(error)).append("&")
                    .toString());
            params.add("type=sdk_error");

            StringBuilder stringBuilder = new StringBuilder();
            MessageUtils.appendListResult(apiClient, params, stringBuilder, "&");
            // The app key goes after the joined pieces, and the MD5 of the whole string becomes
            // the sign entry of the form.
            stringBuilder.append(apiClient.appKey);
            map1.put("sign", ApiClient.md5(stringBuilder.toString()));

            Properties properties = ResourceUtil.loadProperties(apiClient.context, ApiUrls.configName);
            System.out.println("统计错误单" + map1);
            boolean test = properties.get("test").equals("1");
            String url;
            if (test == true) {
                url = ApiUrls.monitorSaveUrl;
            }else {
                url = ApiUrls.monitorSaveUrl;
            }

            // map1 is cast to HashMap, so MessageUtils.newMapOfTwo must return one, or a
            // ClassCastException is thrown here. The callbacks only print the outcome and nothing
            // is retried.
            apiClient.postForm(url, (HashMap<String, Object>) map1, new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    System.out.println("错误打点成功---" + response);
                }

                @Override
                public void onFailure(String response, IOException e) {
                    System.out.println("错误打点失败---" + response);
                }
            }, false);
            final String tag = "CrashHandler";
            Log.d(tag, "Device model sent.");
            System.out.println("发送完成");
            // Returns true once postForm has been called, whatever its outcome; onPostExecute
            // ignores the result.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {}
    }

    // Collects package and build info plus the stack trace, then reports it in the background.
    private boolean handleException(Throwable throwable) {
        if(throwable == null) return false;
        final Context context = CrashHandler.this.context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if(info != null) {
                // A missing versionName is stored as the text "null". versionCode is the int
                // version code turned into a string.
                String versionName = info.versionName == null ? "null" : info.versionName;
                String versionCode = ""+info.versionCode;
                deviceInfoMap.put("versionName", versionName);
                deviceInfoMap.put("versionCode", versionCode);
            }
        }catch(PackageManager.NameNotFoundException e) {
            final String tag = "CrashHandler";
            Log.e(tag, "an error occured when collect package info", e);
        }

        // Reads every declared field of Build by reflection, so MODEL becomes the entry
        // MODEL=<value>. A field whose value is null, or an instance field read with a null
        // target, throws inside the try; it is only logged and then skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for(Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfoMap.put(field.getName(), field.get(null).toString());
                final String tag = "CrashHandler";
                Log.d(tag, field.getName() + " : " + field.get(null));
            }catch(Exception e) {
                final String tag = "CrashHandler";
                Log.e(tag, "an error occured when collect crash info", e);
            }
        }

        final StringBuffer ex = new StringBuffer();
        // deviceInfoMap is a HashMap, so the key=value lines come out in no fixed order.
        for(Map.Entry<String, String> entry : deviceInfoMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            ex.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // After the throwable's full trace, the loop prints each cause's trace again on its own,
        // one per nesting level.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while(cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter, so writer.toString sees all the text.
        printWriter.close();
        String result = writer.toString();
        ex.append(result);
        try {
            System.out.println("崩溃日志"+ex.toString());
            crashLog = ex.toString();
            // An error while starting the task is only logged, and the toast below is shown either
            // way.
            new CrashReportTask().execute(crashLog);
        }catch(Exception e) {
            final String tag = "CrashHandler";
            Log.e(tag, "an error occured while writing file...", e);
        }
        // The toast thread runs its own Looper. Returning true keeps uncaughtException from
        // passing the throwable on to the default handler.
        new CrashToastThread(CrashHandler.this).start();
        return true;
    }
}
