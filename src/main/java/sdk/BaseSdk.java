/*
 * Routes host lifecycle and game SDK calls to a shared delegate listener and loads the SDK's
 * startup configuration. Every override checks the static delegate. While it is null, lifecycle,
 * login, purchase and event calls are dropped, while onRegister, onShow and reportEvent send code
 * 2 with an error message through the callback field. initSdk builds config from a properties
 * file, then reads identifiers from the ZSinfo.xml asset over built-in defaults. It hands them to
 * an inner callback that writes them into config. The static fields are shared by every instance
 * in the process.
 */
package sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import app.support.SdkConfig;
import app.sdk.callback.AuthCallback;
import app.sdk.callback.Dispatcher;
import app.sdk.callback.SdkActivityListener;
import app.sdk.callback.LoginCallback;
import app.sdk.callback.Marker;
import app.sdk.ApiUrls;
import app.util.ResourceUtil;

import org.cocos2dx.javascript.AppActivity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public abstract class BaseSdk implements SdkActivityListener {

    /**
     * 打印级别（false：关闭(默认)；true：打开）
     */
    public static boolean debugEnabled = false;
    /**
     * Shared by all instances and replaced on each initSdk call; the two logging methods read it,
     * so config.debug only affects logging after init.
     */
    public static SdkConfig config;
    /**
     * Target of every forwarded call; nothing in this class sets it, and while it is null the
     * overrides below either do nothing or report an error.
     */
    public static SdkActivityListener delegate;
    public static SdkImpl instance;
    /**
     * Zero-length array serving as the monitor for the synchronized block in SdkImpl.getInstance.
     */
    public static byte[] LOCK = new byte[0];
    /**
     * Receives error reports from onRegister, onShow and reportEvent; it must be an AppActivity.c,
     * since those methods cast it before calling b.
     */
    public Dispatcher callback;
    /**
     * Must be set before initSdk, which reads assets and properties through it.
     */
    public Context context;

    /**
     * 打印日志信息
     */
    public static void logDebug(String msg) {
        // Logs when config was loaded with debug equal to 1 or when debugEnabled is true; the same
        // message goes out under two tags.
        if ((config != null && config.debug == 1) || debugEnabled) {
            Log.v("zssdk_m", msg);
            Log.v("megoo_game", msg);
        }
    }

    /**
     * 打印事件日志
     */
    public static void logEvent2(String ac, HashMap<String, Object> params) {
        if ((config != null && config.debug == 1) || debugEnabled) {
            // The event name is appended to the tag, so ac "login" gives tag megoo_gamelogin, and
            // the params map is logged as JSON.
            Log.v("megoo_game" + ac,
                    ResourceUtil.toJson(params).toString());
        }
    }

    /****************************************************************回调方法****************************************************************************/

    @Override
    public void onCreate() {
        if (delegate != null) {
            delegate.onCreate();
        }
    }

    @Override
    public void onAttachContext(Context newBase) {
        if (delegate != null) {
            delegate.onAttachContext(newBase);
        }
    }

    @Override
    public void onInitComplete() {
        if (delegate != null) {
            delegate.onInitComplete();
        }
    }


    @Override
    public void onRegister(Dispatcher callback) {
        // Unlike the plain forwarders, a missing delegate is reported: code 2 and an errorMessage
        // bundle go to the stored callback field.
        if (delegate == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            ((AppActivity.c) this.callback).b(2, bundle);
            return;
        }
        delegate.onRegister(callback);
    }

    @Override
    public void onShow(Context act) {
        // Prints to standard output whatever the debug settings are.
        System.out.println("--------1"+act);
        if (delegate == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            ((AppActivity.c) this.callback).b(2, bundle);
            return;
        }
        delegate.onShow(act);
        System.out.println("----------2");
    }

    @Override
    public void onClose() {
        if (delegate != null) {
            delegate.onClose();
        }
    }

    @Override
    public void startLogin(Context act, String link, Marker marker) {
        if (delegate != null) {
            delegate.startLogin(act, link, marker);
        }
    }

    @Override
    public void logEvent(String ac, HashMap<String, Object> params) {
        if (delegate != null) {
            delegate.logEvent(ac, params);
        }
    }

    @Override
    public void requestPurchase(String loginType, String ptoken, String openid, String loginCode, LoginCallback callback) {
        if (delegate != null) {
            delegate.requestPurchase(loginType, ptoken, openid, loginCode, callback);
        }
    }

    @Override
    public void reportEvent(Context act, HashMap<String, Object> params) {
        // Gives the same not-initialised report as onRegister when no delegate is present.
        if (delegate == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            ((AppActivity.c) this.callback).b(2, bundle);
            return;
        }
        delegate.reportEvent(act, params);
    }


    /**
     * 初始化启动sdk
     */
    public final void initSdk() {
        // Properties are read first, so config exists before the callback below writes the asset
        // values into it.
        Properties p = ResourceUtil.loadProperties(context,
                ApiUrls.configName);
        config = SdkConfig.fromProperties(p);
        final Context context = this.context;
        // Receives the final values synchronously at the end of initSdk and copies them into
        // fields of config; cpid is only logged, not stored.
        AuthCallback authCallback = new AuthCallback() {

            @Override
            public void onSuccess(Bundle data) {
                config.timeout = data.getString("gameid");
                config.appId = data.getString("channel");
                config.gameId = data.getString("platform");
                config.version = data.getString("version");
                config.platform = data.getString("area");
                config.sessionStatus = data.getString("adid");
                config.remark = data.getString("adtype");
                config.mode = data.getString("pkid");
                // Both lines print only when logDebug's condition holds; config was just replaced,
                // so its debug flag now comes from the properties file.
                logDebug("测试pkid，，，，，，，，，，，，，，，，，，，" + data.getString("pkid"));
                logDebug("测试cpid，，，，，，，，，，，，，，，，，，，" + data.getString("cpid"));
            }

            @Override
            public void onError(String err) {

            }
        };
        // Defaults are used for any tag missing from ZSinfo.xml, or for all of them when the asset
        // cannot be opened or parsed.
        String gid ="10000";
        String cid = "1";
        String plat = "1";
        String ver = "1.0.0.0";
        String area = "1";
        String ad = "0";
        String adType = "0";
        String cp = "1";
        String pk = "0";
        System.out.println("////////////////////////////////");
            //加载文件
            AssetManager assets = context.getAssets();
            if (assets != null) {
                // Try-with-resources closes the stream; opening a missing asset throws, which
                // lands in the catch below so the defaults stay.
                try (InputStream inputStream = assets.open("ZSinfo.xml")) {
                    if(inputStream ==null){
                        Log.e("zs","ZSinfo.xml文件不存在");
                        //当文件不存在时，走自己之前设置的值
                    }else {
                        //创建XmlPullParserFactory对象
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        //创建XmlPullParser对象
                        XmlPullParser parser =
                                factory.newPullParser();
                        //设置输入数据
                        parser.setInput(inputStream, "utf-8");
                        //返回事件类型
                        int eventType = parser.getEventType();
                        //遍历所有节点
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            // Only start tags are inspected; text, end tags and other events are
                            // passed over by the next() call at the bottom.
                            if (eventType == XmlPullParser.START_TAG) {
                                   // nextText leaves the parser on the matching end tag, which has
                                   // the same name, so at most one check matches per element; for
                                   // example, <channel> 7 </channel> sets cid to "7" after
                                   // trimming.
                                   if (parser.getName().equals("gameid")) {
                                        gid = parser.nextText().trim();
                                    }
                                    if (parser.getName().equals("channel")) {
                                        cid = parser.nextText().trim();
                                    }
                                    if (parser.getName().equals("platform")) {
                                        plat = parser.nextText().trim();
                                    }
                                    if (parser.getName().equals("version")) {
                                        ver = parser.nextText().trim();
                                    }
                                    if (parser.getName().equals("area")) {
                                        area = parser.nextText().trim();
                                    }
                                    if (parser.getName().equals("adid")) {
                                        ad = parser.nextText().trim();
                                    }
                                    if (parser.getName().equals("adtype")) {
                                        adType = parser.nextText().trim();
                                    }
                                   if (parser.getName().equals("cpid")) {
                                       cp = parser.nextText().trim();
                                   }
                                   if (parser.getName().equals("pkid")) {
                                       pk = parser.nextText().trim();
                                   }
                            }
                            // Advances one event; after nextText this moves past the end tag.
                            eventType =
                                    parser.next();
                        }
                    }
                } catch (Exception e) {
                    // 解析出错时停止解析，保留已读取的值
                }
            }

        // The bundle keys match the XML tag names, and onSuccess reads them back by the same keys.
        Bundle b = new Bundle();
        b.putString("gameid", gid);
        b.putString("channel", cid);
        b.putString("platform", plat);
        b.putString("version", ver);
        b.putString("area", area);
        b.putString("adid", ad);
        b.putString("adtype", adType);
        b.putString("cpid",cp);
        b.putString("pkid",pk);
        // Runs directly on the current thread, so config holds the new values once initSdk
        // returns.
        authCallback.onSuccess(b);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Like the other lifecycle hooks from here down, the call is dropped if no delegate is set
        // at that moment; nothing is queued for later.
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (delegate != null) {
            delegate.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        if (delegate != null) {
            delegate.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }
}
