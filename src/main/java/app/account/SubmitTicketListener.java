/*
 * Submits a customer service ticket from the feedback dialog. After the title and content are
 * checked as non-empty, the type is taken from the selected label. A form map is built from device
 * info, session config and global login state and posted to the ticket-create URL. The reply
 * callback reads the new ticket id. With no image attached it closes the feedback dialog and opens
 * the record dialog; otherwise it first posts the image as a reply on that ticket and opens the
 * record dialog only if the reply succeeds. Server code "10000" at either step closes the dialog
 * and re-attaches the app context.
 */
package app.account;

import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.handler.PlatformSdk;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;

public class SubmitTicketListener implements View.OnClickListener {
    public final FeedbackDialog dialog;

    public SubmitTicketListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The equals("") test and the MessageUtils length test are joined with ||, so either one
        // reporting empty stops the submission with the title tip.
        if(dialog.titleEdit.getText().toString().equals("") || MessageUtils.getTextLength(dialog.titleEdit) == 0){
            new TipDialog(FeedbackDialog.appContext, ResourceUtil.getResourceString("myhw_sdk_string_title_not_null", "string", FeedbackDialog.appContext.getPackageName(), FeedbackDialog.appContext)).show();
        }else if(dialog.contentEdit.getText().toString().equals("") || MessageUtils.getTextLength(dialog.contentEdit) == 0){
            new TipDialog(FeedbackDialog.appContext, ResourceUtil.getResourceString("myhw_sdk_string_content_not_null", "string", FeedbackDialog.appContext.getPackageName(), FeedbackDialog.appContext)).show();
        }else {
            // The label's first digit from 1 to 8, tested in that order, becomes the type: "Type
            // 3" sends "3", and a label with both "2" and "5" sends "2". A label with none of
            // those digits is sent whole.
            String item = dialog.tipView.getText().toString();
            String type = item;
            if(item.contains("1")){
                type = "1";
            }else if(item.contains("2")){
                type = "2";
            }else if(item.contains("3")){
                type = "3";
            }else if(item.contains("4")){
                type = "4";
            }else if(item.contains("5")){
                type = "5";
            }else if(item.contains("6")){
                type = "6";
            }else if(item.contains("7")){
                type = "7";
            }else if(item.contains("8")){
                type = "8";
            }

            // The callback is built before the form map, but it runs only after postForm gets a
            // reply.
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onSuccess(String response) throws IOException {
                    // A missing status, data, id, code or info field lands in the catch below,
                    // which shows the network error tip.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("status");
                        // The ticket id in data.id links the image reply to this newly created
                        // ticket.
                        if (status) {
                            BaseSdk.logDebug("提交工单获取工单id成功");
                            JSONObject object = jsonObject.getJSONObject("data");
                            String id = object.getString("id");
                            // An empty imageUrl means there is no attachment, so the ticket is
                            // complete and the record dialog opens straight away.
                            if(dialog.imageUrl == "" || dialog.imageUrl.equals("")){
                                // The feedback dialog is dismissed first, so only the record
                                // dialog stays on screen.
                                dialog.dismiss();
                                CustomerServiceRecordDialog customerServiceRecordDialog = new CustomerServiceRecordDialog(FeedbackDialog.appContext,dialog.presenter,dialog.session,dialog.uploader);
                                if (!customerServiceRecordDialog.isShowing()) {
                                    customerServiceRecordDialog.show();
                                    // Outside-touch cancelling is turned off after show, so a tap
                                    // outside the record dialog does not close it.
                                    customerServiceRecordDialog.setCanceledOnTouchOutside(false);
                                }
                            }else {
                                // 提交附带图片的工单
                                dialog.uploader.replyTicket(dialog.session, "2", dialog.imageUrl, id, new ResultCallback() {
                                    @Override
                                    public void onSuccess(String response) throws IOException {
                                        try {
                                            // The reply response has the same status, code and
                                            // info shape as ticket creation. The record dialog
                                            // opens only when status is true.
                                            JSONObject jsonObject = new JSONObject(response);
                                            boolean status = jsonObject.getBoolean("status");
                                            if (status) {
                                                // 跳转到 我的工单记录
                                                dialog.dismiss();
                                                CustomerServiceRecordDialog customerServiceRecordDialog = new CustomerServiceRecordDialog(FeedbackDialog.appContext,dialog.presenter,dialog.session,dialog.uploader);
                                                if (!customerServiceRecordDialog.isShowing()) {
                                                    customerServiceRecordDialog.show();
                                                    customerServiceRecordDialog.setCanceledOnTouchOutside(false);
                                                }
                                                BaseSdk.logDebug("提交工单成功");
                                            }else {
                                                BaseSdk.logDebug("提交工单失败");
                                                // Code and info are read only on failure. A missing
                                                // one lands in the catch below and shows the network
                                                // error tip.
                                                String code = jsonObject.getString("code");
                                                String info = jsonObject.getString("info");
                                                // Code "10000" dismisses the feedback dialog and
                                                // passes the app context to the SDK's attach call.
                                                // Any other code shows the server's info text.
                                                if(code.equals("10000")){
                                                    dialog.dismiss();
                                                    SdkImpl.getInstance().onAttachContext(FeedbackDialog.appContext);
                                                }else {
                                                    new TipDialog(FeedbackDialog.appContext, info).show();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            new TipDialog(FeedbackDialog.appContext, ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", FeedbackDialog.appContext.getPackageName(), FeedbackDialog.appContext)).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String response, IOException e) {
                                        // On a transport failure the raw response text becomes the
                                        // tip message.
                                        new TipDialog(FeedbackDialog.appContext, response).show();
                                    }
                                }, true);
                            }
                        }else {
                            BaseSdk.logDebug("提交工单获取工单id失败");
                            // A failed ticket creation follows the same "10000" rule as the image
                            // reply step.
                            String code = jsonObject.getString("code");
                            String info = jsonObject.getString("info");
                            if(code.equals("10000")){
                                dialog.dismiss();
                                SdkImpl.getInstance().onAttachContext(FeedbackDialog.appContext);
                            }else {
                                new TipDialog(FeedbackDialog.appContext, info).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed creation reply shows the network error tip, not the server's
                        // info.
                        new TipDialog(FeedbackDialog.appContext, ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", FeedbackDialog.appContext.getPackageName(), FeedbackDialog.appContext)).show();
                    }
                }

                @Override
                public void onFailure(String response, IOException e) {
                    new TipDialog(FeedbackDialog.appContext, response).show();
                }
            };
            // The uploader and session are copied into locals, so the null check below covers the
            // uploader used for every request that follows.
            ApiClient uploader = dialog.uploader;
            SdkConfig session = dialog.session;
            // Title and content are sent untrimmed, exactly as typed, although the checks above
            // used the MessageUtils length.
            final String title = dialog.titleEdit.getText().toString();
            final String content = dialog.contentEdit.getText().toString();
            final String loginType = dialog.loginType;
            // A null uploader throws NullPointerException here, before any map entry is added or
            // any log call is made.
            Objects.requireNonNull(uploader);
            HashMap<String, Object> map = new HashMap<>();
            // Device id, locale and game version come from DeviceInfo through the uploader's
            // context.
            map.put("did", DeviceInfo.getAndroidId(uploader.context));
            map.put("lang", DeviceInfo.getLocaleTag(uploader.context));
            map.put("pid", session.gameId);
            // gid, gameid and appkey all carry session.timeout.
            map.put("gid", session.timeout);
            map.put("gameid", session.timeout);
            map.put("pkid", session.mode);
            // osid is always the literal "1".
            map.put("osid", "1");
            map.put("code", DeviceInfo.getGameVersion(uploader.context));
            map.put("appkey", session.timeout);
            map.put("sdkver", DeviceInfo.deviceModel = session.version);
            map.put("cid", session.appId);
            map.put("areaid", session.platform);
            map.put("aid", session.sessionStatus);
            map.put("adtype", session.remark);
            map.put("pdata", PlatformSdk.pData);
            // uid and token are read from the static GlobalState fields at click time, not when
            // the dialog was built.
            map.put("uid", GlobalState.errorCode);
            map.put("token", GlobalState.userId);
            // type is the digit chosen above, or the whole label when it contains none of 1 to 8.
            map.put("type", type);
            map.put("title", title);
            map.put("content", content);
            map.put("server", session.resultCode);
            map.put("role_id", session.orderState);
            // The event is logged before the request is sent, so it is recorded even if the post
            // later fails.
            BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoEntries(map, "role_name", session.extra, "login_type", loginType),
                    "提交客服工单", map, "提交客服工单", map), map);
            // Whatever the "test" preference under ApiUrls.configName holds, the form goes to
            // ApiUrls.ticketCreateUrl with resultCallback, and the reply arrives through that
            // callback.
            if (MessageUtils.isPrefValueEqual(uploader.context, ApiUrls.configName, "test", "1")) {
                uploader.postForm(ApiUrls.ticketCreateUrl, map, resultCallback, Boolean.TRUE);
            } else {
                uploader.postForm(ApiUrls.ticketCreateUrl, map, resultCallback, Boolean.TRUE);
            }
        }
    }
}
