package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.rentafen.zombie.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.login.ui.AccountLoginDialog;
import app.login.ui.LoginDialog;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import bridge.JsBridge;
import sdk.SdkImpl;

/** What the login tests share: the dialogs on screen, typing and pressing, accounts made elsewhere. */
public abstract class LoginTestBase extends SdkTestBase {
    private static int devices;

    /** Waits for a tip with this text. */
    protected static void awaitTip(String text) {
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TipDialog
                && ((TipDialog) d).messageView.getText().toString().equals(text)));
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void press(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
    }

    /** Opens the login screen by a switch, then the account login screen. */
    protected static AccountLoginDialog accountScreen(AppActivity game) {
        SdkImpl.getInstance().onAttachContext(game);
        press(awaitDialog(LoginDialog.class), R.id.ll_account);
        return awaitDialog(AccountLoginDialog.class);
    }

    protected static String accountLogin(AppActivity game, String user, String password) {
        JsBridge.evaluated.clear();
        AccountLoginDialog account = accountScreen(game);
        type(account, R.id.et_user, user);
        type(account, R.id.et_password, password);
        press(account, R.id.btn_login);
        return awaitGame("onLoginResult");
    }

    /** A backend call as another device makes it: the answer's JSON. */
    protected static JSONObject post(String path, String... keysAndValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A guest account made on another device: its account, recoverycode, uid and token. */
    protected static JSONObject guestElsewhere() throws Exception {
        return post("/sdk/register/temp", "did", "device-" + ++devices).getJSONObject("data");
    }

    /** Binds the account to an e-mail (type 4) or a phone (type 7) with this password. */
    protected static void bind(JSONObject account, String type, String id, String area, String password) throws Exception {
        String uid = account.getString("uid"), token = account.getString("token");
        post("/sdk/verification_code/send", "type", "2", "account", id, "area_code", area, "uid", uid, "token", token);
        assertTrue(post("/sdk/user/bindThirdparty", "uid", uid, "token", token, "login_type", type, "openid", id,
                "area_code", area, "verification_code", server.lastCode(id),
                "ptoken", ResourceUtil.encryptPassword(password)).getBoolean("status"));
    }

    /** An account made on another device and bound to an e-mail or a phone: its uid. */
    protected static String boundAccount(String type, String id, String area, String password) throws Exception {
        JSONObject account = guestElsewhere();
        bind(account, type, id, area, password);
        return account.getString("uid");
    }
}
