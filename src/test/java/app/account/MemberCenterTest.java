/*
 * Drives the user center through its dialogs the way a player would, with the inherited
 * SdkTestBase helpers starting the game, answering requests from the server and waiting on dialogs
 * and script calls. The game's user-center call, SdkImpl.onInitComplete, opens AccountBindDialog
 * for a logged-in player and otherwise a tip or the account login. From the center the tests bind
 * email, phone, Google and Facebook, follow a community link, delete the account and browse order
 * records by month and state.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentafen.zombie.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SdkTestBase;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import app.dialog.popup.TrackedDialog;
import app.login.ui.AccountLoginDialog;
import app.net.HttpClient;
import app.sdk.handler.PlatformSdk;
import app.support.Reply;
import app.support.ReplyThread;
import app.support.ThreadWrapper;
import app.tip.TipDialog;
import bridge.JsBridge;
import sdk.SdkImpl;

/** The user center as a player reaches it: the game's user-center call, then its buttons. */
public class MemberCenterTest extends SdkTestBase {

    /** A new device's guest, logged in through the SDK's own first-run path. */
    private AppActivity loggedInAsGuest() {
        AppActivity activity = startGame();
        // The guest login's script result must begin with code 1, success.
        assertTrue(loginAsGuest(activity).startsWith("1,"));
        return activity;
    }

    private static AccountBindDialog openMemberCenter() {
        // The game's user-center call; with a session it opens AccountBindDialog, which this waits
        // for.
        SdkImpl.getInstance().onInitComplete();
        return awaitDialog(AccountBindDialog.class);
    }

