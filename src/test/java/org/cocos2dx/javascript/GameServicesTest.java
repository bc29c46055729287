/*
 * Exercises the game's external services under Robolectric and checks what reaches the script side
 * through awaitGame. A guest login followed by onClose starts the Play review screen, and running
 * that screen yields onReviewResult. A login call given a URL starts a share screen for a result,
 * whose OK answer is recorded in ShareResultBridge. Starting the Firebase messaging service passes
 * a message's sender, or a new token, to the game.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.rentafen.zombie.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.sdk.callback.Marker;
import calls.CallNative;
import calls.ShareResultBridge;
import sdk.SdkImpl;

/** The in-app review, the Facebook share and push messages, through their stand-ins. */
public class GameServicesTest extends SdkTestBase {
    @Test
    public void theReviewGivesTheGameItsResult() {
        AppActivity game = startGame();
        loginAsGuest(game);
        // The review intent is asked for only after a guest login. It is read from the
        // application's shadow, not the activity's.
        SdkImpl.getInstance().onClose();
        // the system's part: start the review screen the SDK asked for
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), review.getComponent().getClassName());
        // setup() runs the review activity's lifecycle, which produces the result. "1,{}" is the
        // same success prefix the login results carry, followed by an empty object.
        Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, review).setup();
        assertEquals("1,{}", awaitGame("onReviewResult"));
    }

    @Test
    public void aShareGivesTheGameItsResult() {
        AppActivity game = startGame();
        // lastResult is a static field shared across tests, so it is reset to make the check below
        // depend only on this share.
        ShareResultBridge.instance.lastResult = null;
        SdkImpl.getInstance().startLogin(game, "https://example.com/game", new Marker() {
        });
        // the share screen answers as Facebook's does: shared
        ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        // The request code must be the one the game routes to the share handling when the result
        // comes back.
        assertEquals(100003, share.requestCode);
        shadowOf(game).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        // An OK result is recorded in the bridge as 0.
        assertEquals(Integer.valueOf(0), ShareResultBridge.instance.lastResult);
    }

    @Test
    public void aPushMessageAndANewTokenReachTheGame() {
        // An intent with no action and a "from" extra is delivered as a message; the game receives
        // the sender quoted as a JSON string.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("from", "123456789"))
                .create().startCommand(0, 1);
        assertEquals("\"123456789\"", awaitGame("onMessageReceivedByFireBase"));
        // The NEW_TOKEN action carries the token in its "token" extra. The token is both kept in
        // CallNative.firebaseToken and sent to the game, quoted.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token")).create().startCommand(0, 1);
        assertEquals("push-token", CallNative.firebaseToken);
        assertEquals("\"push-token\"", awaitGame("onFirebaseToken"));
    }

    @Test
    public void aPushMessageFromANamedSenderReachesTheGameAsText() {
        // A sender made of letters is also quoted, as a numeric one is.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("from", "news-sender"))
                .create().startCommand(0, 1);
        assertEquals("\"news-sender\"", awaitGame("onMessageReceivedByFireBase"));
    }
}
