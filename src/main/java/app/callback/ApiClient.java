/*
 * ApiClient sends game-SDK requests for accounts, orders, tickets, purchase checks, image uploads
 * and login statistics. Each request method builds a parameter map from SdkConfig and from the
 * static fields of DeviceInfo, GlobalState and PlatformSdk, logs it, and hands it to postForm or
 * postMultipart. Those two methods optionally show a shared LoadingDialog and enqueue the request
 * on HttpClient's shared OkHttp client. The result comes back through a main-looper Handler, which
 * dismisses the dialog, updates the static retryCount and calls the ResultCallback. The statistics
 * methods also sign their fields, by sorting "key=value&" pairs and hashing them with md5.
 * toggleStatService starts or stops a background service after filling its static fields.
 */
package app.callback;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvadex.means.ZS_tongji_onlie_server;

import ads.logutil.MessageUtils;
import sdk.BaseSdk;
import app.dialog.popup.LoadingDialog;
import app.net.FormCallback;
import app.net.HttpClient;
import app.net.MultipartCallback;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.handler.PlatformSdk;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.util.ResourceUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own Context, appKey and LoadingDialog. retryCount, and the DeviceInfo,
 * GlobalState and PlatformSdk fields that every request reads, are static and so shared by all
 * instances.
 */
public class ApiClient {
    /**
     * This counter is shared across all instances. Each failure delivered to a postForm or
     * postMultipart handler adds one, and any success resets it to 1, so after three failures in a
     * row it reads 4.
     */
    public static int retryCount = 1;
    public Context context;
    /**
     * The constructor fills this from the properties file. statLoginSuccess and statLoginView
     * append it to the text they sign, but statLoginPerformance does not.
     */
    public String appKey="";
    /**
     * Created lazily by the first request that asks for loading, then reused. A handler dismisses
     * it on every response it receives, including a response to a request that did not show it.
     */
    public LoadingDialog loadingDialog;
    public DeviceInfo deviceInfo;
    /**
     * Gates the statistics posts together with sdkConfig.serverDebug.
     */
    public boolean statEnabled=false;//统计是否开启
    /**
     * The Context is kept for later device lookups, resource lookups, preferences and dialog
     * creation, so it must stay valid for as long as requests can be sent.
     */
    public ApiClient(Context context) {
        this.context = context;
        deviceInfo = new DeviceInfo();

        // ApiUrls.configName names the properties resource. The same name is later used as the
        // preference file that is checked for the "test" flag.
        Properties properties = ResourceUtil.loadProperties(context, ApiUrls.configName);
        appKey =properties.getProperty("appKey", "");
        // An empty key is only reported on standard output. Construction still succeeds, and the
        // statistics signatures are then computed without a key suffix.
        if(appKey.isEmpty()){
            System.out.println("appKey不能为空");
        }
    }


