package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentafen.zombie.R;

import org.json.JSONObject;
import org.junit.Test;

import app.login.ui.LoginDialog;
import app.util.ResourceUtil;
import bridge.JsBridge;
import sdk.SdkImpl;

/** Google and Facebook login from the login screen, through the sign-in stand-ins. */
public class SocialLoginTest extends LoginTestBase {
    /**
     * Opens the login screen by a switch, presses its entry and signs in with this token; returns
     * the uid of the game's result on this channel, once the login screen saved the account under
     * its type.
     */
    private static String signIn(AppActivity game, int entry, int requestCode, String token, String channel) throws Exception {
        JsBridge.evaluated.clear();
        SdkImpl.getInstance().onAttachContext(game);
        LoginDialog login = awaitDialog(LoginDialog.class);
        press(login, entry);
        answerSignIn(game, requestCode, token);
        String result = awaitGame(channel);
        assertTrue(result, result.startsWith("1,"));
        assertFalse(login.isShowing());
        String uid = new JSONObject(result.substring(2)).getString("uid"), type = requestCode == 1001 ? "3" : "2";
        await(() -> ResourceUtil.getSavedUserList(game).stream().anyMatch(u -> u.userId.equals(uid)
                && u.userName.equals(token) && u.sessionId.equals(type)));
        return uid;
    }

    @Test
    public void googleLogsInAndTheSameGoogleAccountIsTheSameAccount() throws Exception {
        AppActivity game = startGame();
        String uid = signIn(game, R.id.ll_google, 1001, "google-id-token", "onLoginResult");
        assertEquals(uid, signIn(game, R.id.ll_google, 1001, "google-id-token", "onLoginResult"));
    }

    @Test
    public void facebookLogsInAndTheSameFacebookAccountIsTheSameAccount() throws Exception {
        AppActivity game = startGame();
        String uid = signIn(game, R.id.ll_facebook, 64206, "facebook-token", "onLogin");
        assertEquals(uid, signIn(game, R.id.ll_facebook, 64206, "facebook-token", "onLogin"));
    }
}
