/*
 * Checks the SDK from start-up onward: the init answer to the game and the statistics records the
 * backend receives for start, role events, entries, errors and online time. It also covers
 * test-mode checks of role fields, the update dialog, error dialogs for an empty or failed server
 * answer, and how lifecycle steps start and stop the online-statistics service and release
 * billing. Records(type) only sees records that arrived during the current test. Timed work runs
 * by advancing the main looper with idleFor instead of real waiting. Changes to the shared server
 * config are put back in finally blocks.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanvadex.means.ZS_tongji_onlie_server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.rentafen.zombie.R;

import app.billing2.BillingHelper;
import app.login.ui.LoginDialog;
import app.sdk.handler.PlatformSdk;
import app.support.GlobalState;
import app.support.ParamValidator;
import sdk.BaseSdk;
import sdk.SdkImpl;
import ui.dialog.MessageDialog;
import ui.dialog.update.UpdateDialog;

public class StartTest extends SdkTestBase {
    @Test
    public void startInitialisesTheSdkAndReportsTheStart() {
        startGame();
        // One start gives one init answer and exactly one open and one install record.
        assertEquals("1,{\"isexit\":false}", awaitGame("onInitResult"));
        await(() -> records("open").size() == 1 && records("install").size() == 1);
    }

    @Test
    public void callsBeforeTheSdkStartsAnswerNotInitialised() {
        // No activity was built, so the SDK was never started; a bare AppActivity serves only to
        // lend its listener as the callback, and onShow gets the answer that initialisation is not
        // done.
        SdkImpl sdk = SdkImpl.getInstance();
        sdk.callback = new AppActivity().listener;
        sdk.onShow(RuntimeEnvironment.getApplication());
        assertEquals("2,{\"errorMessage\":\"初始化还未完成\"}", awaitGame("onNotInitialised"));
    }

    /**
     * Only role_id varies, so tests can pass a numeric "77" or a non-numeric "seven".
     */
    private static HashMap<String, Object> role(String roleId) {
        HashMap<String, Object> role = new HashMap<>();
        role.put("server_id", "3");
        role.put("server_name", "S3");
        role.put("role_id", roleId);
        role.put("role_name", "Hero");
        role.put("role_level", "12");
        role.put("roleCTime", "1700000000");
        role.put("roleLevelMTime", "1700000100");
        return role;
    }

    @Test
    public void gameEventsBecomeRecords() {
        startGame();
        await(() -> records("open").size() == 1);
        // ClearSession empties errorCode before each test; this test and the next set it after the
        // open record arrives and before logging their event.
        GlobalState.errorCode = "100000";
        SdkImpl.getInstance().logEvent("createRoleInfo", role("77"));
        // The role record carries the role as JSON in gdata, so the check looks for the quoted
        // role_id pair.
        await(() -> records("role").stream().anyMatch(r -> r.get("gdata").contains("\"role_id\":\"77\"")));
    }

    @Test
    public void anEntryIsReportedWithAnEmptyAdtype() {
        startGame();
        await(() -> records("open").size() == 1);
        GlobalState.errorCode = "100000";
        // as ZSinfo.xml's <adtype></adtype> sets it
        PlatformSdk.gameConfig.remark = "";
        // Even with an empty remark, loginServer must still yield exactly one entry record.
        SdkImpl.getInstance().logEvent("loginServer", role("77"));
        await(() -> records("entry").size() == 1);
    }

    @Test
    public void testModeRefusesAnEventWithBadRoleFields() {
        startGame();
        // Test mode is switched on by hand on the started delegate, with a fresh validator.
        PlatformSdk sdk = (PlatformSdk) BaseSdk.delegate;
        // what onRegister sets up when ZSmultil has test=1
        sdk.testMode = true;
        sdk.validator = new ParamValidator();
        try {
            SdkImpl.getInstance().logEvent("createRoleInfo", role("seven"));
            // Fail() makes the test fail if createRoleInfo accepts "seven" instead of throwing.
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("role_id"));
        }
        // The same bad role must pass for loginServerBefore: the test fails if this line throws.
        SdkImpl.getInstance().logEvent("loginServerBefore", role("seven"));
    }

    @Test
    public void anUncaughtExceptionIsReported() {
        startGame();
        // The SDK's handler is called directly on the test thread, so no thread actually dies; the
        // record must carry the exception's message.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        await(() -> records("sdk_error").stream().anyMatch(r -> r.get("error").contains("boom")));
    }

    @Test
    public void onlineStatisticsPostWhileTheServiceRuns() {
        AppActivity activity = startGame();
        await(() -> records("open").size() == 1);
        // Turning statistics on only asks for the service; the test then creates it from the
        // recorded intent and lists it as running, as the system would.
        PlatformSdk.httpClient.toggleStatService(true, activity, PlatformSdk.gameConfig);
        // the system's part: create the service the SDK started, and list it as running
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ZS_tongji_onlie_server> service =
                Robolectric.buildService(ZS_tongji_onlie_server.class, started).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        await(() -> records("online").size() == 1);
        // Advancing the looper clock by one interval gives the second online record without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZS_tongji_onlie_server.interval));
        await(() -> records("online").size() == 2);

        PlatformSdk.httpClient.toggleStatService(false, activity, PlatformSdk.gameConfig);
        // Turning it off must ask to stop the same component that was started.
        assertEquals(started.getComponent(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
        service.destroy();
        // After destroy, two more intervals pass with no new record, so the count stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZS_tongji_onlie_server.interval * 2));
        assertEquals(2, records("online").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aForcedUpdateOpensTheDownloadPage() {
        // Server.config is shared by the whole class, so the state is put back to "2" in finally;
        // this test sets "1" for a forced update, and the next sets "0" for one that can be put
        // off.
        Map<String, Object> update = (Map<String, Object>) server.config.get("update_info");
        update.put("state", "1");
        try {
            AppActivity activity = startGame();
            SdkImpl.getInstance().onShow(activity);
            await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_must_update).performClick();
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The must-update button opens an ACTION_VIEW intent whose data is exactly the
            // configured url.
            assertEquals(update.get("url"), view.getDataString());
        } finally {
            update.put("state", "2");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anUpdatePutOffOpensTheLoginScreenOnAnotherPlatform() {
        Map<String, Object> update = (Map<String, Object>) server.config.get("update_info");
        update.put("state", "0");
        try {
            AppActivity activity = startGame();
            // as ZSinfo.xml's <platform>2</platform> sets it
            PlatformSdk.gameConfig.gameId = "2";
            SdkImpl.getInstance().onAttachContext(activity);
            awaitDialog(UpdateDialog.class).findViewById(R.id.btn_cancel).performClick();
            awaitDialog(LoginDialog.class);
        } finally {
            update.put("state", "2");
        }
    }

    @Test
    public void anInitAnswerWithoutItsSettingsIsShownAndAnswered() {
        // An init answer whose data is empty; clearSession empties server.answers, so this
        // override lasts only for this test.
        server.answers.put("/sdk/app/init", "{\"status\":true,\"info\":\"ok\",\"code\":\"0\",\"data\":{}}");
        AppActivity activity = startGame();
        SdkImpl.getInstance().onShow(activity);
        awaitDialog(MessageDialog.class).findViewById(R.id.btn_ok).performClick();
        assertEquals("2,{\"errorMessage\":\"网络连接错误\"}", awaitGame("onAutoLoginResult"));
    }

    @Test
    public void aNetworkErrorAtLoginIsShownAndAnswered() {
        AppActivity activity = startGame();
        // With the server stopped every call fails; startServer in finally starts a new one on a
        // free port and sets the server property again for later tests.
        server.stop();
        try {
            SdkImpl.getInstance().onShow(activity);
            await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertEquals("2,{\"errorMessage\":\"网络连接错误\"}", awaitGame("onAutoLoginResult"));
        } finally {
            startServer();
        }
    }

    @Test
    public void theLifecycleTurnsTheOnlineStatisticsOnAndOffAndReleasesBilling() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = game.get();
        loginAsGuest(activity);
        SdkImpl.getInstance().logEvent("enterGameView", role("77"));
        // EnterGameView must have started the online-statistics service, checked by its class
        // name.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ZS_tongji_onlie_server.class.getName(), started.getComponent().getClassName());
        // the system lists the started service as running
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        game.pause().stop();
        assertEquals(started.getComponent(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.emptyList());
        // Coming back to the foreground starts the same service component again.
        game.restart().start().resume();
        assertEquals(started.getComponent(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent());

        // Billing is ready while the activity lives and no longer ready after destroy.
        assertTrue(BillingHelper.getInstance().isReady());
        game.pause().stop().destroy();
        assertFalse(BillingHelper.getInstance().isReady());
    }
}
