/*
 * Drives the SDK's pay call from a game order through billing to the game's onPayResult answer,
 * with the login step under test control. Store() reaches the billing client's service object,
 * whose owned list decides what the player has bought and whose products list decides what can be
 * sold. The backend's paidTokens decides whether a purchase is confirmed. Each test reads the
 * outcome from the game's answer, from the order records that getOrders returns, and from what
 * stays in owned. The resume tests rely on orders saved in the "gporder_data" preferences, which
 * the SDK checks again when the activity resumes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import app.billing.BillingClient;
import app.billing.client.api.ProductDetails;
import app.billing2.BillingHelper;
import app.callback.ResultCallback;
import app.sdk.handler.PlatformSdk;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import bridge.JsBridge;
import sdk.SdkImpl;

/** The game's pay call, and the purchase checks on resume and on enterGameView (issue 11). */
public class PayTest extends SdkTestBase {
    /** The map a game hands to the pay call. */
    private static HashMap<String, Object> order() {
        // Every value is a string, numbers included; goodsId gem_60 is the productId that own()
        // and the paid test's product details use.
        HashMap<String, Object> order = new HashMap<>();
        order.put("gameOrder", "G-1");
        order.put("server", "3");
        order.put("money", "0.99");
        order.put("roleLevel", "12");
        order.put("rolename", "Hero");
        order.put("roleid", "77");
        order.put("goodsId", "gem_60");
        order.put("goodsNum", "1");
        order.put("goodName", "60 gems");
        order.put("vipLevel", "0");
        order.put("googlePayType", "0");
        return order;
    }

    /** The Play Store stand-in that the billing client talks to. */
    private static zzm store() {
        // Goes through the BillingHelper singleton, so the same service object is shared by every
        // call in a test; the cast throws ClassCastException if the helper's client is not
        // app.billing's BillingClient.
        return ((BillingClient) BillingHelper.getInstance().billingClient).service;
    }

    /** Sets the store to paid: the player owns a purchase of gem_60. */
    private static Purchase own(String orderId, String token) throws JSONException {
        // The purchase token is what the backend's paidTokens is matched against in the tests
        // below; adding the purchase to owned is what lets the client find it.
        Purchase purchase = new Purchase(new JSONObject().put("orderId", orderId).put("productId", "gem_60")
                .put("purchaseToken", token).put("purchaseState", 0).toString(), "signature");
        store().owned.add(purchase);
        return purchase;
    }