    //Unicode编码转换成汉字
    public static String unescapeUnicode(String str) {
        String patternStr = "(\\\\u(\\p{XDigit}{4}))";//表示到0-F 编码的代码范围
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(str);
        char ch;
        // The matcher scans the original input while str is rewritten. When an escape appears
        // twice, the first replace already removes both copies, and the later replace finds
        // nothing to change.
        while (matcher.find()) {
            // Four hex digits give at most 0xFFFF, which always fits in a char. For example, 0041
            // parses to 65, which is 'A'.
            ch = (char) Integer.parseInt(matcher.group(2), 16);//转化为16进制的代码点编码
            str = str.replace(matcher.group(1), ch + "");//替换
        }
        return str;
    }
    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or null if the algorithm is
     * unavailable. The input is encoded with the platform default charset, so the same text hashes
     * the same way only under that charset.
     */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            // MD5 always yields 16 bytes, and each byte becomes exactly two hex characters.
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed. Adding 256 maps -1 to 255, which prints as "ff" rather
                // than a negative value.
                if (i < 0)
                    i += 256;
                // Values below 16 would print as a single digit, so a zero is prepended. For
                // example, 10 becomes "0a", which keeps the output at a fixed width.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the third-party login type, codes, tokens and Game Center style fields to the bind
     * URL, together with the common device, game and session fields.
     */
    public void bindAccount( SdkConfig sdkConfig,String login_type,
                            String login_code,String ptoken, String openid, String area_code,
                            String verification_code,String gc_player_id,String gc_signature,
                            String gc_timestamp,String gc_salt,String gc_bundle_id,   ResultCallback callback,
                            boolean showLoading){
        // Every request method repeats this block. gid, gameid and appkey all carry sdkConfig.timeout,
        // and the sdkver line also overwrites the static DeviceInfo.deviceModel with sdkConfig.version
        // on each call.
        HashMap<String, Object> dataPrams = new HashMap<>();
        // The device id, locale and app version are read from DeviceInfo on every call, so a
        // locale change is picked up by the next request.
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        // uid and token are read from static GlobalState fields at call time. A request made
        // before they are set sends whatever they hold then, and a null value is posted as the
        // text "null".
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        dataPrams.put("login_type", login_type);
        dataPrams.put("login_code",login_code);
        dataPrams.put("ptoken", ptoken);
        dataPrams.put("openid", openid);
        dataPrams.put("area_code", area_code);
        dataPrams.put("verification_code", verification_code);
        dataPrams.put("gc_player_id", gc_player_id);
        dataPrams.put("gc_signature", gc_signature);
        dataPrams.put("gc_timestamp", gc_timestamp);
        // gc_salt and gc_bundle_id, together with the map, are handed to
        // MessageUtils.putTwoEntries. Its result passes through logAndConcatMap into logEvent2
        // before the post.
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoEntries(dataPrams, "gc_salt", gc_salt,
                "gc_bundle_id", gc_bundle_id), "绑定账号", dataPrams, "绑定账号", dataPrams), dataPrams);
        // Either value of the "test" preference leads to the same postForm call, so the flag does
        // not change the URL or the parameters.
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postForm(ApiUrls.bindThirdpartyUrl, dataPrams, callback,showLoading);
        }else {
            postForm(ApiUrls.bindThirdpartyUrl, dataPrams, callback,showLoading);
        }
    }
    /**
     * Requests one page of the order list, filtered by state and date range, from the order list
     * URL. Every argument is sent as given, with no checks on the page numbers or dates.
     */
    public void getOrders(String state,String start_date, String end_date,String page,String page_size,SdkConfig sdkConfig, ResultCallback callback,
                          boolean showLoading){

        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        dataPrams.put("state", state);
        dataPrams.put("start_date", start_date);
        dataPrams.put("end_date", end_date);

        // page and page_size go to MessageUtils.putTwoEntries together with the map, and only
        // after that is the request logged and posted.
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoEntries(dataPrams, "page", page,
                "page_size", page_size), "获取订单列表", dataPrams, "获取订单列表", dataPrams), dataPrams);
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postForm(ApiUrls.orderListUrl, dataPrams, callback,showLoading);
        }else {
            postForm(ApiUrls.orderListUrl, dataPrams, callback,showLoading);
        }

    }
    /**
     * Fetches the current user's profile, sending only the common fields plus uid and token.
     */
    public void getUserInfo( SdkConfig sdkConfig, ResultCallback callback,
                             boolean showLoading){
        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        // The map is written both to the debug log and to the event log before the post.
        BaseSdk.logDebug("获取用户信息--" + dataPrams);
        BaseSdk.logEvent2("获取用户信息--" + dataPrams, dataPrams);
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postForm(ApiUrls.userInfoUrl, dataPrams, callback,showLoading);
        }else {
            postForm(ApiUrls.userInfoUrl, dataPrams, callback,showLoading);
        }
    }
    /**
     * Asks the server to verify a Google Play purchase. The product id and the purchase token are
     * taken from paymentData.
     */
    public void verifyGooglePurchase( SdkConfig sdkConfig, HashMap<String, String> paymentData, ResultCallback callback,
                                     boolean showLoading){
        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        // productId is whatever MessageUtils.copyMapValue returns when given paymentData, the key
        // "myorder", the map and the names "order" and "productId".
        dataPrams.put("productId", MessageUtils.copyMapValue(paymentData, "myorder", dataPrams, "order", "productId"));
        // A paymentData map without "purchaseToken" puts null here, which postForm's
        // String.valueOf sends as the text "null".
        dataPrams.put("purchaseToken", paymentData.get("purchaseToken"));
        BaseSdk.logDebug("单平台谷歌支付服务器验证" + dataPrams);
        BaseSdk.logEvent2("单平台谷歌支付服务器验证" + dataPrams, dataPrams);
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postForm(ApiUrls.googleCheckUrl, dataPrams, callback,showLoading);
        }else {
            postForm(ApiUrls.googleCheckUrl, dataPrams, callback,showLoading);
        }
    }
    /**
     * Reports whether a service with exactly this fully qualified class name appears among the
     * first 100 running services. On newer Android versions the system lists only the app's own
     * services here.
     */
    public boolean isServiceRunning(Context context,final String className) {//判断后台服务正在运行的类

        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager)

                context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList =

                activityManager.getRunningServices(100);

        // A null or empty list means nothing matched, so both cases return false before the loop.
        if (serviceList == null) {

            return false;

        }

        if (serviceList.size() <= 0) {

            return false;

        }

        for (int i = 0 ; i < serviceList.size(); i ++) {

            // The match is an exact, case-sensitive comparison of the class name, and the loop
            // stops at the first hit.
            if (serviceList.get(i).service.getClassName().toString().equals(className) == true) {

                isRunning = true;

                break;

            }

        }

        return isRunning;

    }
    /**
     * Registers a temporary account. It sends no uid or token, because only the common device and
     * game fields are included.
     */
    public void registerTempAccount( SdkConfig sdkConfig, ResultCallback callback,
                                     boolean showLoading){
        HashMap<String, Object> dataPrams = new HashMap<>();
        // A "2" is appended to the device id, so this request reports a different id than the
        // other requests. An id of "abc" is sent as "abc2".
        dataPrams.put("did",  DeviceInfo.getAndroidId(context)+ "2");
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        BaseSdk.logDebug("临时注册账号" + dataPrams);
        BaseSdk.logEvent2("临时注册账号" + dataPrams, dataPrams);
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postForm(ApiUrls.registerTempUrl, dataPrams, callback,showLoading);
        }else {
            postForm(ApiUrls.registerTempUrl, dataPrams, callback,showLoading);
        }
    }
    /**
     * Marks a support ticket as resolved or not, using the flag text the caller supplies.
     */
    public void confirmTicket(String ticket_id,String is_resolved, SdkConfig sdkConfig, ResultCallback callback,boolean showLoading){
        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        // ticket_id and is_resolved reach the map only through MessageUtils.putTwoEntries, which
        // is called here before the post.
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoEntries(dataPrams, "ticket_id", ticket_id,
                "is_resolved", is_resolved), "确认工单", dataPrams, "确认工单", dataPrams), dataPrams);
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postForm(ApiUrls.ticketConfirmUrl, dataPrams, callback,showLoading);
        }else {
            postForm(ApiUrls.ticketConfirmUrl, dataPrams, callback,showLoading);
        }

    }
    /** Sends the star score (1-5) the user gave the solved ticket. */
    public void evaluateTicket(String ticket_id,String score, SdkConfig sdkConfig, ResultCallback callback,boolean showLoading){
        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        dataPrams.put("ticket_id", ticket_id);
        dataPrams.put("score", score);
        // Unlike the other request methods, this one logs only to the event log and posts without
        // checking the "test" preference.
        BaseSdk.logEvent2("评价工单" + dataPrams, dataPrams);
        postForm(ApiUrls.ticketEvaluationUrl, dataPrams, callback,showLoading);
    }
    /**
     * Sends the parameters and the image bytes as a multipart form. The call returns as soon as
     * the request is queued, and the callback later runs on the main thread.
     */
    public final void postMultipart(final String url, String imgKey,String imgValue,List<byte[]> imgFiles, HashMap<String, Object> dataPrams,
                               final ResultCallback callback, Boolean showLoading){
        if (showLoading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCancelable(false);
            }
            // The null check always passes once the dialog exists. The isShowing check keeps a
            // second request from calling show on a dialog that is already visible.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        HttpClient client = HttpClient.getInstance();

        // The handler is bound to the main looper, so dismissing the dialog and calling the
        // ResultCallback happen on the UI thread, whichever thread the network callback uses.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // Only -1 (failure, with the exception in obj) and 1 (success, with the body text
                // in obj) are handled. Any other value only dismisses the dialog and prints the
                // code.
                int code = msg.what;
                System.out.println("what=" + code);
                switch (code) {
                    case -1:
                        retryCount++;
                        BaseSdk.logDebug("Foxtail response: > " + url + "\n" +
                                "    " + "网络请求错误了 <结束");
                        BaseSdk.logEvent2("Foxtail response: > " + url + "\n" +
                                "    " + "网络请求错误了 <结束", new HashMap<>());
                        // The cast requires the failure message to carry an IOException. Any other
                        // object would throw on the main thread before onFailure runs.
                        IOException e = (IOException) msg.obj;
                        // The user-facing error text is looked up by resource name at runtime. If
                        // that string resource is missing, getString fails here.
                        callback.onFailure(context.getString(ResourceUtil.getResourceId(
                                "myhw_sdk_string_network_error"
                                , "string", context.getPackageName(),
                                context)), e);
                        break;
                    case 1:
                        retryCount = 1;
                        // A null obj on a success message would throw here, before the callback
                        // runs.
                        String text = msg.obj.toString();
                        try {
                            // onSuccess may throw IOException. It is caught and printed so that
                            // the response logging below still runs.
                            callback.onSuccess(text);
                        } catch (IOException e1) {
                            System.out.println("网络请求成功的回调异常了");
                            e1.printStackTrace();
                        }
                        // The body is logged with its escapes decoded. The text passed to
                        // onSuccess is the raw body, not the decoded one.
                        BaseSdk.logDebug("Foxtail response: > " + url + "\n" +
                                "    " + unescapeUnicode(text) + " <结束");
                        BaseSdk.logEvent2("Foxtail response: > " + url + "\n" +
                                "    " + unescapeUnicode(text) + " <结束", new HashMap<>());
                        break;
                }
            }
        };

        // multipart/form-data body: every parameter as a form part, then the images
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every value is turned to text with String.valueOf, so a null value is sent as "null" and
        // a number as its decimal text.
        for (String name : dataPrams.keySet()) {
            parts.addFormDataPart(name, String.valueOf(dataPrams.get(name)));
        }
        if (imgFiles != null) {
            for (byte[] imgBytes : imgFiles) {
                parts.addFormDataPart(imgKey, imgValue, RequestBody.create(MediaType.parse("image/*"), imgBytes));
            }
        }
        // build() throws on the caller's thread, before any request is made, when there are no
        // parameters and no images.
        Request request = new Request.Builder().url(url).post(parts.build()).build();
        // MultipartCallback is given the handler, and the cases above expect it to post -1 or 1 to
        // it.
        client.okHttpClient.newCall(request).enqueue(new MultipartCallback(client, handler));

    }
    /**
     * Form-encoded counterpart of postMultipart, with the same loading and handler flow. Its
     * success branch writes only to the debug log, not to the event log.
     */
    public final void postForm(final String url, HashMap<String, Object> dataPrams,
                          final ResultCallback callback, Boolean showLoading) {
        if (showLoading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCancelable(false);
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        HttpClient client = HttpClient.getInstance();

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                int code = msg.what;
                System.out.println("what=" + code);
                switch (code) {
                    // Failure path: the counter goes up, the error is logged, and the caller
                    // receives the localized network error text together with the IOException.
                    case -1:
                        retryCount++;
                        BaseSdk.logDebug("Foxtail response: > " + url + "\n" +
                                "    " + "网络请求错误了 <结束");
                        BaseSdk.logEvent2("Foxtail response: > " + url + "\n" +
                                "    " + "网络请求错误了 <结束", new HashMap<>());
                        IOException e = (IOException) msg.obj;
                        callback.onFailure(context.getString(ResourceUtil.getResourceId(
                                "myhw_sdk_string_network_error"
                                , "string", context.getPackageName(),
                                context)), e);

                        break;
                    // Success path: the counter resets to 1, and the raw body goes to onSuccess
                    // before it is logged.
                    case 1:
                        retryCount = 1;
                        String text = msg.obj.toString();
                        try {
                            callback.onSuccess(text);
                        } catch (IOException e1) {
                            System.out.println("网络请求成功的回调异常了");
                            e1.printStackTrace();
                        }
                        BaseSdk.logDebug("Foxtail response: > " + url + "\n" +
                                "    " + unescapeUnicode(text) + " <结束");
                        break;
                }
            }
        };

        // form-encode every parameter name and value
        FormBody.Builder formBody = new FormBody.Builder();
        // HashMap order is unspecified, so fields appear in the body in no fixed order. The server
        // has to read them by name.
        for (String name : dataPrams.keySet()) {
            formBody.add(name, String.valueOf(dataPrams.get(name)));
        }
        Request request = new Request.Builder().url(url).post(formBody.build()).build();
        // FormCallback reports through the handler. The request runs asynchronously on OkHttp's
        // dispatcher.
        client.okHttpClient.newCall(request).enqueue(new FormCallback(client, handler));
    }
    /**
     * Sorts the list in place, which changes the caller's list, then joins the entries with no
     * separator and prints the result. For example, ["b=2&","a=1&"] gives "a=1&b=2&". A null entry
     * throws inside the comparator.
     */
    public String sortAndConcatLogged(List<String> iList) {
        StringBuffer sb= new StringBuffer();
        Collections.sort(iList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String)o1).compareTo((String)o2);
            }
        });
        for(int i=0;i<iList.size();i++){
            sb.append(iList.get(i).toString());
        }
        System.out.println("完整值"+sb.toString());
        return sb.toString();
    }
    /**
     * Same sort and join as sortAndConcatLogged, without printing. statLoginPerformance relies on
     * it to put its signed pairs in a fixed order.
     */
    public String sortAndConcat(List<String> iList) {
        StringBuffer sb= new StringBuffer();
        // String.compareTo orders by UTF-16 code units, so '=' (0x3D) sorts before any letter.
        // That is why "dev=" comes before "devtype=".
        Collections.sort(iList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String)o1).compareTo((String)o2);
            }
        });
        for(int i=0;i<iList.size();i++){
            sb.append(iList.get(i).toString());
        }
        return sb.toString();
    }

   /**
    * Turns a JSON string of device fields into sorted "key=value&" pairs to prefix the performance
    * signature. Empty input, or input missing any of the thirteen keys, yields "". A null input
    * throws.
    */
   public String buildSignBase(String jsonstr){
       if(jsonstr.equals("")){
           return "";
       }

        String returnstr="";
       try{
           JSONObject jsonObject = new JSONObject(jsonstr);
           //基础参数
           String ip=jsonObject.getString("ip");
           String did = jsonObject.getString("did");
           String appver = jsonObject.getString("appver");
           String sdkver = jsonObject.getString("sdkver");
           // getInt also accepts a numeric string such as "1". A non-numeric value throws and
           // empties the result.
           int osid = jsonObject.getInt("osid");
           String os = jsonObject.getString("os");
           String osver = jsonObject.getString("osver");
           String dev = jsonObject.getString("dev");
           String devtype = jsonObject.getString("devtype");
           String screen = jsonObject.getString("screen");
           String mno = jsonObject.getString("mno");
           String nm = jsonObject.getString("nm");
           String idfa = jsonObject.getString("idfa");

           List<String> iList = new ArrayList<String>();
           iList.add("ip="+ip+"&");
           iList.add("did="+did+"&");
           iList.add("appver="+appver+"&");
           iList.add("sdkver="+sdkver+"&");
           iList.add("osid="+osid+"&");
           iList.add("os="+os+"&");
           iList.add("osver="+osver+"&");
           iList.add("dev="+dev+"&");
           iList.add("devtype="+devtype+"&");
           iList.add("screen="+screen+"&");
           iList.add("mno="+mno+"&");
           iList.add("nm="+nm+"&");
           iList.add("idfa="+idfa+"&");
           StringBuffer sb= new StringBuffer();
           // After sorting, the order is appver, dev, devtype, did, idfa, ip, mno, nm, os, osid,
           // osver, screen, sdkver. Each pair keeps its trailing '&', so the result ends with '&'.
           Collections.sort(iList, new Comparator<Object>() {
               @Override
               public int compare(Object o1, Object o2) {
                   return ((String)o1).compareTo((String)o2);
               }
           });
           for(int i=0;i<iList.size();i++){
               sb.append(iList.get(i).toString());
           }
           returnstr = sb.toString();
       }catch(JSONException e){
           e.printStackTrace();
           // 非法数据异常
       }
       return returnstr;

   }
    /**
     * Reports a successful login to the monitor URL. The fields go both into the map and into an
     * alphabetically listed set of pairs that is hashed with appKey into the "sign" field.
     */
    public void statLoginSuccess(SdkConfig sdkConfig, ResultCallback callback,String pdata,String gdata){
        HashMap<String, Object>  dataPrams = new HashMap<>();
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("appver", DeviceInfo.getGameVersion(context));
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("did", DeviceInfo.getAndroidId(context));
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("gdata", gdata);
        dataPrams.put("gid", sdkConfig.timeout);
        // The signed text below spells these two entries as lang set to the locale tag and osid=1.
        MessageUtils.putLocaleAndValue(context, dataPrams, "lang", "osid", "1");
        dataPrams.put("pid", sdkConfig.gameId );
        dataPrams.put("pdata", pdata);
        dataPrams.put("pkid",   sdkConfig.mode);
        // One timestamp is taken and used for both rectime and the signed pair, so the two always
        // carry the same millisecond value.
        Date recTime = new Date(System.currentTimeMillis());
        dataPrams.put("rectime", recTime.getTime());
        // This assignment also overwrites the static DeviceInfo.deviceModel. The signing step
        // below writes the same value again.
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("type", "login");

        // The pairs are added already in alphabetical key order, and the caller-built list is
        // never sorted here, so a new field must be inserted at its alphabetical place.
        List<String> iList = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        sb.append("adtype=").append(sdkConfig.remark).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("aid=").append(sdkConfig.sessionStatus).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("appver=").append(DeviceInfo.getGameVersion(context)).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("areaid=").append(sdkConfig.platform).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("cid=").append(sdkConfig.appId).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("did=").append(DeviceInfo.getAndroidId(context)).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("gameid=").append(sdkConfig.timeout).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("gdata=").append(gdata).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("gid=").append(sdkConfig.timeout).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        // lang and osid share one entry. Since no other key falls between "lang" and "osid", the
        // combined entry keeps the same order that separate entries would have.
        sb.append("lang=").append(DeviceInfo.getLocaleTag(context)).append("&");
        sb.append("osid=1").append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("pdata=").append(pdata).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("pid=").append(sdkConfig.gameId).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("pkid=").append(sdkConfig.mode).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("rectime=").append(recTime.getTime()).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("sdkver=").append(DeviceInfo.deviceModel = sdkConfig.version).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        // The last pair has no trailing '&' and stays in sb, not in the list.
        // MessageUtils.appendListResult then receives this instance, the list, sb and "&".
        sb.append("type=").append("login");
        MessageUtils.appendListResult(this, iList, sb, "&");
        // md5 is static but called through this. The signed text ends with appKey, so an empty
        // appKey changes the sign without any error.
        dataPrams.put("sign", this.md5(sb.append(this.appKey).toString()));

        // Nothing is posted unless sdkConfig.serverDebug is 1 and statEnabled has been set. Since
        // statEnabled starts false, by default the sign is computed and then dropped.
        if(sdkConfig.serverDebug==1&&statEnabled) {
            MessageUtils.logWithMap("统计登陆成功信息单",dataPrams);

            // Both branches post the same way, with loading turned off so that statistics never
            // show the dialog.
            if(sdkConfig.test==1){

                postForm(ApiUrls.monitorSaveUrl, dataPrams, callback, false);
            }else {

                postForm(ApiUrls.monitorSaveUrl, dataPrams, callback, false);
            }

        }
    }

    /**
     * Reports login timing and resource figures. The nested gdata JSON is built from parsed
     * numbers, and it is signed with the parsed device JSON prefix, the gdata pairs, a suffix and
     * the timestamp.
     */
    public void statLoginPerformance(SdkConfig sdkConfig, ResultCallback callback, String jsonstr){
        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        HashMap<String, Object> gdataParams = new HashMap<>();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric gameId, appId,
        // sessionStatus or loginType.
        // Nothing here catches it, so no request is built.
        gdataParams.put("pid", Integer.parseInt(sdkConfig.gameId));
        gdataParams.put("cid", Integer.parseInt(sdkConfig.appId));
        gdataParams.put("aid", Integer.parseInt(sdkConfig.sessionStatus));
        gdataParams.put("type", 1);
        gdataParams.put("uid", GlobalState.errorCode);
        gdataParams.put("status", Integer.parseInt(sdkConfig.loginType));
        // For example, startTime 1000 and endTime 1750 give a cost_time of 750. The same
        // subtraction is repeated in the signed pairs.
        gdataParams.put("cost_time", sdkConfig.endTime- sdkConfig.startTime);
        // Adding "" turns the difference into a String before it goes into gdata, while cost_time
        // keeps its original type.
        gdataParams.put("memory",  (sdkConfig.pollCount - sdkConfig.retryCount) + "");
        gdataParams.put("request_time", sdkConfig.payFlag);
        gdataParams.put("in", sdkConfig.token);
        gdataParams.put("out", sdkConfig.nonce);
        gdataParams.put("extrainfo", "");
        // gdata is serialised once by ResourceUtil.toJson and sent as a single text field.
        dataPrams.put("gdata", ResourceUtil.toJson(gdataParams));
        Date recTime = new Date(System.currentTimeMillis());
        dataPrams.put("rectime", recTime.getTime());
        dataPrams.put("type", "login_monitor");
        // These pairs mirror the gdata fields, not the top-level map, and sortAndConcat sorts them
        // before hashing.
        List<String> iList = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        sb.append("pid=").append(sdkConfig.gameId).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("cid=").append(sdkConfig.appId).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("aid=").append(sdkConfig.sessionStatus).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("type=").append("1").append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("uid=").append(GlobalState.errorCode).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        // The signed text uses loginType as written, while gdata carries the parsed int. "01" is
        // signed as "01" but sent as 1, and the same applies to pid, cid and aid.
        sb.append("status=").append(sdkConfig.loginType).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("cost_time=").append(sdkConfig.endTime- sdkConfig.startTime).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("memory=").append((sdkConfig.pollCount - sdkConfig.retryCount)).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("request_time=").append(sdkConfig.payFlag).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("in=").append(sdkConfig.token).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("out=").append(sdkConfig.nonce).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("extrainfo=").append("").append("&");
        iList.add(sb.toString());
        String unionSuffix="";
        // A null sdkConfig.gameId has already failed in Integer.parseInt above, so this comparison only
        // ever sees a parsed number's text.
        if(!sdkConfig.gameId.equals("1")){
            unionSuffix="union-i";
        }
        // The signed text is buildSignBase(jsonstr), then the sorted pairs, then "union-i" only
        // when sdkConfig.gameId is not "1", then the same millisecond value sent as rectime. The appKey
        // is not part of this signature. With gameId "1" and a jsonstr that cannot be parsed, the
        // text starts directly with "aid=".
        dataPrams.put("sign", this.md5(buildSignBase( jsonstr)+sortAndConcat(iList)+unionSuffix+recTime.getTime()));
        // Both branches post alike, with no loading dialog.
        if(sdkConfig.serverDebug==1&&statEnabled) {
            MessageUtils.logWithMap("统计登陆性能单",dataPrams);
            if(sdkConfig.test==1){
                postForm(ApiUrls.monitorSaveUrl, dataPrams, callback, false);
            }else {
                postForm(ApiUrls.monitorSaveUrl, dataPrams, callback, false);
            }
        }
    }


    /**
     * Same fields and signing as statLoginSuccess, with type login_view. Unlike the other
     * statistics calls, it passes the caller's showLoading through.
     */
    public void statLoginView(SdkConfig sdkConfig, ResultCallback callback,String pdata,String gdata, boolean showLoading){
        HashMap<String, Object>  dataPrams = new HashMap<>();
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("appver", DeviceInfo.getGameVersion(context));
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("did", DeviceInfo.getAndroidId(context));
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("gdata", gdata);
        dataPrams.put("gid", sdkConfig.timeout);
        MessageUtils.putLocaleAndValue(context, dataPrams, "lang", "osid", "1");
        dataPrams.put("pid", sdkConfig.gameId );
        dataPrams.put("pdata", pdata);
        dataPrams.put("pkid",   sdkConfig.mode);
        Date recTime = new Date(System.currentTimeMillis());
        dataPrams.put("rectime", recTime.getTime());
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        // The type value here must match the "type=login_view" text that is signed further down.
        dataPrams.put("type", "login_view");

        List<String> iList = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        sb.append("adtype=").append(sdkConfig.remark).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("aid=").append(sdkConfig.sessionStatus).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("appver=").append(DeviceInfo.getGameVersion(context)).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("areaid=").append(sdkConfig.platform).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("cid=").append(sdkConfig.appId).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("did=").append(DeviceInfo.getAndroidId(context)).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("gameid=").append(sdkConfig.timeout).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("gdata=").append(gdata).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("gid=").append(sdkConfig.timeout).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("lang=").append(DeviceInfo.getLocaleTag(context)).append("&");
        sb.append("osid=1").append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("pdata=").append(pdata).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("pid=").append(sdkConfig.gameId).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("pkid=").append(sdkConfig.mode).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("rectime=").append(recTime.getTime()).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        sb.append("sdkver=").append(DeviceInfo.deviceModel = sdkConfig.version).append("&");
        iList.add(sb.toString());
        sb = new StringBuilder();
        // The last pair again has no '&'. It is completed by appendListResult and then by the
        // appKey.
        sb.append("type=").append("login_view");
        MessageUtils.appendListResult(this, iList, sb, "&");
        dataPrams.put("sign", this.md5(sb.append(this.appKey).toString()));

        if(sdkConfig.serverDebug==1&&statEnabled) {
            MessageUtils.logWithMap("统计登陆界面单",dataPrams);
            if(sdkConfig.test==1){
                postForm(ApiUrls.monitorSaveUrl, dataPrams, callback, showLoading);
            }else {
                postForm(ApiUrls.monitorSaveUrl, dataPrams, callback, showLoading);
            }
        }
    }
    /**
     * Does nothing unless sdkConfig.serverDebug is 1. Starting is skipped while the service already runs, so
     * the static fields below are refreshed only on a fresh start. Any exception, including
     * unboxing a null status, is swallowed and gives the caller no signal. The isServiceRunning
     * call on the next line is outside the try.
     */
    public void toggleStatService(Boolean status, Context context,SdkConfig sdkConfig) {    //开启停止统计服务
        System.out.println("统计"+isServiceRunning( context,"com.lanvadex.means.ZS_tongji_onlie_server"));
        try {
            if(sdkConfig.serverDebug==1){

            if (status) {// 当status为true的时候就开启服务

                if (!isServiceRunning(context,"com.lanvadex.means.ZS_tongji_onlie_server")) {// 当没有开启服务时才开启服务

                    BaseSdk.logDebug("统计五分钟一次在线"+sdkConfig);
                    // The intent names the service class explicitly and is limited to this app's
                    // package.
                    final Intent intent = new Intent(context.getApplicationContext(), com.lanvadex.means.ZS_tongji_onlie_server.class);
                    intent.setPackage(context.getPackageName());
                    // The static fields are assigned before startService, so they are already in
                    // place when the service begins running.
                    ZS_tongji_onlie_server.pid = sdkConfig.gameId;

                    ZS_tongji_onlie_server.cid = sdkConfig.appId;
                    ZS_tongji_onlie_server.aid = sdkConfig.sessionStatus;
                    ZS_tongji_onlie_server.gameId = sdkConfig.timeout;

                    ZS_tongji_onlie_server.areaId = sdkConfig.platform;
                    ZS_tongji_onlie_server.adType = sdkConfig.remark;
                    ZS_tongji_onlie_server.sdkVersion = sdkConfig.version;
                    ZS_tongji_onlie_server.pkid = sdkConfig.mode;
                    // Role details are collected from SdkConfig fields under the key names shown,
                    // then stored on the service as one JSON string.
                    HashMap<String, Object> dataPrams = new HashMap<>();
                    dataPrams.put("uid", GlobalState.errorCode);
                    dataPrams.put("server_id", sdkConfig.resultCode);
                    dataPrams.put("server_name", sdkConfig.sign);
                    dataPrams.put("role_id", sdkConfig.orderState);
                    dataPrams.put("role_name", sdkConfig.extra);
                    dataPrams.put("role_level", sdkConfig.notifyUrl);
                    dataPrams.put("role_power", sdkConfig.signType);
                    dataPrams.put("vip_level", sdkConfig.returnUrl);
                    ZS_tongji_onlie_server.roleData = ResourceUtil.toJsonString(dataPrams);
                    ZS_tongji_onlie_server.pdata = PlatformSdk.pData;
                    context.startService(intent);
                }

            } else {// 当status为false的时候就停止服务
                // A stop is sent only when the service is listed as running, so calling this twice
                // with false stops it once.
                if (isServiceRunning(context,"com.lanvadex.means.ZS_tongji_onlie_server")) {// 当服务已经开启才停止服务
                BaseSdk.logDebug("停止统计"+sdkConfig);
                    final Intent intent = new Intent(context.getApplicationContext(), com.lanvadex.means.ZS_tongji_onlie_server.class);
                    context.stopService(intent);
                }
            }
        }
    } catch (Exception e) {

    }
    }
    /**
     * Posts a reply to a ticket. type is put directly into the map, while content and ticket_id go
     * through MessageUtils.putTwoEntries before logging.
     */
    public void replyTicket(SdkConfig sdkConfig,String type, String content,String ticket_id,ResultCallback callback,boolean showLoading){
        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        dataPrams.put("type",type);

        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoEntries(dataPrams, "content", content,
                "ticket_id", ticket_id), "回复工单", dataPrams, "回复工单", dataPrams), dataPrams);
        // Both outcomes of the "test" preference post the same reply to the same URL.
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postForm(ApiUrls.ticketReplyUrl, dataPrams, callback,showLoading);
        }else {
            postForm(ApiUrls.ticketReplyUrl, dataPrams, callback,showLoading);
        }
    }
    /**
     * imgFiles must be non-null because of the logging loop, even though postMultipart itself
     * accepts null. An empty list logs nothing and uploads only the text fields.
     */
    public void uploadImages(SdkConfig sdkConfig,String imgKey, String imgValue,List<byte[]> imgFiles,ResultCallback callback,boolean showLoading){
        HashMap<String, Object> dataPrams = new HashMap<>();
        dataPrams.put("did",  DeviceInfo.getAndroidId(context));
        dataPrams.put("lang", DeviceInfo.getLocaleTag(context));
        dataPrams.put("pid", sdkConfig.gameId);
        dataPrams.put("gid", sdkConfig.timeout);
        dataPrams.put("gameid", sdkConfig.timeout);
        dataPrams.put("pkid", sdkConfig.mode);
        dataPrams.put("osid", "1");
        dataPrams.put("code", DeviceInfo.getGameVersion(context));
        dataPrams.put("appkey", sdkConfig.timeout);
        dataPrams.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        dataPrams.put("cid", sdkConfig.appId);
        dataPrams.put("areaid", sdkConfig.platform);
        dataPrams.put("aid", sdkConfig.sessionStatus);
        dataPrams.put("adtype", sdkConfig.remark);
        dataPrams.put("pdata", PlatformSdk.pData);
        dataPrams.put("uid", GlobalState.errorCode);
        dataPrams.put("token", GlobalState.userId);
        // One log entry is written per image before the upload, with the same parameter map each
        // time.
        for(byte[] imgFile:imgFiles) {
            // Concatenating imgFile prints the array reference, not its bytes.
            BaseSdk.logDebug("上传图片  imgKey=" + imgKey + "  imgValue=" + imgValue + " imgFile="+imgFile + "  " + dataPrams);
            BaseSdk.logEvent2("上传图片  imgKey=" + imgKey + "  imgValue=" + imgValue + " imgFile="+imgFile + "   " , dataPrams);
        }
        // Both branches upload the same images and fields through postMultipart.
        if(MessageUtils.isPrefValueEqual(context, ApiUrls.configName, "test", "1")){
            postMultipart(ApiUrls.imageUploadUrl,imgKey,imgValue,imgFiles,dataPrams, callback,showLoading);
        }else {
            postMultipart(ApiUrls.imageUploadUrl,imgKey,imgValue,imgFiles,dataPrams, callback,showLoading);
        }

    }



}
