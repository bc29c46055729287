/*
 * Walks the guest-recovery and password-reset screens as a player would, typing and pressing
 * through each dialog and checking each validation tip before the path that succeeds. Accounts are
 * prepared on the backend first with guestElsewhere, bind or boundAccount. Verification codes are
 * read back from server.lastCode. Each flow ends by proving that the game got a successful login
 * for the expected account, or that the expected next screen opened.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentafen.zombie.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Objects;

import app.account.BindEmailDialog;
import app.login.ui.AccountLoginDialog;
import app.login.ui.ForgotPasswordEmailDialog;
import app.login.ui.ForgotPasswordPhoneDialog;
import app.login.ui.LoginDialog;
import app.login.ui.RecoverBindDialog;
import app.login.ui.RecoverGuestDialog;
import app.login.ui.ResetPasswordDialog;
import app.login.ui.ResetPasswordEmailDialog;
import app.login.ui.ResetPasswordPhoneDialog;
import app.util.ResourceUtil;
import bridge.JsBridge;
import sdk.SdkImpl;

public class RecoverAndResetTest extends LoginTestBase {
    @Test
    public void aGuestsRecoveryCodeBringsTheSameAccountBack() throws Exception {
        JSONObject made = guestElsewhere();
        // Guest[0] holds the account name and guest[1] the recovery code, both taken from the JSON
        // that guestElsewhere returns.
        String[] guest = {made.getString("account"), made.getString("recoverycode")};
        AppActivity game = startGame();
        press(accountScreen(game), R.id.tv_find_temp_account);
        RecoverGuestDialog recover = awaitDialog(RecoverGuestDialog.class);
        // The checks come in order: an empty account gives its tip first, then an empty recovery
        // code, then the server's wrong-code message; only the right code reaches onLogin.
        press(recover, R.id.btn_next);
        awaitTip(text(R.string.myhw_sdk_string_account_not_null));
        type(recover, R.id.et_account, guest[0]);
        press(recover, R.id.btn_next);
        awaitTip(text(R.string.myhw_sdk_string_recovery_code_not_null));
        type(recover, R.id.et_recovery_code, "WRONG");
        press(recover, R.id.btn_next);
        awaitTip("Wrong account or recovery code");
        type(recover, R.id.et_recovery_code, guest[1]);
        press(recover, R.id.btn_next);
        String result = awaitGame("onLogin");
        // The result is passed as the failure message so that a failing run prints the whole
        // answer; "1," marks success and name must equal the recovered account.
        assertTrue(result, result.startsWith("1,") && result.contains("\"name\":\"" + guest[0] + "\""));
        assertEquals(guest[0], ResourceUtil.getPref(game, "Account", ""));
        // the submit's own log lines leave out the recovery code, as it was sent
        String sent = ResourceUtil.encryptPassword(guest[1]);
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> (log.tag + log.msg).contains("临时账号---登陆上传服务器") && log.msg.contains(sent)));
        // nothing is bound to a guest: the next screen offers binding
        press(awaitDialog(RecoverBindDialog.class), R.id.ll_email);
        awaitDialog(BindEmailDialog.class);
    }

    @Test
    public void aRecoveredGuestBoundToAnEmailIsOfferedThePasswordReset() throws Exception {
        JSONObject guest = guestElsewhere();
        // Binding an email to the guest changes what recovery leads to: ResetPasswordDialog
        // showing that email instead of the binding offer.
        bind(guest, "4", "gil@example.com", "", "pw8");
        press(accountScreen(startGame()), R.id.tv_find_temp_account);
        RecoverGuestDialog recover = awaitDialog(RecoverGuestDialog.class);
        type(recover, R.id.et_account, guest.getString("account"));
        type(recover, R.id.et_recovery_code, guest.getString("recoverycode"));
        press(recover, R.id.btn_next);
        ResetPasswordDialog reset = awaitDialog(ResetPasswordDialog.class);
        assertEquals("gil@example.com", ((TextView) reset.findViewById(R.id.tv_email)).getText().toString());
        press(reset, R.id.btn_reset_password);
        awaitDialog(ForgotPasswordEmailDialog.class);
    }

    /** Sends a code from the screen and returns it, as the mail or the message brings it. */
    private static String code(TextView getCode, String account) {
        // The code from before the click is kept so that the wait ends only on a new one;
        // Objects.equals also copes with null when no code was sent yet. The second wait makes
        // sure the click was handled, shown by the button disabling itself.
        String before = server.lastCode(account);
        getCode.performClick();
        await(() -> !Objects.equals(before, server.lastCode(account)));
        await(() -> !getCode.isEnabled());
        return server.lastCode(account);
    }

    /**
     * Types the account (into field) and its code on the forgot-password screen, sets the new
     * password on the reset screen, then logs in with it and not with the old one.
     */
    private static void resetsAndLogsInWithTheNewPasswordAndNotTheOld(Dialog forgot, int field, Class<? extends Dialog> screen,
                                                                      String uid, String user, String old, String now) {
        // Field is the id of the account input, email or phone, and screen is the reset dialog
        // class expected after the code is accepted.
        type(forgot, field, user);
        type(forgot, R.id.et_verification_code, code(forgot.findViewById(R.id.tv_get_verification_code), user));
        press(forgot, R.id.btn_next);
        Dialog reset = awaitDialog(screen);
        type(reset, R.id.et_new_password, now);
        type(reset, R.id.et_confirm_password, now);
        press(reset, R.id.btn_next);
        awaitTip("Password changed, please log in");
        AccountLoginDialog account = awaitDialog(AccountLoginDialog.class);
        type(account, R.id.et_user, user);
        // Logging in with the old password must give "Wrong password" before the new one is tried,
        // which proves the reset replaced it.
        type(account, R.id.et_password, old);
        press(account, R.id.btn_login);
        awaitTip("Wrong password");
        type(account, R.id.et_password, now);
        press(account, R.id.btn_login);
        // The prefix check needs uid to be the first key in the game's login JSON.
        assertTrue(awaitGame("onLoginResult").startsWith("1,{\"uid\":\"" + uid + "\""));
    }

    @Test
    public void anEmailAccountResetsItsPasswordWithTheMailedCode() throws Exception {
        // BoundAccount returns the uid that the final login must match; an email account passes an
        // empty area code, while the phone test passes 852 with the number.
        String uid = boundAccount("4", "eve@example.com", "", "old1");
        press(accountScreen(startGame()), R.id.tv_forgot__password);
        ForgotPasswordEmailDialog forgot = awaitDialog(ForgotPasswordEmailDialog.class);
        resetsAndLogsInWithTheNewPasswordAndNotTheOld(forgot, R.id.et_email, ResetPasswordEmailDialog.class, uid, "eve@example.com", "old1", "new1");
    }

    @Test
    public void aPhoneAccountPicksItsAreaCodeAndResetsItsPasswordWithTheTextedCode() throws Exception {
        String uid = boundAccount("7", "987654321", "852", "old2");
        press(accountScreen(startGame()), R.id.tv_forgot__password);
        // The phone form is reached from the email form through btn_phone.
        press(awaitDialog(ForgotPasswordEmailDialog.class), R.id.btn_phone);
        ForgotPasswordPhoneDialog forgot = awaitDialog(ForgotPasswordPhoneDialog.class);
        ((CheckBox) forgot.findViewById(R.id.cb_areaCodeList)).setChecked(true);
        assertTrue(forgot.areaCodePopup.isShowing());
        forgot.areaCodePopup.adapter.getView(1, null, forgot.areaCodePopup.listView).findViewById(R.id.ll_areacode).performClick();
        assertEquals("+852", ((TextView) forgot.findViewById(R.id.tv_phone_area_code)).getText().toString());
        assertFalse(forgot.areaCodePopup.isShowing());
        resetsAndLogsInWithTheNewPasswordAndNotTheOld(forgot, R.id.et_phone, ResetPasswordPhoneDialog.class, uid, "987654321", "old2", "new2");
    }

    @Test
    public void aResetStopsAtAnEmptyFieldAWrongCodeOrUnequalPasswordsAndKeepsThePasswordTrimmed() throws Exception {
        String uid = boundAccount("4", "fay@example.com", "", "old3");
        AppActivity game = startGame();
        press(accountScreen(game), R.id.tv_forgot__password);
        ForgotPasswordEmailDialog forgot = awaitDialog(ForgotPasswordEmailDialog.class);
        // The checks come in order: an empty email, then a malformed one ("fay") when a code is
        // asked for, then an empty code, and after that a wrong code.
        press(forgot, R.id.btn_next);
        awaitTip(text(R.string.myhw_sdk_string_account_not_null));
        type(forgot, R.id.et_email, "fay");
        press(forgot, R.id.tv_get_verification_code);
        awaitTip(text(R.string.myhw_sdk_string_account_error));
        type(forgot, R.id.et_email, "fay@example.com");
        press(forgot, R.id.btn_next);
        awaitTip(text(R.string.myhw_sdk_string_verification_code_not_null));
        String code = code(forgot.findViewById(R.id.tv_get_verification_code), "fay@example.com");
        // A six-digit code that is surely not the real one: if the mailed code is 000000 the test
        // types 000001, otherwise 000000.
        type(forgot, R.id.et_verification_code, code.equals("000000") ? "000001" : "000000");
        press(forgot, R.id.btn_next);
        awaitTip("Wrong or used verification code");
        type(forgot, R.id.et_verification_code, code);
        press(forgot, R.id.btn_next);
        ResetPasswordEmailDialog reset = awaitDialog(ResetPasswordEmailDialog.class);
        // On the reset screen an empty password is refused first, then new3 against new4 is
        // refused as unequal.
        press(reset, R.id.btn_next);
        awaitTip(text(R.string.myhw_sdk_string_password_not_null));
        type(reset, R.id.et_new_password, "new3");
        type(reset, R.id.et_confirm_password, "new4");
        press(reset, R.id.btn_next);
        awaitTip(text(R.string.myhw_sdk_string_password_inconformity));
        // " new3 " equals "new3" only once trimmed, so this is accepted only if the screen trims
        // before it compares.
        type(reset, R.id.et_confirm_password, " new3 ");
        press(reset, R.id.btn_next);
        awaitTip("Password changed, please log in");
        // the reset saved the account with the trimmed password: it logs in from the list
        JsBridge.evaluated.clear();
        SdkImpl.getInstance().onAttachContext(game);
        LoginDialog login = awaitDialog(LoginDialog.class);
        assertEquals("fay@example.com", ((TextView) login.findViewById(R.id.tv_account)).getText().toString());
        // The list login uses the saved password, so success shows that the reset saved "new3",
        // trimmed.
        press(login, R.id.btn_login);
        assertTrue(awaitGame("onLogin").startsWith("1,{\"uid\":\"" + uid + "\""));
    }
}