    /** The account's order records, as the order-record screen asks for them. */
    private static JSONArray orders() throws JSONException {
        // The one-element array lets the anonymous callback hand the body back, and await runs the
        // main looper until either callback fills it. A failure also ends the wait, and then
        // reading data.list throws JSONException if the body has no such path.
        String[] answer = new String[1];
        PlatformSdk.httpClient.getOrders("1", "", "", "1", "10", PlatformSdk.gameConfig, new ResultCallback() {
            public void onSuccess(String result) {
                answer[0] = result;
            }

            public void onFailure(String result, IOException e) {
                answer[0] = result;
            }
        }, false);
        await(() -> answer[0] != null);
        return new JSONObject(answer[0]).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void payingLoggedOutAnswersNotLoggedIn() {
        AppActivity game = startGame();
        SdkImpl.getInstance().reportEvent(game, order());
        assertEquals("2,{\"errorMessage\":\"未登录\"}", awaitGame("onPayResult"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        await(() -> !tip.isShowing()); // the tip closes itself
    }

    @Test
    public void anOrderPlacedWithBillingUnpaidAnswersPayFailed() throws JSONException {
        AppActivity game = startGame();
        // Here the player is logged in but the store owns nothing, so the game gets "2,{}", yet
        // the server still holds one order record, whose state is "1".
        loginAsGuest(game);
        SdkImpl.getInstance().reportEvent(game, order());
        assertEquals("2,{}", awaitGame("onPayResult"));
        JSONArray orders = orders();
        assertEquals(1, orders.length());
        assertEquals("1", orders.getJSONObject(0).getString("state"));
    }

    @Test
    public void aPurchasePaidAndConfirmedByTheServerAnswersPaid() throws JSONException {
        AppActivity game = startGame();
        loginAsGuest(game);
        // Product details are set by their fields as they stand, with the game's own package name,
        // so the store has gem_60 to offer.
        ProductDetails gems = new ProductDetails();
        gems.productId = "gem_60";
        gems.productType = "inapp";
        gems.packageName = game.getPackageName();
        gems.pricingInfo = new ProductDetails.PricingInfo();
        gems.pricingInfo.a = "$0.99";
        gems.pricingInfo.b = 990000;
        gems.pricingInfo.c = "USD";
        gems.pricingInfo.d = "offer";
        store().products.add(gems);
        // Both steps are needed for "1,{}": the store must own token-1 and the server must count
        // it as paid.
        own("GPA.1", "token-1");
        server.paidTokens.add("token-1");

        SdkImpl.getInstance().reportEvent(game, order());
        assertEquals("1,{}", awaitGame("onPayResult"));
        // After the server confirms, the purchase leaves owned and the order record moves from
        // state "1" to "7".
        assertTrue(store().owned.isEmpty());
        assertEquals("7", orders().getJSONObject(0).getString("state"));
    }

    @Test
    public void onResumeStoredOrdersAreCheckedAgainUntilTheServerConfirmsThem() {
        // Built through a controller rather than startGame so the test can pause and resume the
        // activity itself.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        loginAsGuest(game.get());
        // what a purchase that the server did not confirm leaves behind
        ResourceUtil.saveOrderInfo(game.get(), "SDK1", "gem_60", "token-2", "0", "3", "0.99");
        // A snapshot of the saved set, taken so that a failed check on resume can be shown to
        // leave it as it was.
        Set<String> stored = game.get().getSharedPreferences("gporder_data", 0).getStringSet("userSet", null);

        // The server does not yet know token-2, so this resume answers "2,{}" and the saved order
        // stays in place to be checked again.
        game.pause().resume();
        assertEquals("2,{}", awaitGame("onPayResult"));
        assertEquals(stored, game.get().getSharedPreferences("gporder_data", 0).getStringSet("userSet", null));

        server.paidTokens.add("token-2");
        // AwaitGame returns the first match in evaluated, so without clearing it the earlier
        // "2,{}" would be found again.
        JsBridge.evaluated.clear();
        game.pause().resume();
        assertEquals("1,{}", awaitGame("onPayResult"));
        // Once the server confirms token-2 the order is removed; getStringSet must still return a
        // set here, or isEmpty throws.
        assertTrue(game.get().getSharedPreferences("gporder_data", 0).getStringSet("userSet", null).isEmpty());
    }

    @Test
    public void enterGameViewConsumesAPreRegistrationReward() throws JSONException {
        AppActivity game = startGame();
        loginAsGuest(game);
        // The owned purchase has an empty orderId; the test passes only when enterGameView leads
        // to it being consumed and owned becomes empty.
        own("", "reward-token");
        // Role keys here are snake case, unlike the pay order map.
        HashMap<String, Object> role = new HashMap<>();
        role.put("server_id", "3");
        role.put("role_id", "77");
        role.put("role_name", "Hero");
        role.put("role_level", "12");
        role.put("vip_level", "0");
        SdkImpl.getInstance().logEvent("enterGameView", role);
        await(() -> store().owned.isEmpty());
    }

    @Test
    public void restoringPairsNoMorePurchasesThanOrdersWereCached() throws JSONException {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        loginAsGuest(game.get());
        // One cached order for gem_60 and two owned gem_60 purchases, only token-3 paid, so only
        // one purchase can be paired with the order.
        ResourceUtil.cacheOrder(game.get(), "SDK1", "gem_60", "", "0", "3", "0.99", "0");
        own("GPA.1", "token-3");
        server.paidTokens.add("token-3");
        Purchase unpaired = own("GPA.2", "token-4");

        game.pause().resume();
        // the paired purchase is checked with the server once, and the game is told once
        assertEquals("1,{}", awaitGame("onPayResult"));
        // Settle waits for running calls to finish and the looper to go idle, so any second
        // onPayResult would already be in evaluated before it is counted.
        settle();
        assertEquals(1, JsBridge.evaluated.stream().filter(s -> s.contains("onPayResult(")).count());
        // List equality checks both size and content: the unpaired GPA.2 is the only purchase
        // left, untouched.
        assertEquals(Collections.singletonList(unpaired), store().owned);
    }
}
