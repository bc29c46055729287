/*
 * Shows the user's customer service tickets in a list and reloads them every time the dialog is
 * shown. onCreate creates ticketList and an ImRecordAdapter that reads that same list object.
 * loadTicketList posts a form of device, config and session values to ApiUrls.ticketListUrl. Its
 * callback clears and refills ticketList from the response and then notifies the adapter. A failed
 * status with code "10000" closes the dialog and calls SdkImpl.onAttachContext; other failures
 * show a TipDialog. show runs super.show first, so onCreate has built the list and adapter before
 * the first request starts.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.dialog.popup.TrackedDialog;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.callback.Dispatcher;
import app.sdk.handler.PlatformSdk;
import app.support.GlobalState;
import app.support.ImRecordAdapter;
import app.support.SdkConfig;
import app.support.Ticket;
import app.tip.TipDialog;
import ads.logutil.MessageUtils;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;

/**
 * Online customer service ticket list dialog.
 */
public class CustomerServiceRecordDialog extends TrackedDialog {

    public TextView titleText;
    public ListView ticketListView;

    public ImRecordAdapter ticketAdapter;
    /**
     * This list is shared with ticketAdapter.records, so filling it in place and then notifying
     * the adapter updates the list view.
     */
    public List<Ticket> ticketList;

    public ImageView backIcon;
    public ImageView editIcon;

    public ApiClient apiClient;
    public Context context;
    public Dispatcher sdkSession;
    public SdkConfig sdkConfig;
    /**
     * Holds the server's "count" from the last successful load, which can differ from the number
     * of list entries.
     */
    public int ticketCount = 0;

    public CustomerServiceRecordDialog(Context context, Dispatcher sdkSession, SdkConfig sdkConfig, ApiClient apiClient) {
        super(context);
        this.context = context;
        this.sdkSession = sdkSession;
        this.sdkConfig = sdkConfig;
        this.apiClient = apiClient;
    }

