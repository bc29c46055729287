/*
 * Drives the SDK's customer-service screens end to end on Robolectric: a ticket list, a feedback
 * form and a chat per ticket, with the base class's server answering requests. loggedIn gives each
 * test a fresh guest session, shown waits for a dialog once its requests are answered, and
 * pickPicture plays the permission page and the image picker. Tests create tickets, attach
 * pictures, make the server answer, and check both what the dialogs show and what the server
 * records.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.means.permissions.TGPermissionActivity;
import com.rentafen.zombie.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

import app.account.CustomerServiceRecordDialog;
import app.account.FeedbackDialog;
import app.account.ServiceChatDialog;
import app.callback.ResultCallback;
import app.support.ChatMessage;
import app.sdk.handler.PlatformSdk;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import com.myhw.view.ratingbar.RatingBar;
import sdk.SdkImpl;

public class CustomerServiceTest extends SdkTestBase {

    /** A new device: the SDK registers a guest, saves the session and logs it in at onShow. */
    private AppActivity loggedIn() throws Exception {
        // A random ANDROID_ID makes each test a new device, so the new guest's ticket list starts
        // empty, as the first test asserts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        AppActivity activity = startGame();
        // Waits for the init result reported to the game before PlatformSdk's client and config
        // are used.
        awaitGame("onInitResult");
        String[] answer = new String[1];
        PlatformSdk.httpClient.registerTempAccount(PlatformSdk.gameConfig, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(String msg, IOException e) {
            }
        }, false);
        await(() -> answer[0] != null);
        JSONObject data = new JSONObject(answer[0]).getJSONObject("data");
        // The saved Uid, Token and Account are what onShow logs in with; success reaches the game
        // as a login result beginning with 1,.
        ResourceUtil.saveString(activity, "Uid", data.getString("uid"));
        ResourceUtil.saveString(activity, "Token", data.getString("token"));
        ResourceUtil.saveString(activity, "Account", data.getString("account"));
        SdkImpl.getInstance().onShow(activity);
        assertTrue(awaitGame("onLoginResult").startsWith("1,"));
        return activity;
    }

    /** The last dialog of this type on screen, once the requests it started are answered. */
    private static <T extends Dialog> T shown(Class<T> type) {
        Object[] found = new Object[1];
        await(() -> {
            // Scans every dialog shown so far and keeps the last one of the type that is still
            // showing, so dismissed earlier instances are skipped.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                found[0] = type.isInstance(dialog) && dialog.isShowing() ? dialog : found[0];
            }
            // Also waits for the client's loading dialog to close, so the dialog's content
            // reflects the finished requests.
            return found[0] != null && !PlatformSdk.httpClient.loadingDialog.isShowing();
        });
        return type.cast(found[0]);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** The tip on screen, read and closed (its own close comes from a timer thread). */
    private static String tip() {
        TipDialog tip = shown(TipDialog.class);
        // Dismissing at once means a later tip() call cannot find this tip again, since shown only
        // accepts showing dialogs; the text stays readable after dismissal.
        tip.dismiss();
        return ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString();
    }

    /** The game's customer-service call, then a new ticket through the form. */
    private static CustomerServiceRecordDialog newTicket(String title) {
        // onCreate opens the ticket list, and its edit icon opens the form.
        SdkImpl.getInstance().onCreate();
        click(shown(CustomerServiceRecordDialog.class), R.id.iv_edit);
        FeedbackDialog form = shown(FeedbackDialog.class);
        form.titleEdit.setText(title);
        form.contentEdit.setText("The game stops at the second level");
        click(form, R.id.btn_submit);
        // Submitting returns to a reloaded list that now holds the new ticket.
        return shown(CustomerServiceRecordDialog.class);
    }

    /** Plays the system's part: the permission page grants, the picker returns a new picture. */
    private static File pickPicture(AppActivity activity) throws IOException {
        // The SDK first asks for the image permission through TGPermissionActivity; the page is
        // built from that intent and answered as granted.
        Intent permissionPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(TGPermissionActivity.class.getName(), permissionPage.getComponent().getClassName());
        TGPermissionActivity page = Robolectric.buildActivity(TGPermissionActivity.class, permissionPage).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        page.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the SDK starts an ACTION_PICK for result; the answer is
        // a file Uri to a 3 x 2 PNG written to the cache dir.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File picture = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    @Test
    public void aNewTicketWithTypeTitleTextAndPictureIsListed() throws Exception {
        AppActivity activity = loggedIn();
        SdkImpl.getInstance().onCreate();
        CustomerServiceRecordDialog list = shown(CustomerServiceRecordDialog.class);
        assertEquals(0, list.ticketListView.getCount());

        click(list, R.id.iv_edit);
        FeedbackDialog form = shown(FeedbackDialog.class);
        ((CompoundButton) form.findViewById(R.id.cb_type)).setChecked(true);
        // Checking the type box opens the type popup.
        assertTrue(form.typePopup.isShowing());
        // the popup's seventh row, "7.BUG", goes out as type 7
        form.typePopup.adapter.getView(6, null, form.typePopup.listView).performClick();
        assertEquals("7.BUG ", form.tipView.getText().toString());
        form.titleEdit.setText("Cannot log in");
        form.contentEdit.setText("It says network error");
        click(form, R.id.iv_pic);
        pickPicture(activity);
        assertEquals(activity.getString(R.string.myhw_sdk_string_upload_success), tip());
        // After the upload tip, the form holds the uploaded picture's address.
        assertTrue(form.imageUrl.startsWith("http://"));

        click(form, R.id.btn_submit);
        list = shown(CustomerServiceRecordDialog.class);
        // The list holds exactly the new ticket with its title, and the server has recorded type 7
        // for it.
        assertEquals(1, list.ticketListView.getCount());
        assertEquals("Cannot log in", list.ticketList.get(0).title);
        assertEquals("7", server.ticket(list.ticketList.get(0).id).get("type"));
        View row = list.ticketListView.getAdapter().getView(0, null, list.ticketListView);
        // A new ticket's row shows the first replied-status text.
        assertEquals(activity.getString(R.string.myhw_sdk_string_replied_status_1),
                ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // the picture is the ticket's first reply
        list.ticketListView.performItemClick(row, 0, 0);
        ServiceChatDialog chat = shown(ServiceChatDialog.class);
        assertEquals("2", chat.messages.get(0).contentType);
        assertEquals(form.imageUrl, chat.messages.get(0).text);
    }

    @Test
    public void anEmptyTitleOrContentIsRefused() throws Exception {
        AppActivity activity = loggedIn();
        SdkImpl.getInstance().onCreate();
        click(shown(CustomerServiceRecordDialog.class), R.id.iv_edit);
        FeedbackDialog form = shown(FeedbackDialog.class);
        // An empty title gives the title tip; with a title but empty content, the content tip
        // follows; nothing is sent, so going back shows an empty list.
        click(form, R.id.btn_submit);
        assertEquals(activity.getString(R.string.myhw_sdk_string_title_not_null), tip());
        form.titleEdit.setText("Cannot log in");
        click(form, R.id.btn_submit);
        assertEquals(activity.getString(R.string.myhw_sdk_string_content_not_null), tip());

        click(form, R.id.iv_back);
        assertEquals(0, shown(CustomerServiceRecordDialog.class).ticketListView.getCount());
    }

    @Test
    public void theChatStartsEmptyAndShowsTextAndPictureReplies() throws Exception {
        AppActivity activity = loggedIn();
        CustomerServiceRecordDialog list = newTicket("Cannot log in");
        list.ticketListView.performItemClick(null, 0, 0);
        // a new ticket has no replies yet
        ServiceChatDialog chat = shown(ServiceChatDialog.class);
        // With no replies, the solved-or-not question stays hidden.
        assertEquals(0, chat.chatAdapter.getItemCount());
        assertEquals(View.GONE, chat.problemTipLayout.getVisibility());

        chat.messageInput.setText("Any news?");
        click(chat, R.id.btn_submit);
        // The sent text becomes the first message, and the picture becomes the second once it is
        // uploaded.
        await(() -> chat.chatAdapter.getItemCount() == 1);
        assertEquals("Any news?", chat.messages.get(0).text);
        click(chat, R.id.iv_pic);
        pickPicture(activity);
        await(() -> chat.chatAdapter.getItemCount() == 2);
        assertEquals(activity.getString(R.string.myhw_sdk_string_upload_success), tip());

        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        // The picture row is polled because its image arrives asynchronously; a width of 3
        // identifies pickPicture's bitmap.
        await(() -> showsThePicture(rows.getLayoutManager().findViewByPosition(1), R.id.iv_right_msg));
        View mine = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("Any news?", ((TextView) mine.findViewById(R.id.tv_right_msg)).getText().toString());
        // the player's own row shows its avatar on the right
        assertNotNull(mine.findViewById(R.id.iv_right_head_portrait).getBackground());
    }

    @Test
    public void notSolvedSolvedAndTheRatingReachTheServer() throws Exception {
        loggedIn();
        String id = newTicket("Cannot log in").ticketList.get(0).id;
        // The server answers the ticket, and a fresh onCreate reloads the list, so the chat opens
        // with that reply.
        server.answerTicket(id, "Please try again");
        SdkImpl.getInstance().onCreate();
        shown(CustomerServiceRecordDialog.class).ticketListView.performItemClick(null, 0, 0);
        ServiceChatDialog chat = shown(ServiceChatDialog.class);
        assertEquals("Please try again", chat.messages.get(0).text);
        // support answered (status 3): the chat asks whether the problem is solved
        assertEquals(View.VISIBLE, chat.problemTipLayout.getVisibility());
        // Not solved hides the question; back on the list, the ticket then shows status 2.
        click(chat, R.id.tv_no);
        assertEquals(View.GONE, shown(ServiceChatDialog.class).problemTipLayout.getVisibility());
        click(chat, R.id.iv_back);
        assertEquals("2", shown(CustomerServiceRecordDialog.class).ticketList.get(0).status);

        // A second answer brings the question back; yes opens the rating bar, and no evaluation
        // exists until a star is clicked.
        server.answerTicket(id, "Fixed now");
        SdkImpl.getInstance().onCreate();
        shown(CustomerServiceRecordDialog.class).ticketListView.performItemClick(null, 0, 0);
        ServiceChatDialog again = shown(ServiceChatDialog.class);
        click(again, R.id.tv_yes);
        assertEquals(View.VISIBLE, shown(ServiceChatDialog.class).ratingLayout.getVisibility());
        assertNull(server.evaluation(id));
        ((RatingBar) again.findViewById(R.id.rb)).getChildAt(3).performClick();
        // The fourth star, child 3, sends score 4 and closes the rating layout; the reloaded list
        // then shows status 5.
        await(() -> again.ratingLayout.getVisibility() == View.GONE);
        assertEquals("4", server.evaluation(id).get("score"));
        SdkImpl.getInstance().onCreate();
        assertEquals("5", shown(CustomerServiceRecordDialog.class).ticketList.get(0).status);
    }

    /** A file share's answer: the name it is asked for, and no column it lacks, such as _data. */
    private static final ContentProvider FILE_SHARE = new ContentProvider() {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // A null column list stands for all columns; the display name is given only when it is
            // asked for or implied, and no other column ever exists.
            boolean name = columns == null || Arrays.asList(columns).contains(OpenableColumns.DISPLAY_NAME);
            MatrixCursor cursor = new MatrixCursor(name ? new String[]{OpenableColumns.DISPLAY_NAME} : new String[0]);
            cursor.addRow(name ? new Object[]{"picture.png"} : new Object[0]);
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    };

    @Test
    public void aPictureWithNoFilePathLeavesTheChatOpen() throws Exception {
        AppActivity activity = loggedIn();
        newTicket("Cannot log in").ticketListView.performItemClick(null, 0, 0);
        ServiceChatDialog chat = shown(ServiceChatDialog.class);
        // The share authority serves a plain content Uri with no file behind it.
        ShadowContentResolver.registerProviderInternal("share", FILE_SHARE);
        // the downloads documents provider, whose newer ids carry a prefix, has no _data either
        String downloads = "com.android.providers.downloads.documents";
        ShadowContentResolver.registerProviderInternal(downloads, FILE_SHARE);
        // Registering the provider with a DocumentsContract.PROVIDER_INTERFACE filter makes its
        // uris count as document uris, which DocumentsContract checks through the package manager.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = downloads;
        provider.name = "Downloads";
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(activity.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads, "Downloads"),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // A plain content Uri, a downloads document with a raw: id and one with an msf: id;
        // FILE_SHARE answers each of them without a _data column.
        for (Uri picked : new Uri[]{Uri.parse("content://share/pictures/1"),
                DocumentsContract.buildDocumentUri(downloads, "raw:/sdcard/Download/picture.png"),
                DocumentsContract.buildDocumentUri(downloads, "msf:12")}) {
            chat.handleActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        }
        // None of the three picks may close the chat or add a message.
        assertTrue(chat.isShowing());
        assertEquals(0, chat.chatAdapter.getItemCount());
    }

    /** Whether this view of the row shows the 3 x 2 picture that pickPicture made. */
    private static boolean showsThePicture(View row, int id) {
        // The row may not be laid out yet, so a null row or a null view counts as not showing.
        ImageView view = row == null ? null : row.findViewById(id);
        return view != null && view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 3;
    }

    @Test
    public void addressesWithEscapedSlashesStillLoad() throws Exception {
        AppActivity activity = loggedIn();
        newTicket("Cannot log in").ticketListView.performItemClick(null, 0, 0);
        ServiceChatDialog chat = shown(ServiceChatDialog.class);
        click(chat, R.id.iv_pic);
        pickPicture(activity);
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        await(() -> showsThePicture(rows.getLayoutManager().findViewByPosition(0), R.id.iv_right_msg));
        // escaped JSON gives "http:\/\/host\/images\/0", for a picture and for an avatar
        ChatMessage mine = chat.messages.get(0);
        // The avatar icon is set to the same escaped picture address, so after the rebind both
        // image views must still load the 3 x 2 picture.
        mine.text = mine.icon = mine.text.replace("/", "\\/");
        chat.chatAdapter.notifyDataSetChanged();
        await(() -> showsThePicture(rows.getLayoutManager().findViewByPosition(0), R.id.iv_right_head_portrait)
                && showsThePicture(rows.getLayoutManager().findViewByPosition(0), R.id.iv_right_msg));
    }
}
