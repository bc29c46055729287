/*
 * Sends SDK startup and gameplay statistics to the backend as signed form posts. Construction
 * first checks the INTERNET permission and posts device and config fields to ApiUrls.ipUrl. That
 * request's success callback stores the returned channel, rebuilds the shared PlatformSdk.pData
 * and posts an "open" report. On a first run recorded in the "install" preferences, construction
 * also posts an "install" report. The open, install and game_view reports each build a parameter
 * map and a matching query-style string, sign the string with ApiClient.md5 and post to
 * ApiUrls.monitorSaveUrl only when serverDebug is 1 and apiClient.statEnabled is true.
 * reportGameView reads the fields and pData set here, while reportLogin takes its client and
 * config as arguments.
 */
package app.sdk.handler;

import android.content.Context;
import android.content.SharedPreferences;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import sdk.BaseSdk;

/**
 * Holds the client, context and config given to the constructor. All three are public and are read
 * again by reportGameView, so replacing them after construction changes what later game_view
 * reports send.
 */
public class Tracker {
    public ApiClient apiClient;
    public Context context;
    public SdkConfig config;

    /**
     * Does all startup work inline: the ip request, the install report and a log line chosen by
     * gameId. The dispatcher argument is accepted but not used. context and sdkConfig must be
     * non-null, because both are dereferenced before any check.
     */
    public Tracker(ApiClient apiClient, Context context, SdkConfig sdkConfig, Dispatcher dispatcher) {
        this.apiClient = apiClient;
        this.context = context;
        this.config = sdkConfig;
        // 0 is PackageManager.PERMISSION_GRANTED. Without INTERNET, no request is built and a
        // dialog is shown instead.
        if (context.checkCallingOrSelfPermission("android.permission.INTERNET") == 0) {
            // Seeds the shared pData with the placeholder channel "content", so the ip request
            // below can carry a pdata value before the real channel is known.
            PlatformSdk.pData = ResourceUtil.buildPlatformData(this.context, "content", this.config.version);
            ApiClient apiClient2 = this.apiClient;
            SdkConfig sdkConfig2 = this.config;
            // This is the ip request's success handler. It takes the response body as the channel,
            // and only after storing it does it send the open report, so that report carries the
            // server-supplied channel and a rebuilt pData.
            ResultCallback resultCallback = new ResultCallback() {
                @Override // app.callback.ResultCallback
                public void onSuccess(String str) throws IOException {
                    Tracker tracker = Tracker.this;
                    tracker.config.channel = str;
                    PlatformSdk.pData = ResourceUtil.buildPlatformData(tracker.context, str, tracker.config.version);
                    // All role fields are empty at startup; the map is serialized into gdata,
                    // which goes both into the map and into the signed string.
                    HashMap newMapOfTwo = MessageUtils.newMapOfTwo("uid", "", "server_id", "");
                    newMapOfTwo.put("server_name", "");
                    newMapOfTwo.put("role_id", "");
                    newMapOfTwo.put("role_name", "");
                    newMapOfTwo.put("role_level", "");
                    newMapOfTwo.put("role_power", "");
                    newMapOfTwo.put("vip_level", "");
                    Tracker tracker2 = Tracker.this;
                    ApiClient apiClient3 = tracker2.apiClient;
                    SdkConfig sdkConfig3 = tracker2.config;
                    ResultCallback resultCallback2 = new ResultCallback() {
                        @Override // app.callback.ResultCallback
                        public void onSuccess(String str2) throws IOException {
                            MessageUtils.printConcat("初始化打点成功---", str2, System.out);
                        }

                        @Override // app.callback.ResultCallback
                        public void onFailure(String str2, IOException iOException) {
                            MessageUtils.printConcat("初始化打点失败---", str2, System.out);
                        }
                    };
                    String pData = PlatformSdk.pData;
                    String gData = ResourceUtil.serializeMap(newMapOfTwo);
                    // This is set true just before the send gate below, so whether the open report
                    // goes out depends only on serverDebug.
                    apiClient3.statEnabled = true;
                    HashMap<String, Object> hashMap3 = new HashMap<>();
                    hashMap3.put("adtype", sdkConfig3.remark);
                    hashMap3.put("aid", sdkConfig3.sessionStatus);
                    hashMap3.put("appver", DeviceInfo.getGameVersion(apiClient3.context));
                    hashMap3.put("areaid", sdkConfig3.platform);
                    hashMap3.put("cid", sdkConfig3.appId);
                    hashMap3.put("did", DeviceInfo.getAndroidId(apiClient3.context));
                    hashMap3.put("gameid", sdkConfig3.timeout);
                    hashMap3.put("gdata", gData);
                    hashMap3.put("gid", sdkConfig3.timeout);
                    MessageUtils.putLocaleAndValue(apiClient3.context, hashMap3, "lang", "osid", "1");
                    hashMap3.put("pid", sdkConfig3.gameId);
                    hashMap3.put("pdata", pData);
                    hashMap3.put("pkid", sdkConfig3.mode);
                    // The same Date feeds the rectime map entry and the signed string, which keeps
                    // the two equal; getTime gives epoch milliseconds.
                    Date date = new Date(System.currentTimeMillis());
                    hashMap3.put("rectime", date.getTime());
                    // The assignment inside the call also overwrites the static
                    // DeviceInfo.deviceModel with the config version, a side effect repeated at
                    // each sdkver entry in this class.
                    hashMap3.put("sdkver", DeviceInfo.deviceModel = sdkConfig3.version);
                    hashMap3.put("type", "open");
                    ArrayList arrayList = new ArrayList<>();
                    // The literal fragments passed to the chained helpers name the keys in
                    // alphabetical order, adtype through type=open, matching the entries put into
                    // hashMap3 above. gdata and pData go through appendEncodedAndAdd, while the
                    // other values are passed as they are.
                    arrayList.add(MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("adtype="), sdkConfig3.remark, "&", arrayList, "aid="), sdkConfig3.sessionStatus,
                            "&", arrayList, "appver=").append(DeviceInfo.getGameVersion(apiClient3.context)).append("&").toString());
                    arrayList.add(MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(new StringBuilder().append("areaid="), sdkConfig3.platform, "&", arrayList,
                            "cid="), sdkConfig3.appId, "&", arrayList, "did=").append(DeviceInfo.getAndroidId(apiClient3.context)).append("&").toString());
                    StringBuilder sb = MessageUtils.appendAndAddToList(MessageUtils.appendEncodedAndAdd(gData,
                            MessageUtils.appendAndAddToList(new StringBuilder().append("gameid="), sdkConfig3.timeout, "&", arrayList, "gdata="), "&",
                            arrayList, "gid="), sdkConfig3.timeout, "&", arrayList, "lang=");
                    StringBuilder sb2 = MessageUtils.appendAndAddTwo(MessageUtils.appendDateAndAdd(date,
                            MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(MessageUtils.appendEncodedAndAdd(pData,
                            MessageUtils.appendLocaleAndAdd(apiClient3.context, sb, "&", arrayList, "osid=1&", "pdata="), "&", arrayList, "pid="),
                            sdkConfig3.gameId, "&", arrayList, "pkid="), sdkConfig3.mode, "&", arrayList, "rectime="), "&", arrayList, "sdkver="),
                            DeviceInfo.deviceModel = sdkConfig3.version, "&", arrayList, "type=open");
                    // This must run before the sign is taken on the following lines, because the
                    // hash covers sb2 as it stands once this call returns.
                    MessageUtils.appendListResult(apiClient3, arrayList, sb2, "&");
                    // request signature over the joined parameters followed by the app key
                    String signSource = sb2.append(apiClient3.appKey).toString();
                    // Example: if sb2 ends in type=open and appKey is k, the md5 input ends in
                    // type=openk, since no separator is added here.
                    hashMap3.put("sign", ApiClient.md5(signSource));
                    // Only a serverDebug of 1 sends the report; any other value still builds and
                    // signs it but drops it. Either value of test leads to the same postForm call.
                    if (sdkConfig3.serverDebug == 1 && apiClient3.statEnabled) {
                        MessageUtils.logWithMap("统计初始化单", hashMap3);
                        if (sdkConfig3.test == 1) {
                            apiClient3.postForm(ApiUrls.monitorSaveUrl, hashMap3, resultCallback2, Boolean.FALSE);
                        } else {
                            apiClient3.postForm(ApiUrls.monitorSaveUrl, hashMap3, resultCallback2, Boolean.FALSE);
                        }
                    }
                }

                // An ip failure leaves config.channel as it was and skips the open report, so
                // pData keeps the "content" placeholder.
                @Override // app.callback.ResultCallback
                public void onFailure(String str, IOException iOException) {
                }
            };
            // The same FALSE is passed as the last postForm argument of both the ip request and
            // the install report.
            Boolean bool = Boolean.FALSE;
            // This throws NullPointerException when the client is null, before any of its fields
            // is read.
            Objects.requireNonNull(apiClient2);
            HashMap hashMap = new HashMap();
            hashMap.put("did", DeviceInfo.getAndroidId(apiClient2.context));
            hashMap.put("lang", DeviceInfo.getLocaleTag(apiClient2.context));
            hashMap.put("pid", sdkConfig2.gameId);
            hashMap.put("gid", sdkConfig2.timeout);
            hashMap.put("gameid", sdkConfig2.timeout);
            hashMap.put("pkid", sdkConfig2.mode);
            hashMap.put("osid", "1");
            hashMap.put("code", DeviceInfo.getGameVersion(apiClient2.context));
            // As the code stands, gameid, gid and appkey all carry config.timeout.
            hashMap.put("appkey", sdkConfig2.timeout);
            hashMap.put("sdkver", DeviceInfo.deviceModel = sdkConfig2.version);
            hashMap.put("cid", sdkConfig2.appId);
            hashMap.put("areaid", sdkConfig2.platform);
            hashMap.put("aid", sdkConfig2.sessionStatus);
            hashMap.put("adtype", sdkConfig2.remark);
            // pdata here is the "content"-seeded value from above, because the channel has not
            // been fetched yet.
            hashMap.put("pdata", PlatformSdk.pData);
            BaseSdk.logDebug("获取IP" + hashMap);
            BaseSdk.logEvent2("获取IP" + hashMap, hashMap);
            // The open report is sent only from this request's success callback, never directly
            // from the constructor.
            apiClient2.postForm(ApiUrls.ipUrl, hashMap, resultCallback, bool);
            // The "install" preferences file, opened with mode 0 (MODE_PRIVATE), records whether
            // the install report has been attempted: a missing value or "1" means not yet.
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("install", 0);
            if (sharedPreferences.getString("install", "1").equals("1")) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The flag is written as "2" and committed synchronously before the request is
                // built. The install report is therefore tried once per app data, even if the post
                // fails or the serverDebug gate stops it.
                edit.putString("install", "2");
                edit.commit();
                HashMap<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put("uid", "");
                hashMap2.put("server_id", "");
                hashMap2.put("server_name", "");
                hashMap2.put("role_id", "");
                hashMap2.put("role_name", "");
                hashMap2.put("role_level", "");
                hashMap2.put("role_power", "");
                hashMap2.put("vip_level", "");
                ApiClient apiClient4 = this.apiClient;
                SdkConfig sdkConfig4 = this.config;
                InstallCallback installCallback = new InstallCallback(this);
                // This reads pData as it stands now; whether the ip callback has already replaced
                // the "content" value depends on when postForm delivers its result.
                String pData = PlatformSdk.pData;
                String gData = ResourceUtil.serializeMap(hashMap2);
                // As with the open report, this makes the send below depend only on serverDebug.
                apiClient4.statEnabled = true;
                HashMap<String, Object> hashMap4 = new HashMap<>();
                hashMap4.put("adtype", sdkConfig4.remark);
                hashMap4.put("aid", sdkConfig4.sessionStatus);
                hashMap4.put("appver", DeviceInfo.getGameVersion(apiClient4.context));
                hashMap4.put("areaid", sdkConfig4.platform);
                hashMap4.put("cid", sdkConfig4.appId);
                hashMap4.put("did", DeviceInfo.getAndroidId(apiClient4.context));
                hashMap4.put("gameid", sdkConfig4.timeout);
                hashMap4.put("gdata", gData);
                hashMap4.put("gid", sdkConfig4.timeout);
                MessageUtils.putLocaleAndValue(apiClient4.context, hashMap4, "lang", "osid", "1");
                hashMap4.put("pid", sdkConfig4.gameId);
                hashMap4.put("pdata", pData);
                hashMap4.put("pkid", sdkConfig4.mode);
                Date date = new Date(System.currentTimeMillis());
                hashMap4.put("rectime", date.getTime());
                hashMap4.put("sdkver", DeviceInfo.deviceModel = sdkConfig4.version);
                // This uses the same parameters and signing as the open report; only the type, the
                // log label and the callback differ.
                hashMap4.put("type", "install");
                ArrayList arrayList = new ArrayList<>();
                arrayList.add(MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("adtype="), sdkConfig4.remark, "&", arrayList, "aid="), sdkConfig4.sessionStatus, "&",
                        arrayList, "appver=").append(DeviceInfo.getGameVersion(apiClient4.context)).append("&").toString());
                arrayList.add(MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(new StringBuilder().append("areaid="), sdkConfig4.platform, "&", arrayList, "cid="),
                        sdkConfig4.appId, "&", arrayList, "did=").append(DeviceInfo.getAndroidId(apiClient4.context)).append("&").toString());
                StringBuilder sb = MessageUtils.appendAndAddToList(MessageUtils.appendEncodedAndAdd(gData,
                        MessageUtils.appendAndAddToList(new StringBuilder().append("gameid="), sdkConfig4.timeout, "&", arrayList, "gdata="), "&", arrayList,
                        "gid="), sdkConfig4.timeout, "&", arrayList, "lang=");
                StringBuilder sb2 = MessageUtils.appendAndAddTwo(MessageUtils.appendDateAndAdd(date,
                        MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(MessageUtils.appendEncodedAndAdd(pData,
                        MessageUtils.appendLocaleAndAdd(apiClient4.context, sb, "&", arrayList, "osid=1&", "pdata="), "&", arrayList, "pid="), sdkConfig4.gameId, "&",
                        arrayList, "pkid="), sdkConfig4.mode, "&", arrayList, "rectime="), "&", arrayList, "sdkver="), DeviceInfo.deviceModel = sdkConfig4.version, "&",
                        arrayList, "type=install");
                MessageUtils.appendListResult(apiClient4, arrayList, sb2, "&");
                // request signature over the joined parameters followed by the app key
                String signSource = sb2.append(apiClient4.appKey).toString();
                hashMap4.put("sign", ApiClient.md5(signSource));
                // The report is sent with InstallCallback, which prints the response. If
                // serverDebug is not 1, the preference is already "2", so no install report is
                // attempted on later runs.
                if (sdkConfig4.serverDebug == 1 && apiClient4.statEnabled) {
                    MessageUtils.logWithMap("统计安装单", hashMap4);
                    if (sdkConfig4.test == 1) {
                        apiClient4.postForm(ApiUrls.monitorSaveUrl, hashMap4, installCallback, bool);
                    } else {
                        apiClient4.postForm(ApiUrls.monitorSaveUrl, hashMap4, installCallback, bool);
                    }
                }
            }
        } else {
            // This is reached when INTERNET is not granted, and no ip, open or install request is
            // made.
            System.out.println("请添加网络访问权限");
            // The dialog text comes from the myhw_sdk_string_network_error string resource, looked
            // up by name in the app's own package.
            new TipDialog(this.context, ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", this.context.getPackageName(), this.context)).show();
        }
        // This runs whether or not the permission was granted, and only picks a log message:
        // gameId "1" versus any other value. A null gameId would throw here.
        if (this.config.gameId.equals("1")) {
            BaseSdk.logDebug("调用单平台初始化");
        } else {
            BaseSdk.logDebug("调用多平台初始化");
        }
    }

    /**
     * Reports that the player entered the game view. gdata is sent exactly as given; it is
     * not serialized here.
     */
    public void reportGameView(String gdata) {
        SdkConfig sdkConfig = this.config;
        // The online stat service gate requires a non-null config, a non-empty resultCode and
        // notifyUrl, and a PlatformSdk.statServiceStarted that is still false. This method
        // therefore starts the service at most once while that flag stays set.
        if (sdkConfig != null && !sdkConfig.resultCode.equals("") && !this.config.notifyUrl.equals("") && !PlatformSdk.statServiceStarted) {
            // Example: a resultCode of "0" with a notifyUrl of "0" only prints the server id,
            // while a resultCode of "12" with a notifyUrl of "0" starts the service.
            if (this.config.resultCode.equals("0") && this.config.notifyUrl.equals("0")) {
                PrintStream printStream = System.out;
                MessageUtils.printAppended(MessageUtils.newBuilderFrom("在线打点serverId="), this.config.resultCode, printStream);
            } else {
                // The flag is set before toggleStatService, so a start that throws is not retried
                // by later calls.
                PlatformSdk.statServiceStarted = true;
                System.out.println("在线上报打点进入");
                this.apiClient.toggleStatService(Boolean.TRUE, this.context, this.config);
            }
        }
        // The report below runs on every call regardless of the gate above. config must be
        // non-null from here on, because its fields are read directly.
        ApiClient apiClient = this.apiClient;
        SdkConfig sdkConfig2 = this.config;
        ResultCallback resultCallback = new ResultCallback() {
            @Override // app.callback.ResultCallback
            public void onSuccess(String str2) throws IOException {
                MessageUtils.printConcat("进入游戏界面打点成功---", str2, System.out);
            }

            @Override // app.callback.ResultCallback
            public void onFailure(String str2, IOException iOException) {
                MessageUtils.printConcat("进入游戏界面打点失败---", str2, System.out);
            }
        };
        // pData is whatever the constructor or its ip callback last stored in PlatformSdk.pData.
        String pData = PlatformSdk.pData;
        Objects.requireNonNull(apiClient);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("adtype", sdkConfig2.remark);
        hashMap.put("aid", sdkConfig2.sessionStatus);
        hashMap.put("appver", DeviceInfo.getGameVersion(apiClient.context));
        hashMap.put("areaid", sdkConfig2.platform);
        hashMap.put("cid", sdkConfig2.appId);
        hashMap.put("did", DeviceInfo.getAndroidId(apiClient.context));
        hashMap.put("gameid", sdkConfig2.timeout);
        hashMap.put("gdata", gdata);
        hashMap.put("gid", sdkConfig2.timeout);
        MessageUtils.putLocaleAndValue(apiClient.context, hashMap, "lang", "osid", "1");
        hashMap.put("pid", sdkConfig2.gameId);
        hashMap.put("pdata", pData);
        hashMap.put("pkid", sdkConfig2.mode);
        Date date = new Date(System.currentTimeMillis());
        hashMap.put("rectime", date.getTime());
        hashMap.put("sdkver", DeviceInfo.deviceModel = sdkConfig2.version);
        // The type game_view is what separates this report from open and install, which share the
        // same fields and signing.
        hashMap.put("type", "game_view");
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("adtype="), sdkConfig2.remark, "&", arrayList, "aid="), sdkConfig2.sessionStatus, "&", arrayList,
                "appver=").append(DeviceInfo.getGameVersion(apiClient.context)).append("&").toString());
        arrayList.add(MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(new StringBuilder().append("areaid="), sdkConfig2.platform, "&", arrayList, "cid="), sdkConfig2.appId,
                "&", arrayList, "did=").append(DeviceInfo.getAndroidId(apiClient.context)).append("&").toString());
        // gdata goes into the map as given, but into the signed string through
        // appendEncodedAndAdd, as pData does.
        StringBuilder sb = MessageUtils.appendAndAddToList(MessageUtils.appendEncodedAndAdd(gdata,
                MessageUtils.appendAndAddToList(new StringBuilder().append("gameid="), sdkConfig2.timeout, "&", arrayList, "gdata="), "&", arrayList, "gid="),
                sdkConfig2.timeout, "&", arrayList, "lang=");
        StringBuilder sb2 = MessageUtils.appendAndAddTwo(MessageUtils.appendDateAndAdd(date,
                MessageUtils.appendAndAddToList(MessageUtils.appendAndAddToList(MessageUtils.appendEncodedAndAdd(pData, MessageUtils.appendLocaleAndAdd(apiClient.context, sb, "&", arrayList, "osid=1&", "pdata="),
                "&", arrayList, "pid="), sdkConfig2.gameId, "&", arrayList, "pkid="), sdkConfig2.mode, "&", arrayList, "rectime="), "&", arrayList, "sdkver="),
                DeviceInfo.deviceModel = sdkConfig2.version, "&", arrayList, "type=game_view");
        MessageUtils.appendListResult(apiClient, arrayList, sb2, "&");
        // request signature over the joined parameters followed by the app key
        hashMap.put("sign", ApiClient.md5(sb2.append(apiClient.appKey).toString()));
        // statEnabled is not set in this method, so the send relies on it having been set earlier,
        // as the constructor's open and install paths do.
        if (sdkConfig2.serverDebug == 1 && apiClient.statEnabled) {
            MessageUtils.logWithMap("统计gameview单", hashMap);
            if (sdkConfig2.test == 1) {
                apiClient.postForm(ApiUrls.monitorSaveUrl, hashMap, resultCallback, Boolean.FALSE);
            } else {
                apiClient.postForm(ApiUrls.monitorSaveUrl, hashMap, resultCallback, Boolean.FALSE);
            }
        }
    }

    /**
     * Reports a login through ApiClient.statLoginSuccess using the client and config passed in
     * rather than the fields. It passes pData through unchanged and sends a gdata built from the
     * same empty role fields used at startup.
     */
    public void reportLogin(ApiClient apiClient, SdkConfig sdkConfig, String pData) {
        System.out.println("logininfologininfologininfo");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", "");
        hashMap.put("server_id", "");
        hashMap.put("server_name", "");
        hashMap.put("role_id", "");
        hashMap.put("role_name", "");
        hashMap.put("role_level", "");
        hashMap.put("role_power", "");
        hashMap.put("vip_level", "");
        // The callback's handlers are empty, so neither a response nor an IOException from the
        // login report reaches the caller.
        apiClient.statLoginSuccess(sdkConfig, new ResultCallback() {
            @Override // app.callback.ResultCallback
            public void onSuccess(String str2) throws IOException {
            }

            @Override // app.callback.ResultCallback
            public void onFailure(String str2, IOException iOException) {
            }
        }, pData, ResourceUtil.serializeMap(hashMap));
    }
}