    private static void awaitTip(String text) {
        // Matches only when the newest dialog is a tip with exactly this text, so an older tip
        // with other words does not end the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString()));
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserCenterAsksForALoginFirst() {
        AppActivity activity = startGame();
        awaitGame("onInitResult");
        // Initialisation has finished but no one has logged in, so the user-center call answers
        // with the not-logged-in tip.
        SdkImpl.getInstance().onInitComplete();
        awaitTip(activity.getString(R.string.myhw_sdk_string_not_login));
    }

    @Test
    public void aGuestSeesTheMemberCenterWithNothingBound() {
        loggedInAsGuest();
        AccountBindDialog center = openMemberCenter();
        // A guest's ID is guest followed by digits.
        assertTrue(text(center, R.id.tv_id).matches("ID: guest\\d+"));
        for (int status : new int[]{R.id.tv_fb_status, R.id.tv_gg_status, R.id.tv_phone_status, R.id.tv_email_status}) {
            assertEquals("Not bound", text(center, status));
        }
        // init's config offers Facebook and Google and three community links
        assertEquals(View.VISIBLE, center.findViewById(R.id.rl_fb).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_community_youtube).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.btn_red).getVisibility());
    }

    @Test
    public void anUnreadableUserInfoOpensTheAccountLogin() {
        loggedInAsGuest();
        // getInfo succeeds with an empty data object; the center cannot read the user from it and
        // opens the account login instead.
        server.answers.put("/sdk/user/getInfo", "{\"status\":true,\"data\":{}}");
        SdkImpl.getInstance().onInitComplete();
        awaitDialog(AccountLoginDialog.class);
    }

    @Test
    public void aBoundRowShowsItsAccountAndTakesNoMoreTaps() {
        AppActivity activity = startGame();
        // Builds the center's input by hand: seven replies, of which only the third has sender "1"
        // and content, the address the Google row then shows.
        ReplyThread thread = new ReplyThread();
        thread.id = "player";
        thread.subject = "2";
        thread.replies = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Reply reply = new Reply();
            reply.sender = i == 2 ? "1" : "0";
            reply.content = i == 2 ? "someone@gmail.example" : "";
            thread.replies.add(reply);
        }
        ThreadWrapper info = new ThreadWrapper();
        info.thread = thread;
        // Built directly rather than through the user-center call, so what it shows comes from the
        // hand-made thread.
        AccountBindDialog center = new AccountBindDialog(info, activity, null, null, null);
        center.show();
        assertEquals("someone@gmail.example", text(center, R.id.tv_google_account));
        assertEquals("Bound", text(center, R.id.tv_gg_status));
        // A bound row is disabled, so tapping it starts no new binding; the unbound Facebook row
        // stays enabled.
        assertFalse(center.findViewById(R.id.tv_google_account).isEnabled());
        assertEquals("Not bound", text(center, R.id.tv_fb_status));
        assertTrue(center.findViewById(R.id.tv_fb_account).isEnabled());
        // unread replies light the badge
        assertEquals(View.VISIBLE, center.findViewById(R.id.btn_red).getVisibility());
    }

    @Test
    public void anEmailIsBoundWithTheCodeTheServerSent() {
        AppActivity activity = loggedInAsGuest();
        openMemberCenter().findViewById(R.id.tv_email_account).performClick();
        BindEmailDialog bind = awaitDialog(BindEmailDialog.class);
        // Submitting with the email empty gives the not-null tip and leaves the bind dialog open
        // for the next steps.
        bind.findViewById(R.id.btn_submit).performClick();
        awaitTip(activity.getString(R.string.myhw_sdk_string_email_not_null));

        // The random eight-character part makes a new address each run.
        String email = "player" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        type(bind, R.id.et_email, email);
        bind.findViewById(R.id.tv_get_verification_code).performClick();
        // Sending the code is asynchronous; the wait ends once the server has recorded a code for
        // this address, and that code is typed below.
        await(() -> server.lastCode(email) != null);
        type(bind, R.id.et_verification_code, "wrong");
        type(bind, R.id.et_new_password, "secret1");
        type(bind, R.id.et_confirm_password, "secret1");
        bind.findViewById(R.id.btn_submit).performClick();
        // A wrong code is refused with the server's message, and the dialog stays for a second
        // try.
        awaitTip("Wrong or used verification code");

        type(bind, R.id.et_verification_code, server.lastCode(email));
        bind.findViewById(R.id.btn_submit).performClick();
        // Success returns to the center, which now shows the address as bound.
        AccountBindDialog center = awaitDialog(AccountBindDialog.class);
        assertEquals(email, text(center, R.id.tv_email_account));
        assertEquals("Bound", text(center, R.id.tv_email_status));
    }

    @Test
    public void aPhoneIsBoundUnderTheChosenAreaCode() {
        AppActivity activity = loggedInAsGuest();
        openMemberCenter().findViewById(R.id.tv_phone_account).performClick();
        BindPhoneDialog bind = awaitDialog(BindPhoneDialog.class);
        bind.findViewById(R.id.tv_get_verification_code).performClick();
        // Asking for a code with no number typed gives the account-not-null tip.
        awaitTip(activity.getString(R.string.myhw_sdk_string_account_not_null));

        // the area-code popup: pick its second entry
        bind.areaCodeCheckBox.setChecked(true);
        assertTrue(bind.areaCodePopup.isShowing());
        ListView codes = bind.areaCodePopup.getContentView().findViewById(R.id.listaccuont);
        // Builds the popup list's row at index 1 and taps it; that entry sets the area-code text
        // to +852.
        codes.getAdapter().getView(1, null, codes).findViewById(R.id.ll_areacode).performClick();
        assertEquals("+852", text(bind, R.id.tv_phone_area_code));

        // nextInt gives 0 to 89999999, so the number always has eight digits, 10000000 to
        // 99999999.
        String phone = String.valueOf(10000000 + new Random().nextInt(90000000));
        type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.tv_get_verification_code).performClick();
        await(() -> server.lastCode(phone) != null);
        type(bind, R.id.et_verification_code, server.lastCode(phone));
        type(bind, R.id.et_new_password, "secret1");
        type(bind, R.id.et_confirm_password, "secret1");
        bind.findViewById(R.id.btn_submit).performClick();
        AccountBindDialog center = awaitDialog(AccountBindDialog.class);
        assertEquals(phone, text(center, R.id.tv_phone_account));
        assertEquals("Bound", text(center, R.id.tv_phone_status));
    }

    /** Presses the row, signs in with this token and waits for the row to show it bound. */
    private static void bindBySignIn(AppActivity activity, int row, int status, int requestCode, String token) {
        // The request code picks the provider: the callers pass 1001 for Google and 64206 for
        // Facebook.
        AccountBindDialog center = openMemberCenter();
        center.findViewById(row).performClick();
        answerSignIn(activity, requestCode, token);
        awaitTip("Bound successfully");
        // The row must show the token as its account as well as the Bound status.
        await(() -> text(center, status).equals("Bound") && text(center, row).equals(token));
        // and on the next open
        center.dismiss();
        // A fresh center from the user-center call must still show Bound, so the binding outlived
        // the dialog that made it.
        assertEquals("Bound", text(openMemberCenter(), status));
    }

    @Test
    public void googleIsBoundBySigningIn() {
        bindBySignIn(loggedInAsGuest(), R.id.tv_google_account, R.id.tv_gg_status, 1001, "google-bind-token");
    }

    @Test
    public void facebookIsBoundBySigningIn() {
        bindBySignIn(loggedInAsGuest(), R.id.tv_fb_account, R.id.tv_fb_status, 64206, "facebook-bind-token");
    }

    @Test
    public void aCancelledSignInLeavesTheMemberCenterWithItsTip() {
        AppActivity activity = loggedInAsGuest();
        AccountBindDialog center = openMemberCenter();
        // Each row holds the account view, the status view and the sign-in request code of one
        // provider.
        int[][] rows = {{R.id.tv_google_account, R.id.tv_gg_status, 1001}, {R.id.tv_fb_account, R.id.tv_fb_status, 64206}};
        for (int[] row : rows) {
            // The newest dialog before the tap; waiting for a different one keeps the second round
            // from accepting the first round's failure tip.
            Dialog before = ShadowDialog.getLatestDialog();
            center.findViewById(row[0]).performClick();
            // A null token answers the sign-in as cancelled.
            answerSignIn(activity, row[2], null);
            await(() -> ShadowDialog.getLatestDialog() != before);
            awaitTip(activity.getString(R.string.myhw_sdk_string_binding_fail));
            // The failure tip opens over the center without closing it, and the row stays unbound.
            assertTrue(center.isShowing());
            assertEquals("Not bound", text(center, row[1]));
        }
    }

    @Test
    public void aCommunityIconOpensItsLink() {
        loggedInAsGuest();
        openMemberCenter().findViewById(R.id.iv_community_discord).performClick();
        // The tap starts a view intent; the shadow application records it in place of opening a
        // browser.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/community/discord", view.getDataString());
    }

    @Test
    public void deletingTheAccountNeedsTheBoxAndEndsItsToken() throws Exception {
        AppActivity activity = loggedInAsGuest();
        openMemberCenter().findViewById(R.id.btn_delete_account).performClick();
        DeleteAccountDialog delete = awaitDialog(DeleteAccountDialog.class);
        // page reads the content behind the web view's last loaded URL; the deletion notice must
        // be its heading.
        assertTrue(page(shadowOf(delete.webView).getLastLoadedUrl()).contains("<h1>Account Deletion Notice</h1>"));
        delete.findViewById(R.id.btn_next).performClick();
        // Next without the confirmation box ticked is refused with tip1.
        awaitTip(activity.getString(R.string.myhw_sdk_string_delete_account_tip1));

        delete.findViewById(R.id.cb_register_tip).performClick();
        delete.findViewById(R.id.btn_next).performClick();
        awaitTip("Your account has been deleted");
        // the user center now finds the session refused and offers the login
        SdkImpl.getInstance().onInitComplete();
        // After deletion the session is refused, so the user-center call now opens the account
        // login.
        awaitDialog(AccountLoginDialog.class);
    }

    private static void awaitRows(OrderRecordDialog records, int count) {
        // Orders load asynchronously, so tests wait for the adapter count rather than reading it
        // once.
        await(() -> records.orderList.getAdapter().getCount() == count);
    }

    /** The game pays for goods: the order is placed, then refused by the unpaid billing stand-in. */
    private static void placeUnpaidOrder(AppActivity activity, String goods) {
        HashMap<String, Object> order = new HashMap<>();
        order.put("gameOrder", "G-" + goods);
        order.put("goodsId", goods);
        order.put("goodName", goods);
        // 0.99 is the amount the detail dialog later shows as 0.99  USD.
        order.put("money", "0.99");
        order.put("server", "1");
        order.put("googlePayType", "0");
        // Clearing the evaluated scripts lets awaitGame find this order's onPayResult and not an
        // earlier one.
        JsBridge.evaluated.clear();
        SdkImpl.getInstance().reportEvent(activity, order);
        // 2,{} is code 2, failure, with no data.
        assertEquals("2,{}", awaitGame("onPayResult"));
    }

    @Test
    public void theOrderRecordsListTheMonthsOrdersByState() {
        AppActivity activity = loggedInAsGuest();
        for (String goods : new String[]{"gems10", "gems50"}) {
            placeUnpaidOrder(activity, goods);
        }
        openMemberCenter().findViewById(R.id.btn_order_check).performClick();
        OrderRecordDialog records = awaitDialog(OrderRecordDialog.class);
        // Both orders fall in this month, where the list starts.
        awaitRows(records, 2);
        String thisMonth = text(records, R.id.tv_time);
        // billing here is unpaid: no order succeeded, both failed
        records.findViewById(R.id.btn_success).performClick();
        // The success filter shows none, the fail filter both.
        awaitRows(records, 0);
        records.findViewById(R.id.btn_fail).performClick();
        awaitRows(records, 2);
        // the chosen state holds across months; last month had no orders
        records.findViewById(R.id.btn_last_month).performClick();
        // Last month has no orders; returning to this month brings back both under the still
        // chosen fail filter and the same month label.
        awaitRows(records, 0);
        records.findViewById(R.id.btn_next_month).performClick();
        awaitRows(records, 2);
        assertEquals(thisMonth, text(records, R.id.tv_time));

        // the second row's order is the one the detail shows
        String second = records.orders.get(1).orderNumber;
        // The two rows hold different orders, so the detail check below tells them apart.
        assertNotEquals(records.orders.get(0).orderNumber, second);
        // Tapping position 1 must open the detail of the second row's order, with the amount text
        // 0.99, two spaces and USD.
        records.orderList.performItemClick(null, 1, 1);
        OrderDetailDialog detail = awaitDialog(OrderDetailDialog.class);
        assertEquals(second, text(detail, R.id.tv_order_number1));
        assertEquals("0.99  USD", text(detail, R.id.tv_recharge_amount));
        detail.findViewById(R.id.iv_back).performClick();
        // Back from the detail returns to the records, and back from the records to the center.
        awaitDialog(OrderRecordDialog.class).findViewById(R.id.iv_back).performClick();
        awaitDialog(AccountBindDialog.class);
    }

    @Test
    public void aMonthEndsOnItsLastDayAndNextStopsAtThisYear() {
        AppActivity activity = loggedInAsGuest();
        OrderRecordDialog records = new OrderRecordDialog(activity, null, PlatformSdk.gameConfig, PlatformSdk.httpClient);
        records.show();
        // Month is 1-based and the label reads year-month. Going back from March 2024 gives
        // February, ending on the 29th since 2024 is a leap year.
        records.year = 2024;
        records.month = 3;
        records.findViewById(R.id.btn_last_month).performClick();
        assertEquals("2024-2-1 2024-2-29 2024-2", records.startDate + " " + records.endDate + " " + text(records, R.id.tv_time));
        // From January, back goes to December of the year before.
        records.month = 1;
        records.findViewById(R.id.btn_last_month).performClick();
        assertEquals("2023-12-1 2023-12-31", records.startDate + " " + records.endDate);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // From December of last year, next goes to January of this year.
        records.year = year - 1;
        records.findViewById(R.id.btn_next_month).performClick();
        assertEquals(year + "-1-1 " + year + "-1-31", records.startDate + " " + records.endDate);
        // From December of this year, next stays in December: it never moves past the current
        // year.
        records.month = 12;
        records.findViewById(R.id.btn_next_month).performClick();
        assertEquals(year + "-12-1 " + year + "-12-31", records.startDate + " " + records.endDate);
    }

    @Test
    public void theOrderRecordsShownAgainKeepTheChosenState() {
        AppActivity activity = loggedInAsGuest();
        placeUnpaidOrder(activity, "gems10");
        OrderRecordDialog records = new OrderRecordDialog(activity, null, PlatformSdk.gameConfig, PlatformSdk.httpClient);
        records.show();
        awaitRows(records, 1);
        records.findViewById(R.id.btn_success).performClick();
        awaitRows(records, 0);
        records.dismiss();
        records.show();
        // Showing again reloads; once the loading dialog closes, the success button is still
        // disabled as the chosen state and its list is still empty.
        await(() -> !PlatformSdk.httpClient.loadingDialog.isShowing());
        // "success" is still the chosen state, and its list is still empty
        assertFalse(records.successButton.isEnabled());
        assertEquals(0, records.orderList.getAdapter().getCount());
    }
}
