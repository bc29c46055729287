/*
 * Contract between a host activity and an SDK implementation: the activity forwards its lifecycle
 * events, activity results, permission results, new intents, focus and configuration changes,
 * while the other methods cover attaching a context, registering a Dispatcher, showing or closing
 * UI, starting a login, and logging or reporting events given as maps of names to values.
 */
package app.sdk.callback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

public interface SdkActivityListener {
    void onCreate();

    void onAttachContext(Context context);

    void onInitComplete();

    void onRegister(Dispatcher callback);

    void onShow(Context context);

    void onClose();

    void startLogin(Context context, String link, Marker marker);

    /**
     * Despite its name, a third-party login; its result comes back through the given LoginCallback.
     */
    void requestPurchase(String loginType, String ptoken, String openid, String loginCode, LoginCallback callback);

    void logEvent(String event, HashMap<String, Object> map);

    void reportEvent(Context context, HashMap<String, Object> map);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onPause();

    void onWindowFocusChanged(boolean hasFocus);
}
