/*
 * Hosts the game and bridges it to the SDK. onCreate installs a crash handler, wires the SDK to
 * this activity and to one listener object, and starts it; the listener turns each SDK result into
 * a script call on the game's window.sdkAdapter. Every lifecycle and system callback is then
 * handed on to the SDK singleton after the platform's own handling.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

import app.sdk.CrashHandler;
import app.sdk.callback.Dispatcher;
import app.sdk.handler.GameSessionHandler;
import bridge.JsBridge;
import sdk.BaseSdk;
import sdk.SdkImpl;

/**
 * The launcher activity that hosts the game. It starts the SDK, hands every SDK result to the
 * game's scripts and forwards its lifecycle to the SDK.
 */
public class AppActivity extends Activity {
    /** One listener object; the SDK casts it to each of the types below. */
    public final c listener = new c();

    /**
     * Declares onLoginResult and onPayResult, as SdkDispatcher does; c implements each once, so
     * both interfaces reach the same script method.
     */
    public interface SdkListener extends Dispatcher {
        void onInitResult(int code, Bundle data);

        void onLoginResult(int code, Bundle data);

        void onAutoLoginResult(int code, Bundle data);

        void onPayResult(int code, Bundle data);
    }

    public interface SdkDispatcher extends Dispatcher {
        void onLoginResult(int code, Bundle data);

        void onReloginResult(int code, Bundle data);

        void onPayResult(int code, Bundle data);

        void onReviewResult(int code, Bundle data);

        /** A pay that failed before the purchase: product not found, or cancelled. */
        void dispatch(int code, Bundle data);
    }

    /**
     * Also declares onLoginResult, which the same method in c serves.
     */
    public interface LoginListener extends Dispatcher {
        void onLogin(int code, Bundle data);

        void onSwitchAccount(int code, Bundle data);

        void onRelogin(int code, Bundle data);

        void onLoginResult(int code, Bundle data);
    }

    /**
     * The game's listener. Code 1 is success and 2 failure; each result is handed to the game as
     * window.sdkAdapter.NAME(code, data).
     */
    public static class c implements SdkListener, SdkDispatcher, LoginListener {
        /** The answer to a call made before the SDK is initialised. */
        public void b(int code, Bundle data) {
            toGame("onNotInitialised", code, data);
        }

        public void onInitResult(int code, Bundle data) {
            toGame("onInitResult", code, data);
        }

        public void onLoginResult(int code, Bundle data) {
            toGame("onLoginResult", code, data);
        }

        public void onAutoLoginResult(int code, Bundle data) {
            toGame("onAutoLoginResult", code, data);
        }

        public void onPayResult(int code, Bundle data) {
            toGame("onPayResult", code, data);
        }

        public void onReloginResult(int code, Bundle data) {
            toGame("onReloginResult", code, data);
        }

        public void onReviewResult(int code, Bundle data) {
            toGame("onReviewResult", code, data);
        }

        /**
         * Sends the pre-purchase failure under the same onPayResult name as a purchase result, so
         * the game tells the two apart only by code and data.
         */
        public void dispatch(int code, Bundle data) {
            toGame("onPayResult", code, data);
        }

        public void onLogin(int code, Bundle data) {
            toGame("onLogin", code, data);
        }

        public void onSwitchAccount(int code, Bundle data) {
            toGame("onSwitchAccount", code, data);
        }

        public void onRelogin(int code, Bundle data) {
            toGame("onRelogin", code, data);
        }

        /**
         * Copies each bundle entry into a JSON object and evaluates a guarded call; for
         * onPayResult with code 2 and an empty bundle the script is window.sdkAdapter &&
         * window.sdkAdapter.onPayResult && window.sdkAdapter.onPayResult(2,{}). The guards make
         * the call do nothing when the game has not set up the adapter or that method.
         */
        static void toGame(String method, int code, Bundle data) {
            JSONObject json = new JSONObject();
            // Any failure while copying, a null bundle included, is only printed; the call still
            // goes out with the entries copied so far, so a null bundle gives {}.
            try {
                for (String key : data.keySet()) {
                    // JSONObject.wrap converts collections, maps and arrays into JSON values.
                    json.put(key, JSONObject.wrap(data.get(key)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsBridge.evalString("window.sdkAdapter && window.sdkAdapter." + method + " && window.sdkAdapter."
                    + method + "(" + code + "," + json + ")");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler goes in first so that failures during SDK start-up reach it; it keeps
        // the handler it replaces in defaultHandler.
        CrashHandler crashHandler = new CrashHandler();
        crashHandler.context = this;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        CrashHandler.instance = crashHandler;

        SdkImpl sdk = SdkImpl.getInstance();
        // Context and callback are set before initSdk so the SDK has both when it starts.
        sdk.context = this;
        sdk.callback = listener;
        sdk.initSdk();
        // Built after initSdk, reading BaseSdk.config as it stands then, and given the same
        // listener.
        BaseSdk.delegate = new GameSessionHandler(this, BaseSdk.config, listener);
        sdk.onRegister(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every forwarder calls the platform method first, then the SDK, so the SDK sees each
        // event after the activity has handled it.
        SdkImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkImpl.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkImpl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkImpl.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkImpl.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkImpl.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkImpl.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkImpl.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkImpl.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkImpl.getInstance().onConfigurationChanged(newConfig);
    }
}
