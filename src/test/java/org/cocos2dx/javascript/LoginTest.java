/*
 * Drives the SDK's login flows against the test server set up in the base class. On the first
 * start, the SDK asks for the photo permission, then makes a guest login and writes a recovery
 * image. Later starts log in by the saved Uid and Token. The login and account screens handle the
 * guest, password, saved-account and agreement actions. Tests act on dialogs through the
 * LoginTestBase helpers and read callbacks with awaitGame. JsBridge.evaluated is cleared before a
 * second start, so the next wait cannot return the first answer. Server behaviour is altered per
 * test through server.answers and server.config.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvadex.means.permissions.TGPermissionActivity;
import com.rentafen.zombie.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.login.ui.AccountLoginDialog;
import app.login.ui.LoginDialog;
import app.privacy.PrivacyDialog;
import app.support.UserInfo2;
import app.util.ResourceUtil;
import bridge.JsBridge;
import sdk.SdkImpl;
import ui.dialog.update.TypeDialog;

public class LoginTest extends LoginTestBase {
    @Test
    public void theFirstLoginAsksThePermissionThenGivesAGuestLogin() {
        // The gallery stream is set up before the game starts, so the image written after the
        // guest login lands in it.
        ByteArrayOutputStream recoveryImage = mediaStore();
        AppActivity game = startGame();
        SdkImpl.getInstance().onShow(game);
        Intent[] started = new Intent[1];
        // The permission screen is started asynchronously, so the test polls for it. A one-element
        // array carries the intent out of the lambda, because lambdas can only use effectively
        // final locals.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TGPermissionActivity.class.getName(), started[0].getComponent().getClassName());
        // the system's part: the permission screen asks, the player allows
        TGPermissionActivity asking = Robolectric.buildActivity(TGPermissionActivity.class, started[0]).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        // The system's answer is played in two steps: the grant goes to the application shadow,
        // then the same permissions go to onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        asking.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(asking.isFinishing());
        String result = awaitGame("onLoginResult");
        // Success results are "1," followed by JSON, and the guest mark is the string "true", not
        // a boolean.
        assertTrue(result, result.startsWith("1,") && result.contains("\"is_guest\":\"true\""));
        // the account and its recovery code, saved to the gallery as a PNG
        await(() -> recoveryImage.size() > 0);
        // A PNG file starts with one signature byte and then the ASCII letters "PNG", so bytes 1
        // to 3 read "PNG".
        assertEquals("PNG", new String(recoveryImage.toByteArray(), 1, 3));
        // After a grant, the stored flag is "1".
        assertEquals("1", game.getSharedPreferences("permissioninfos", 0).getString("permissionsFlag", ""));
    }

    @Test
    public void aCancelledPermissionRequestIsNoGrant() {
        AppActivity game = startGame();
        SdkImpl.getInstance().onShow(game);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // the system's part: the request is cancelled, so both of its arrays are empty
        Robolectric.buildActivity(TGPermissionActivity.class, started[0]).setup().get()
                .onRequestPermissionsResult(200, new String[0], new int[0]);
        // The login still answers after a cancel, and the flag is "2" instead of the "1" a grant
        // writes.
        awaitGame("onLoginResult");
        assertEquals("2", game.getSharedPreferences("permissioninfos", 0).getString("permissionsFlag", ""));
    }

    /** A start after the permission was asked once: the guest login with no permission screen. */
    private AppActivity guestStart() {
        AppActivity game = startGame();
        // With the flag preset, onShow finds the permission already asked and goes straight to the
        // guest login.
        game.getSharedPreferences("permissioninfos", 0).edit().putString("permissionsFlag", "3").commit();
        SdkImpl.getInstance().onShow(game);
        return game;
    }

    @Test
    public void aGuestWhoDeclinedThePhotoPermissionStillGetsTheRecoveryImage() {
        ByteArrayOutputStream recoveryImage = mediaStore();
        guestStart();
        awaitGame("onLoginResult");
        // No permission screen is shown here, yet the recovery image is still written.
        await(() -> recoveryImage.size() > 0);
    }

    /** An answer that is not JSON, as a proxy's error page is. */
    private static final String UNREADABLE = "<html>Service unavailable</html>";

    @Test
    public void aFirstGuestLoginWhoseAnswerCannotBeReadFails() {
        SdkImpl.getInstance().onShow(startGame());
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        TGPermissionActivity asking = Robolectric.buildActivity(TGPermissionActivity.class, started[0]).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // The unreadable answer is installed after the permission screen is up, so only the guest
        // registration that follows the answer gets it.
        server.answers.put("/sdk/register/temp", UNREADABLE);
        // A denied answer still leads to the guest registration, and an unreadable reply makes the
        // result start with "2,".
        asking.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(awaitGame("onLoginResult").startsWith("2,"));
    }

    @Test
    public void theLoginScreensGuestEntryTellsWhenTheAnswerCannotBeRead() {
        SdkImpl.getInstance().onAttachContext(startGame());
        LoginDialog login = awaitDialog(LoginDialog.class);
        server.answers.put("/sdk/register/temp", UNREADABLE);
        // The guest entry calls the same registration as the first start, but here the failure
        // shows as the network-error tip.
        press(login, R.id.ll_guest);
        awaitTip(text(R.string.myhw_sdk_string_network_error));
    }

    @Test
    public void aSecondStartLogsInByTheSavedToken() {
        guestStart();
        String first = awaitGame("onLoginResult");
        JsBridge.evaluated.clear();
        // A fresh activity with the token saved by the first login gives back exactly the first
        // result string.
        SdkImpl.getInstance().onShow(startGame());
        assertEquals(first, awaitGame("onLoginResult"));
    }

    @Test
    public void anUnreadableTokenCheckAnswersLoginFailed() {
        guestStart();
        awaitGame("onLoginResult");
        JsBridge.evaluated.clear();
        // A status with no data is answered as a failure with an empty object.
        server.answers.put("/sdk/user/checkToken", "{\"status\":true}");
        SdkImpl.getInstance().onShow(startGame());
        assertEquals("2,{}", awaitGame("onLoginResult"));
    }

    @Test
    public void aTokenNoLongerValidOpensTheLoginScreenWhoseGuestEntryNeedsTheAgreement() {
        AppActivity game = startGame();
        ResourceUtil.saveString(game, "Uid", "100000");
        // The server does not accept this saved pair, so onShow opens the login screen rather than
        // logging in.
        ResourceUtil.saveString(game, "Token", "expired");
        SdkImpl.getInstance().onShow(game);
        LoginDialog login = awaitDialog(LoginDialog.class);
        ((CheckBox) login.findViewById(R.id.cb_register_tip)).setChecked(false);
        press(login, R.id.ll_guest);
        awaitTip(text(R.string.myhw_sdk_string_privacy_tip1));
        assertTrue(login.isShowing());
        ((CheckBox) login.findViewById(R.id.cb_register_tip)).setChecked(true);
        press(login, R.id.ll_guest);
        // a login screen opened by the login call (type 1) answers on this channel
        assertTrue(awaitGame("onSwitchAccount").startsWith("1,"));
        // A successful guest login closes the login screen.
        assertFalse(login.isShowing());
    }

    @Test
    public void switchAccountLogsOutAndTheLoginScreenLogsInAgain() throws Exception {
        AppActivity game = guestStart();
        awaitGame("onLoginResult");
        // The saved pair is read before the switch, because opening the login screen clears the
        // saved Token, as the next assertion checks.
        String uid = ResourceUtil.getPref(game, "Uid", ""), token = ResourceUtil.getPref(game, "Token", "");
        JsBridge.evaluated.clear();
        SdkImpl.getInstance().onAttachContext(game);
        LoginDialog login = awaitDialog(LoginDialog.class);
        assertEquals("", ResourceUtil.getPref(game, "Token", "x"));
        // Polls checkToken with the pair read before the switch until the server answers code
        // "10000". A checked exception is rethrown as AssertionError, an unchecked error the
        // lambda may throw, so it fails the test.
        await(() -> {
            try {
                return "10000".equals(post("/sdk/user/checkToken", "uid", uid, "token", token).getString("code"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        press(login, R.id.ll_guest);
        // a login screen opened by a switch (type 2) answers on the login channel
        assertTrue(awaitGame("onLogin").startsWith("1,"));
    }

    @Test
    public void initsConfigDecidesWhetherGoogleAndFacebookAreOffered() {
        // With only "3" listed, Google is offered and Facebook hidden. The config is shared with
        // later tests, so the finally block puts back the list that offers both.
        server.config.put("sdk_constraint_login", List.of("3"));
        try {
            SdkImpl.getInstance().onAttachContext(startGame());
            LoginDialog login = awaitDialog(LoginDialog.class);
            assertEquals(View.VISIBLE, login.findViewById(R.id.ll_google).getVisibility());
            assertEquals(View.GONE, login.findViewById(R.id.ll_facebook).getVisibility());
        } finally {
            server.config.put("sdk_constraint_login", List.of("2", "3"));
        }
    }

    @Test
    public void anAccountLogsInWithItsPasswordAndNotAnother() throws Exception {
        // The account is made and bound to an e-mail through direct server calls, as from another
        // device, so it is absent from this game's saved list.
        String uid = boundAccount("4", "ann@example.com", "", "secret1");
        AppActivity game = startGame();
        AccountLoginDialog account = accountScreen(game);
        type(account, R.id.et_user, "ann@example.com");
        type(account, R.id.et_password, "secret2");
        press(account, R.id.btn_login);
        awaitTip("Wrong password");
        type(account, R.id.et_password, "secret1");
        press(account, R.id.btn_login);
        String result = awaitGame("onLoginResult");
        // The success payload begins with the uid of the account bound above, which shows the
        // right account logged in.
        assertTrue(result, result.startsWith("1,{\"uid\":\"" + uid + "\""));
    }

    @Test
    public void anAccountLoginTellsWhenTheAnswerCannotBeRead() {
        AccountLoginDialog account = accountScreen(startGame());
        type(account, R.id.et_user, "ann@example.com");
        type(account, R.id.et_password, "secret1");
        // The unreadable answer is set for the password login only, after the fields are filled.
        server.answers.put("/sdk/login/login", UNREADABLE);
        press(account, R.id.btn_login);
        awaitTip(text(R.string.myhw_sdk_string_network_error));
    }

    @Test
    public void accountLoginStopsAtTheFirstEmptyFieldWithItsTip() {
        AccountLoginDialog account = accountScreen(startGame());
        // The checks run in order: account, then password, then agreement. Each press stops at the
        // first failure with its own tip.
        press(account, R.id.btn_login);
        awaitTip(text(R.string.myhw_sdk_string_account_not_null));
        type(account, R.id.et_user, "ann@example.com");
        press(account, R.id.btn_login);
        awaitTip(text(R.string.myhw_sdk_string_password_not_null));
        type(account, R.id.et_password, "secret1");
        ((CheckBox) account.findViewById(R.id.cb_register_tip)).setChecked(false);
        press(account, R.id.btn_login);
        awaitTip(text(R.string.myhw_sdk_string_privacy_tip1));
        // A failed agreement check leaves the account screen open.
        assertTrue(account.isShowing());
    }

    private static UserInfo2 saved(AppActivity game, String name) {
        // get() throws if no saved user has this name, so a missing save fails the test.
        return ResourceUtil.getSavedUserList(game).stream().filter(u -> u.userName.equals(name)).findFirst().get();
    }

    @Test
    public void anEmailLoginIsSavedAsType4AndAPhoneLoginAsType7() throws Exception {
        boundAccount("4", "bea@example.com", "", "pw4");
        // A phone login is bound with its area code, passed separately from the number.
        boundAccount("7", "912345678", "886", "pw7");
        AppActivity game = startGame();
        accountLogin(game, "bea@example.com", "pw4");
        accountLogin(game, "912345678", "pw7");
        // The saved entry's sessionId holds the login type that was used: 4 for the e-mail, 7 for
        // the phone.
        assertEquals("4", saved(game, "bea@example.com").sessionId);
        assertEquals("7", saved(game, "912345678").sessionId);
    }

    @Test
    public void aSavedAccountPickedFromTheListLogsInWithItsSavedPassword() throws Exception {
        String uid = boundAccount("4", "cid@example.com", "", "pw5");
        AppActivity game = startGame();
        accountLogin(game, "cid@example.com", "pw5");
        // After this save, guest1 is the account shown and is row 0 of the list, with the e-mail
        // account at row 1.
        ResourceUtil.saveAccount(game, "1", "guest1", "CODE", true, "0");
        JsBridge.evaluated.clear();
        SdkImpl.getInstance().onAttachContext(game);
        LoginDialog login = awaitDialog(LoginDialog.class);
        assertEquals("guest1", ((TextView) login.findViewById(R.id.tv_account)).getText().toString());
        ((CheckBox) login.findViewById(R.id.cb_userList)).setChecked(true);
        assertTrue(login.accountPopup.isShowing());
        // getView builds the row as the list would, and clicking its account area picks that
        // account and closes the popup.
        login.accountPopup.adapter.getView(1, null, login.accountPopup.listView).findViewById(R.id.ll_account).performClick();
        assertEquals("cid@example.com", ((TextView) login.findViewById(R.id.tv_account)).getText().toString());
        assertFalse(login.accountPopup.isShowing());
        // The screen was opened by a switch, so the saved-password login answers on "onLogin".
        press(login, R.id.btn_login);
        String result = awaitGame("onLogin");
        assertTrue(result, result.startsWith("1,{\"uid\":\"" + uid + "\""));
    }

    @Test
    public void deletingSavedAccountsEmptiesTheListAndTheScreen() {
        AppActivity game = startGame();
        ResourceUtil.saveAccount(game, "1", "guest1", "CODE1", true, "0");
        ResourceUtil.saveAccount(game, "2", "dee@example.com", "pw", false, "4");
        SdkImpl.getInstance().onAttachContext(game);
        LoginDialog login = awaitDialog(LoginDialog.class);
        ((CheckBox) login.findViewById(R.id.cb_userList)).setChecked(true);
        // Row 0 is the account saved last. Deleting it needs the confirm dialog's right button,
        // and afterwards guest1 is shown.
        login.accountPopup.adapter.getView(0, null, login.accountPopup.listView).findViewById(R.id.delete).performClick();
        press(awaitDialog(TypeDialog.class), R.id.rightbtn);
        assertEquals(1, ResourceUtil.getSavedUserList(game).size());
        assertEquals("guest1", ((TextView) login.findViewById(R.id.tv_account)).getText().toString());
        login.accountPopup.adapter.getView(0, null, login.accountPopup.listView).findViewById(R.id.delete).performClick();
        press(awaitDialog(TypeDialog.class), R.id.rightbtn);
        assertTrue(ResourceUtil.getSavedUserList(game).isEmpty());
        assertEquals("", ((TextView) login.findViewById(R.id.tv_account)).getText().toString());
        // Once the list is empty, the account text is blank and loginType falls back to "0".
        assertEquals("0", login.loginType);
    }

    @Test
    public void theAgreementLinksOpenTheirPagesWhichReloadAfterAFailure() throws Exception {
        SdkImpl.getInstance().onAttachContext(startGame());
        LoginDialog login = awaitDialog(LoginDialog.class);
        press(login, R.id.tv_user_agreement);
        PrivacyDialog page = awaitDialog(PrivacyDialog.class);
        WebView web = page.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        // The user agreement link loads the server's agreement page with type=2. The page's
        // heading matches the dialog title.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/sdk/app/agreement?") && url.contains("&type=2&"));
        String title = ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(page(url).contains("<h1>" + title + "</h1>"));
        // the WebView's part: the page fails to load, then loads on the reload
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        press(page, R.id.btn_reload);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(page.findViewById(R.id.wb_success).isShown());
        press(page, R.id.iv_close);
        assertFalse(page.isShowing());
        press(login, R.id.tv_privacy_agreement);
        assertTrue(page(shadowOf(awaitDialog(PrivacyDialog.class).webView).getLastLoadedUrl()).contains("<h1>User Agreement</h1>"));
    }
}
