/*
 * Forwards Firebase Cloud Messaging callbacks into the JavaScript layer through JsBridge. For an
 * incoming message, only the sender is passed on, to an optional JS handler. A new token is stored
 * in a static field on CallNative and then pushed to JsBridge. The lifecycle hooks only log.
 */
package com.rentafen.zombie;

import android.util.Log;

import bridge.JsBridge;

import calls.CallNative;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String LOGTAG = "MyFirebaseMsgService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOGTAG, "<<<< ---------- MyFirebaseMessagingService onCreate -------------->>>>>");
    }

    @Override
    public void onDestroy() {
        Log.d(LOGTAG, "<<<< ---------- MyFirebaseMessagingService Destroyed -------------->>>>>");

        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception from reading the message or evaluating the script is logged, so the
        // callback never throws.
        try {
            // sender of the message, read straight from the message's data bundle
            String from = remoteMessage.a.getString("from");

            Log.d(LOGTAG, "From: " + from);

            // JSONObject.quote escapes the sender into a valid JS string literal. The && chain
            // makes the script a no-op when sdkAdapter or its handler is not defined.
            String code = "window.sdkAdapter && window.sdkAdapter.onMessageReceivedByFireBase && window.sdkAdapter.onMessageReceivedByFireBase(" + JSONObject.quote(from) + ")";
            JsBridge.evalString(code);
        } catch (Exception e) {
            Log.e(LOGTAG, "onMessageReceived", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(LOGTAG, ">>>>>>>>>>>> Refreshed token: " + token);

        doNothing();

        // The token is stored before the bridge call, so it stays recorded even if that call
        // throws.
        CallNative.firebaseToken = token;

        try {
            JsBridge.onFirebaseToken(token);
        } catch (Exception e) {}
    }

    public final void doNothing() {
    }
}
