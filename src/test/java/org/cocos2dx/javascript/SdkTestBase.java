package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.dialog.popup.TrackedDialog;
import app.net.HttpClient;
import app.sdk.handler.PlatformSdk;
import app.support.GlobalState;
import backend.BackendServer;
import bridge.JsBridge;
import sdk.SdkImpl;
import sdk.BaseSdk;

/**
 * Runs the game's host under Robolectric against the stand-in backend, started in-process on a
 * free port, as the game and its player would use them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static BackendServer server;
    private int recordsBefore;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(HttpClient.SERVER_PROPERTY);
    }

    /** The SDK keeps its session in statics, which outlive one test. */
    @Before
    public void clearSession() {
        // a device grants INTERNET, a normal permission, when the game is installed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // and an installed game is signed
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
        // and a device has a media store, which takes the guest's recovery image
        mediaStore();
        recordsBefore = server.records().size();
        server.answers.clear();
        JsBridge.evaluated.clear();
        // a dialog of an earlier test would get this test's activity results
        TrackedDialog.openDialogs.clear();
        BaseSdk.delegate = null;
        GlobalState.errorCode = "";
        GlobalState.userId = "";
        GlobalState.accessToken = "";
        PlatformSdk.enteredGame = false;
        PlatformSdk.statServiceStarted = false;
    }

    /** The device's part: a media store that takes an image; its bytes are kept in the stream. */
    protected static ByteArrayOutputStream mediaStore() {
        Uri row = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return row;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 1;
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 1;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(row, image);
        return image;
    }

    /** Waits for a dialog of this type to be showing and returns the latest one. */
    protected static <T extends Dialog> T awaitDialog(Class<T> type) {
        Object[] found = new Object[1];
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Answers still on their way, and tips that close themselves 2 s after showing (from a timer
     * thread), would otherwise land in the next test.
     */
    @After
    public void settle() {
        await(() -> HttpClient.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        for (TrackedDialog dialog : TrackedDialog.openDialogs) {
            dialog.dismiss();
        }
    }

    /** The page at this address, fetched with the address exactly as it stands. */
    protected static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The statistics records of this type that reached the server in this test. */
    protected List<Map<String, String>> records(String type) {
        List<Map<String, String>> all = server.records();
        return all.subList(recordsBefore, all.size()).stream().filter(r -> type.equals(r.get("type")))
                .collect(Collectors.toList());
    }

    /** Starts the game's activity, which starts and initialises the SDK. */
    protected AppActivity startGame() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the game got " + JsBridge.evaluated);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the game to get a call to window.sdkAdapter.method and returns its arguments. */
    protected static String awaitGame(String method) {
        String prefix = "window.sdkAdapter." + method + "(";
        String[] found = new String[1];
        await(() -> {
            for (String script : JsBridge.evaluated) {
                int at = script.indexOf(prefix);
                if (at >= 0) {
                    found[0] = script.substring(at + prefix.length(), script.length() - 1);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Logs a new guest in through the game's login call, as on a new device's first run whose
     * permission question was answered; returns the game's login result.
     */
    protected static String loginAsGuest(AppActivity game) {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        game.getSharedPreferences("permissioninfos", 0).edit().putString("permissionsFlag", "1").commit();
        SdkImpl.getInstance().onShow(game);
        return awaitGame("onLoginResult");
    }

    /**
     * The system's part: the sign-in screen the SDK started for this request code (Google's 1001,
     * Facebook's 64206) answers as its stand-in does, with this token; null backs out.
     */
    protected static void answerSignIn(AppActivity game, int requestCode, String token) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        String extra = requestCode == 1001 ? SignInActivity.EXTRA_ID_TOKEN
                : FacebookActivity.EXTRA_TOKEN;
        shadowOf(game).receiveResult(started.intent, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                token == null ? null : new Intent().putExtra(extra, token));
    }
}