    //加载客服工单列表
    public final void loadTicketList() {
        ApiClient apiClient = this.apiClient;
        SdkConfig sdkConfig = this.sdkConfig;

        // The callback updates fields of this dialog, so it relies on onCreate having created
        // ticketList and ticketAdapter.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The count string must be an integer; for example "12" stores 12.
                        ticketCount = Integer.parseInt(dataObject.getString("count"));
                        JSONArray listArray = dataObject.getJSONArray("list");
                        // Clearing first means repeated loads replace the tickets instead of
                        // appending duplicates.
                        ticketList.clear();//先清一遍数据
                        for (int i = 0; i < listArray.length(); i++) {
                            Ticket ticket = new Ticket();
                            ticket.id = listArray.getJSONObject(i).getString("id");
                            // The values of type and content are discarded, but getString still
                            // throws when either key is missing. That ends the loop early and
                            // skips the adapter update below.
                            listArray.getJSONObject(i).getString("type");
                            ticket.title = listArray.getJSONObject(i).getString("title");
                            listArray.getJSONObject(i).getString("content");
                            ticket.status = listArray.getJSONObject(i).getString("status");
                            ticket.unreadCount = listArray.getJSONObject(i).getString("unread_count");
                            ticket.lastReplyTime = listArray.getJSONObject(i).getString("last_reply_time");
                            ticketList.add(ticket);
                        }

                        // The adapter receives the server count, not ticketList.size().
                        ticketAdapter.count = ticketCount;
                        ticketAdapter.notifyDataSetChanged();
                        BaseSdk.logDebug("获取客服工单列表成功");

                    } else {//非正常请求
                        BaseSdk.logDebug("获取客服工单列表失败");
                        String errorCode = jsonObject.getString("code");
                        String statusInfo = jsonObject.getString("info");
                        // Code "10000" closes the dialog and hands the context to SdkImpl instead
                        // of showing the server's info.
                        if (errorCode.equals("10000")) {
                            dismiss();
                            SdkImpl.getInstance().onAttachContext(context);
                        } else {
                            new TipDialog(context, statusInfo).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, IOException e) {
                // A transport failure shows a fixed string resource instead of a server message.
                new TipDialog(context, ResourceUtil.getResourceId("myhw_sdk_string_get_cs_list_fail", "string", context.getPackageName(), context)).show();
            }
        };
        Objects.requireNonNull(apiClient);
        HashMap<String, Object> map = new HashMap<>();
        String did = DeviceInfo.getAndroidId(apiClient.context);
        map.put("did", did);
        String language = DeviceInfo.getLocaleTag(apiClient.context);
        map.put("lang", language);
        String pid = sdkConfig.gameId;
        map.put("pid", pid);
        // The same sdkConfig.timeout value is sent as gid, gameid and appkey.
        String gid = sdkConfig.timeout;
        map.put("gid", gid);
        String gameid = sdkConfig.timeout;
        map.put("gameid", gameid);
        String pkid = sdkConfig.mode;
        map.put("pkid", pkid);
        String osid = "1";
        map.put("osid", osid);
        String code = DeviceInfo.getGameVersion(apiClient.context);
        map.put("code", code);
        String appkey = sdkConfig.timeout;
        map.put("appkey", appkey);
        String version = sdkConfig.version;
        DeviceInfo.deviceModel = version;
        map.put("sdkver", version);
        String cid = sdkConfig.appId;
        map.put("cid", cid);
        String areaid = sdkConfig.platform;
        map.put("areaid", areaid);
        String aid = sdkConfig.sessionStatus;
        map.put("aid", aid);
        String adtype = sdkConfig.remark;
        map.put("adtype", adtype);
        String pdata = PlatformSdk.pData;
        map.put("pdata", pdata);
        // uid is read from GlobalState.errorCode and token from GlobalState.userId, exactly as
        // named.
        String uid = GlobalState.errorCode;
        map.put("uid", uid);
        String token = GlobalState.userId;
        map.put("token", token);
        // The "page" and "page_size" pairs, with empty values, and the map are passed to
        // MessageUtils helpers inside this logging call. The same map is then posted.
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoInMap(map, "page", "", "page_size", ""), "获取客服工单列表", map, "获取客服工单列表", map), map);
        String url = ApiUrls.ticketListUrl;
        // Both branches make the same postForm call, so the "test" preference does not change the
        // request.
        if (MessageUtils.isPrefValueEqual(apiClient.context, ApiUrls.configName, "test", "1")) {
            apiClient.postForm(url, map, callback, true);
        } else {
            apiClient.postForm(url, map, callback, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_dialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_online_customer_im_record", "layout", context.getPackageName(), context));
        titleText = (TextView) findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_online_customer_service", "string", context.getPackageName(), context));

        // The list is created here, so loadTicketList must not run before onCreate.
        ticketList = new ArrayList<>();

        ticketListView = (ListView) findViewById(ResourceUtil.getResourceId("lv_cs", "id", context.getPackageName(), context));

        // The context must be an Activity for the cast to the layout inflater. The adapter starts
        // with ticketCount, which is 0 on the first creation.
        ticketAdapter = new ImRecordAdapter(context, ((Activity) context).getLayoutInflater(), ticketCount, ticketList, new TicketReloadCallback(this));
        ticketListView.setAdapter(ticketAdapter);
        // Pointing records at ticketList ties the adapter to the list that loadTicketList clears
        // and refills.
        ticketAdapter.records = ticketList;
        ticketAdapter.notifyDataSetChanged();

        backIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));
        editIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_edit", "id", context.getPackageName(), context));

        backIcon.setOnClickListener(new CloseDialogClickListener(CustomerServiceRecordDialog.this));
        editIcon.setOnClickListener(new FeedbackOpenClickListener(CustomerServiceRecordDialog.this));
        ticketListView.setOnItemClickListener(new ItemClickListener(CustomerServiceRecordDialog.this));

    }

    @Override
    public void show() {
        // super.show runs onCreate on first display, which creates ticketList and the adapter
        // before loadTicketList uses them.
        super.show();

        // The list is fetched on every show, not only the first, so reopening the dialog refreshes
        // the tickets.
        loadTicketList();

    }
}
