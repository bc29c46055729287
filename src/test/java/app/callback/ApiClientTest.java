/*
 * Exercises ApiClient end to end over the network. registerGuest asks for a temporary account and
 * keeps the returned uid and token in GlobalState; sessionParams reads them back for every form
 * post, so each test registers before it posts. Each call hands an answer callback a one-slot
 * array and then waits until the slot is filled, which turns the asynchronous client into
 * sequential test steps.
 */
package app.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.SdkTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;

import app.sdk.ApiUrls;
import app.support.GlobalState;
import app.support.SdkConfig;

public class ApiClientTest extends SdkTestBase {
    private final ApiClient client = new ApiClient(RuntimeEnvironment.getApplication());
    private final SdkConfig config = new SdkConfig();

    /** Posts through ApiClient and waits for the answer on the main looper. */
    private JSONObject post(String url) throws Exception {
        // A one-element array, because the anonymous callback can only capture effectively final
        // variables; it stays null until either callback fills it, and that is what await polls.
        String[] body = new String[1];
        client.postForm(url, sessionParams(), answer(body), false);
        await(() -> body[0] != null);
        return new JSONObject(body[0]);
    }

    private static ResultCallback answer(String[] body) {
        return new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }

            @Override
            public void onFailure(String tag, java.io.IOException e) {
                // A failure is turned into a JSON object too, so await still ends and the caller's
                // parse still succeeds; the failed key then makes the test's later lookups fail
                // instead of hanging.
                body[0] = "{\"failed\":\"" + e.getMessage() + "\"}";
            }
        };
    }

    private void registerGuest() throws Exception {
        String[] body = new String[1];
        client.registerTempAccount(config, answer(body), false);
        await(() -> body[0] != null);
        JSONObject data = new JSONObject(body[0]).getJSONObject("data");
        // The uid goes into GlobalState.errorCode and the token into GlobalState.userId, the same
        // fields sessionParams reads.
        GlobalState.errorCode = data.getString("uid");
        GlobalState.userId = data.getString("token");
    }

    private static HashMap<String, Object> sessionParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", GlobalState.errorCode);
        params.put("token", GlobalState.userId);
        return params;
    }

    @Test
    public void guestTokenIsAcceptedUntilLogout() throws Exception {
        registerGuest();

        // The new guest's token is accepted; after logout the same uid and token come back with
        // status false and code 10000.
        assertTrue(post(ApiUrls.checkTokenUrl).getBoolean("status"));
        post(ApiUrls.logoutUrl);
        JSONObject stale = post(ApiUrls.checkTokenUrl);
        assertEquals(false, stale.getBoolean("status"));
        assertEquals("10000", stale.getString("code"));
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        registerGuest();

        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String[] upload = new String[1];
        client.uploadImages(config, "image", "a.png", Collections.singletonList(image), answer(upload), false);
        await(() -> upload[0] != null);
        String url = new JSONObject(upload[0]).getJSONObject("data").getString("image_url");
        // The returned image_url is fetched directly and must give back exactly the seven uploaded
        // bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }
}
