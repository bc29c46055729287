/*
 * Shows one support ticket's conversation in a RecyclerView and lets the user reply with an image
 * picked from the gallery. show() triggers loadServiceReplies, which posts the ticket id with
 * device and config fields and rebuilds messages from the returned list. Each successful reply
 * calls loadServiceReplies again, so new messages appear from server data rather than being added
 * locally. A picked image is resolved to a file name and uploaded by the static uploadPicture, and
 * the returned image_url is then sent as a reply in mode "2". A server answer with code "10000"
 * closes the dialog and hands appContext to SdkImpl.onAttachContext, and other failures show a
 * TipDialog.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myhw.view.ratingbar.RatingBar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.dialog.popup.TrackedDialog;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.callback.Dispatcher;
import app.sdk.handler.PlatformSdk;
import app.support.ChatAdapter;
import app.support.ChatMessage;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;

public class ServiceChatDialog extends TrackedDialog {
    /**
     * Static and overwritten by each constructor, so it holds the context of the most recently
     * built dialog. The static queryDataPath reads it, and every callback here uses it for tips
     * and resource lookups.
     */
    public static Context appContext;
    public ImageView backButton;
    public RecyclerView chatList;

    public ChatAdapter chatAdapter;
    public TextView titleView;
    public List<ChatMessage> messages;
    public EditText messageInput;
    public ImageView picView;
    public Button submitButton;
    public String replyMode = "1";//1：文字；2：图片
    public RatingBar ratingBar;
    public TextView noButton;
    public TextView yesButton;
    public LinearLayout ratingLayout;
    public LinearLayout problemTipLayout;
    public Dispatcher dispatcher;
    public SdkConfig sdkConfig;
    public ApiClient apiClient;

    /**
     * Sent as ticket_id on the reply-list request and passed to every replyTicket call.
     */
    public String ticketId;
    /**
     * Only the value "3" changes anything in this class: it reveals the problem tip layout in
     * onCreate.
     */
    public String problemType;

    public ServiceChatDialog(String ticketId,String problemType,Context context,Dispatcher dispatcher,SdkConfig sdkConfig,ApiClient apiClient) {
        super(context);
        appContext = context;
        this.dispatcher = dispatcher;
        this.sdkConfig = sdkConfig;
        this.apiClient = apiClient;
        this.ticketId = ticketId;
        this.problemType = problemType;
    }

    /**
     * Returns the DATA column of the first matching row. It returns null when the query gives no
     * cursor, no rows or no DATA column. The cursor is always closed before returning. This needs
     * appContext, so a dialog must be constructed first.
     */
    @SuppressLint("Range")
    public static String queryDataPath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = appContext.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
            // A null Intent ends the method with nothing uploaded or sent.
            if (data != null) {
                Uri uri = data.getData();
                String imagePath = null;
                ResourceUtil.resolveUriPath(appContext, uri);
                // Three URI shapes are handled: document URIs from the media or downloads
                // providers, plain content URIs, and file URIs.
                if (DocumentsContract.isDocumentUri(appContext, uri)) {
                    // 如果是 document 类型的 Uri
                    String docId = DocumentsContract.getDocumentId(uri);
                    if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // 解析媒体类型的 Uri
                        String[] split = docId.split(":");
                        // A media document id has the form type:number, such as "image:42", so
                        // split[1] is "42" and the selection is built from "_id=" and "42".
                        String selection = MessageUtils.concat2("_id=", split[1]);
                        // The lookup goes to the external images table by id rather than querying
                        // the document URI itself.
                        imagePath = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && docId.matches("\\d+")) {
                        // 解析下载类型的 Uri
                        Uri contentUir = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId)
                        );
                        // Only a numeric downloads document id goes through Long.valueOf; a
                        // prefixed one ("raw:", "msf:") leaves imagePath null.
                        imagePath = queryDataPath(contentUir, null);
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // 如果是 content 类型的 Uri
                    imagePath = queryDataPath(uri, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    // 如果是 file 类型的 Uri，直接获取图片对应的文件路径
                    imagePath = uri.getPath();
                }

                // imagePath stays null if no branch matched or the query found no row; the name
                // then comes from ResourceUtil.resolveUriPath, as the upload's bytes do.
                File file = new File(imagePath != null ? imagePath : ResourceUtil.resolveUriPath(appContext, uri));

                // The File only supplies the upload's file name. The uploaded path comes from
                // ResourceUtil.resolveUriPath, not from imagePath.
                // This is a two-step flow: upload the image, then post the returned image_url as a
                // reply. The reply is sent only after the upload reports status true.
                uploadPicture(this, appContext, apiClient, sdkConfig, uri, file.getName(), new Consumer<String>() {
                    @Override
                    public void accept(String fileUrl) {
                        // Set to "2" so that the reply is sent as an image. The field keeps "2" on
                        // the dialog after this call.
                        replyMode = "2";
                        // false tells the shared reply callback to leave the text box alone,
                        // because the box's text was not what was sent.
                        apiClient.replyTicket(sdkConfig, replyMode,fileUrl, ticketId, replyCallback(false),true);
                    }
                });
            }

    }

    /**
     * The answer to a reply. After a successful reply the whole list is reloaded (and a sent text
     * cleared from the box), so the new message appears from server data.
     */
    public ResultCallback replyCallback(final boolean textReply) {
        return new ResultCallback() {
            @Override
            public void onSuccess(String responseData) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    Boolean status = jsonObject.getBoolean("status");
                    if (status){
                        BaseSdk.logDebug("回复成功");
                        if (textReply) {
                            messageInput.setText("");
                        }
                        // Reloads page "1" with size "9999999", the same call that show() makes,
                        // so every reply comes back in a single page.
                        loadServiceReplies("1","9999999");
                    }else{
                        BaseSdk.logDebug("回复失败");
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");
                        // Code "10000" closes this dialog and hands appContext back to
                        // SdkImpl.onAttachContext instead of showing info.
                        if (code.equals("10000")){
                            dismiss();
                            SdkImpl.getInstance().onAttachContext(appContext);
                        }else{
                            new TipDialog(appContext, info).show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed answer is only printed: no tip shows and the list is not
                    // reloaded.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String errorMsg, IOException e) {
                BaseSdk.logDebug("回复失败");
                new TipDialog(appContext, errorMsg).show();
            }
        };
    }

    /**
     * Uploads the picture at uri under fileName. When the server takes it, the upload tip shows and
     * its image_url goes to onUploaded; code "10000" closes the dialog and hands the context to
     * SdkImpl.onAttachContext, and any other code shows the server's info text.
     */
    public static void uploadPicture(final Dialog dialog, final Context appContext, ApiClient apiClient, SdkConfig sdkConfig,
                                     Uri uri, String fileName, final Consumer<String> onUploaded) {
        // Holds a single entry, the whole file read into memory, because uploadImages takes a list
        // of byte arrays.
        List<byte[]> filePaths = new ArrayList<>();
        try {
            // The bytes come from ResourceUtil.resolveUriPath, so they do not depend on the
            // fileName the caller chose.
            filePaths.add(Files.readAllBytes(new File(ResourceUtil.resolveUriPath(appContext, uri)).toPath()));
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be read, the method returns with no request, no tip and no call
            // to onUploaded.
            return;
        }
        apiClient.uploadImages(sdkConfig,"image",fileName,filePaths, new ResultCallback() {
            @Override
            public void onSuccess(String responseData) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    JSONObject data;
                    Boolean status = jsonObject.getBoolean("status");
                    if (status){
                        BaseSdk.logDebug("上传图片成功");
                        // The success tip shows before image_url is read. A response lacking
                        // data.image_url still shows the tip, but it never reaches onUploaded.
                        new TipDialog(appContext, ResourceUtil.getResourceId("myhw_sdk_string_upload_success","string", appContext.getPackageName(), appContext)).show();

                        data = jsonObject.getJSONObject("data");
                        onUploaded.accept(data.getString("image_url"));
                    }else{
                        BaseSdk.logDebug("上传图片失败");
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");
                        if (code.equals("10000")){
                            // dialog is the caller's dialog passed in, because this method is
                            // static and has no dialog of its own to close.
                            dialog.dismiss();
                            SdkImpl.getInstance().onAttachContext(appContext);
                        }else{
                            new TipDialog(appContext, info).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                // A network failure on upload is printed and shown as a tip.
                System.out.println("上传图片失败");
                new TipDialog(appContext, errorMsg).show();
            }
        },true);
    }

    /**
     * Fetches a page of replies for ticketId and replaces the contents of messages with them. The
     * callback is built first and the form map after, and the request is posted last, once the map
     * holds every field.
     */
    public final void loadServiceReplies(String page, String page_size) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String responseData) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    boolean status = jsonObject.getBoolean("status");
                    if (status){
                        JSONArray list;
                        JSONObject data = jsonObject.getJSONObject("data");
                        // 获取列表数组
                       list = data.getJSONArray("list");

                        // messages is the same list the adapter was built with, so it is cleared
                        // and refilled in place rather than replaced.
                        messages.clear();
                        for (int i = 0; i < list.length(); i++) {
                            ChatMessage chatMessage = new ChatMessage();
                            // id, name and create_time are read but not stored. Each is still
                            // required, because getString throws JSONException on a missing key,
                            // which ends the loop and lands in the catch below.
                            String id = list.getJSONObject(i).getString("id");
                            String type = list.getJSONObject(i).getString("type");
                            String reply_type = list.getJSONObject(i).getString("reply_type");
                            String content = list.getJSONObject(i).getString("content");
                            String name = list.getJSONObject(i).getString("name");
                            String create_time = list.getJSONObject(i).getString("create_time");
                            String icon = list.getJSONObject(i).getString("icon");


                            //     展示层的数据
                            chatMessage.contentType = type;
                            // reply_type decides the message side. The adapter reads these
                            // fields.
                            chatMessage.direction = reply_type;
                            chatMessage.text = content;
                            chatMessage.icon = icon;
                            messages.add(chatMessage);
                        }

                        chatAdapter.notifyDataSetChanged();
                        // Prints the index of the newest message, for example 4 when five replies
                        // are loaded, or -1 when there are none.
                        System.out.println("定位最新--"+(chatAdapter.getItemCount() - 1));
                        // Scrolls to the newest message, which is the last index; a ticket with
                        // no replies has none.
                        if (chatAdapter.getItemCount() > 0) chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                        BaseSdk.logDebug("获取客服工单回复列表成功");
                    }else{
                        BaseSdk.logDebug("获取客服工单回复失败");
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");
                        if (code.equals("10000")){
                            dismiss();
                            SdkImpl.getInstance().onAttachContext(appContext);
                        }else{
                            new TipDialog(appContext, info).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                new TipDialog(appContext, ResourceUtil.getResourceId("myhw_sdk_string_get_cs_list_fail","string", appContext.getPackageName(), appContext)).show();
            }
        };
        // The form carries the same device and config fields as the agreement page URL, plus uid
        // from GlobalState.errorCode, token from GlobalState.userId, and this ticket's id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", DeviceInfo.getAndroidId(apiClient.context));
        map.put("lang", DeviceInfo.getLocaleTag(apiClient.context));
        map.put("pid", sdkConfig.gameId);
        map.put("gid", sdkConfig.timeout);
        map.put("gameid", sdkConfig.timeout);
        map.put("pkid", sdkConfig.mode);
        map.put("osid", "1");
        map.put("code", DeviceInfo.getGameVersion(apiClient.context));
        map.put("appkey", sdkConfig.timeout);
        // As on the agreement page, this assigns sdkConfig.version to DeviceInfo.deviceModel as a
        // side effect before using it as sdkver.
        map.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
        map.put("cid", sdkConfig.appId);
        map.put("areaid", sdkConfig.platform);
        map.put("aid", sdkConfig.sessionStatus);
        map.put("adtype", sdkConfig.remark);
        map.put("pdata", PlatformSdk.pData);
        map.put("uid", GlobalState.errorCode);
        map.put("token", GlobalState.userId);
        map.put("ticket_id", ticketId);
        map.put("last_reply_id", "");
        // 添加分页参数并记录请求日志
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoEntries(map, "page", page, "page_size", page_size),
                "获取客服回复工单列表", map,
                "获取客服回复工单列表", map), map);
        if (MessageUtils.isPrefValueEqual(apiClient.context, ApiUrls.configName, "test", "1")) {
            apiClient.postForm(ApiUrls.ticketReplyListUrl, map, callback, Boolean.TRUE);
        } else {
            apiClient.postForm(ApiUrls.ticketReplyListUrl, map, callback, Boolean.TRUE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so that the inflated layout picks
        // it up.
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_dialog","style", appContext.getPackageName(), appContext));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_online_customer_im", "layout",  appContext.getPackageName(), appContext));

        problemTipLayout = findViewById(ResourceUtil.getResourceId("ll_problem_tip", "id", appContext.getPackageName(), appContext));
        // A null problemType would throw here. Any value other than "3" leaves the tip layout with
        // the visibility given in the layout file.
        if(problemType.equals("3")){
            problemTipLayout.setVisibility(View.VISIBLE);
        }
        yesButton = findViewById(ResourceUtil.getResourceId("tv_yes", "id", appContext.getPackageName(), appContext));
        noButton = findViewById(ResourceUtil.getResourceId("tv_no", "id", appContext.getPackageName(), appContext));
        ratingBar = findViewById(ResourceUtil.getResourceId("rb", "id", appContext.getPackageName(), appContext));
        ratingLayout = findViewById(ResourceUtil.getResourceId("ll_rb", "id", appContext.getPackageName(), appContext));

        titleView = findViewById(ResourceUtil.getResourceId("tv_title", "id",  appContext.getPackageName(), appContext));
        titleView.setText(ResourceUtil.getResourceId("myhw_sdk_string_online_customer_service", "string",  appContext.getPackageName(), appContext));
        messageInput = findViewById(ResourceUtil.getResourceId("et_msg", "id", appContext.getPackageName(), appContext));
        picView = findViewById(ResourceUtil.getResourceId("iv_pic", "id", appContext.getPackageName(), appContext));
        submitButton = findViewById(ResourceUtil.getResourceId("btn_submit", "id", appContext.getPackageName(), appContext));
        // messages and chatAdapter are created here, and onCreate runs during the first show()
        // before loadServiceReplies, so the reply callback finds both in place.
        messages = new ArrayList<>();

        chatList = findViewById(ResourceUtil.getResourceId("rv_chat", "id", appContext.getPackageName(), appContext));
        chatAdapter = new ChatAdapter(appContext, messages);
        chatList.setAdapter(chatAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
        // Stacking from the end keeps a short conversation against the bottom, next to the input,
        // matching the scroll to the last index after each load.
        linearLayoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(linearLayoutManager);

         backButton = findViewById(ResourceUtil.getResourceId("iv_back", "id",  appContext.getPackageName(), appContext));

        // 提交回复
        submitButton.setOnClickListener(new ReplySubmitListener(this));
        // 打开相册
        picView.setOnClickListener(new ChatImagePickListener(this));
        // 返回
        backButton.setOnClickListener(new ShowDialogClickListener(this));
        // The no and yes buttons each get their own listener holding this dialog. ratingBar and
        // ratingLayout are only looked up here.
        noButton.setOnClickListener(new WorkOrderConfirmListener(this));
        yesButton.setOnClickListener(new RatingConfirmListener(this));

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the views and adapter exist before the
        // list is requested. Each later show() reloads the list.
        super.show();
        loadServiceReplies("1","9999999");
    }
}
