package app.sdk.callback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

/**
 * Entry points the host activity calls. They cover SDK actions and activity lifecycle events, and
 * each event keeps the name of the matching Activity callback.
 */
public interface SdkActivityListener {
    void onCreate();

    void onAttachContext(Context context);

    void onInitComplete();

    void onRegister(Dispatcher callback);

    void onShow(Context context);

    void onClose();

    void startLogin(Context context, String configName, Marker marker);

    /**
     * Purchase results come back through the given LoginCallback.
     */
    void requestPurchase(String itemId, String configName, String orderInfo, String extra, LoginCallback callback);

    void logEvent(String s, HashMap<String, Object> map);

    void reportEvent(Context context, HashMap<String, Object> map);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);

    void onResume();

    void onPause();

    void onWindowFocusChanged(boolean z);
}
