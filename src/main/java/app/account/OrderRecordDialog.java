/*
 * Shows the user's order history as a list filtered by order state and browsed month by month.
 * onCreate inflates the layout by resource name, seeds year and month from the current date, and
 * hands this dialog to listener objects for the filter, month, back and row taps. show() then asks
 * the API client for the orders matching the current orderState, year, month and endDate, and
 * refills the one orders list the adapter draws from. A status of false leads to a tip with the
 * server's text or to dismissal, and a parse or network failure leads to a generic failure tip.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.dialog.popup.TrackedDialog;
import app.util.ResourceUtil;
import app.sdk.callback.Dispatcher;
import app.support.OrderItem;
import app.support.OrderRecordAdapter;
import app.support.SdkConfig;
import app.tip.TipDialog;
import sdk.BaseSdk;
import sdk.SdkImpl;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单记录弹窗，显示用户订单
 */
public class OrderRecordDialog extends TrackedDialog {
    public ListView orderList;
    public ImageView backImage;   // 返回
    public TextView titleText;
    public Button allButton;   //"全部"按钮
    public Button successButton;   //"充值成功"按钮
    public Button failButton;   //"充值失败"按钮
    public Button lastMonthButton;  // 上一月按钮
    public Button nextMonthButton;   // 下一月按钮
    public TextView timeText;
    public String orderState;
    public int year;
    /**
     * Holds 1-12 after onCreate, which adds one to the 0-based Calendar.MONTH value.
     */
    public int month;
    /**
     * startDate is rebuilt before every request as year-month-1 with no zero padding; month 3
     * gives a string ending in "-3-1". endDate starts as the yyyy-MM-dd date of the day onCreate
     * ran; the month buttons set it to the browsed month's last day.
     */
    public String startDate;
    public String endDate;



    public OrderRecordAdapter adapter;
    /**
     * The same list instance is given to the adapter and refilled in place by show(), so
     * notifyDataSetChanged alone is enough to redraw the rows.
     */
    public List<OrderItem> orders;


    public SdkConfig sdkConfig;
    public ApiClient apiClient;

    public Dispatcher callback;

    // 构造方法
    public OrderRecordDialog(Context context,Dispatcher callback, SdkConfig sdkConfig,
            ApiClient apiClient) {
        super(context);

        // orderState is the filter code of the chosen button; the month buttons query with it.
        this.orderState = "1";

        this.callback = callback;
        this.sdkConfig = sdkConfig;
        this.apiClient = apiClient;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme, the layout and every view below are looked up at run time by resource name in
        // the host package, not through compiled R ids.
        this.getContext().setTheme(
                ResourceUtil.getResourceId("myhw_sdk_style_dialog","style",this.context.getPackageName(),this.context));
        this.setContentView(ResourceUtil.getResourceId("myhw_dialog_check_order_record","layout",this.context.getPackageName(),this.context));

        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        // startDate briefly holds today's date; show() overwrites it with the first day of the
        // browsed month before the request is built.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        startDate = format.format(date);
        endDate =  format.format(date);

        titleText = findViewById(ResourceUtil.getResourceId("tv_title","id",this.context.getPackageName(),this.context));
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_order_inquiry", "string", context.getPackageName(), context));
        allButton = findViewById(ResourceUtil.getResourceId("btn_all","id",this.context.getPackageName(),this.context));
        successButton = findViewById(ResourceUtil.getResourceId("btn_success","id",this.context.getPackageName(),this.context));
        failButton = findViewById(ResourceUtil.getResourceId("btn_fail","id",this.context.getPackageName(),this.context));
        lastMonthButton = findViewById(ResourceUtil.getResourceId("btn_last_month","id",this.context.getPackageName(),this.context));
        nextMonthButton = findViewById(ResourceUtil.getResourceId("btn_next_month","id",this.context.getPackageName(),this.context));
        timeText = findViewById(ResourceUtil.getResourceId("tv_time","id",this.context.getPackageName(),this.context));
        orderList = findViewById(ResourceUtil.getResourceId("lv_order","id",this.context.getPackageName(),this.context));

        // Turns the 0-based month into 1-12 before it is displayed; in March the label reads
        // year-3, with no zero padding.
        month = month + 1;
        timeText.setText(year+"-"+month);

        // The disabled button marks the active filter. "All" starts selected, matching the "1"
        // in orderState that show() queries with.
        allButton.setEnabled(false);
        successButton.setEnabled(true);
        failButton.setEnabled(true);

        backImage = findViewById(ResourceUtil.getResourceId("iv_back","id",this.context.getPackageName(),this.context));

        orders = new ArrayList<OrderItem>();
        // The context must be an Activity: the adapter takes its LayoutInflater.
        adapter = new OrderRecordAdapter(this.context,((Activity)context).getLayoutInflater(),orders, new NoopCallback(this));

        // The list starts empty; rows appear only after the request started in show() succeeds.
        orderList.setAdapter(adapter);
        adapter.orders = orders;
        adapter.notifyDataSetChanged();


        /*
         * 全部按钮
         */
        allButton.setOnClickListener(new AllOrdersClickListener(this));


        /*
         * 充值成功按钮
         */
        successButton.setOnClickListener(new SuccessOrdersClickListener(this));


        /*
         * 充值失败按钮
         */
        failButton.setOnClickListener(new FailedOrdersClickListener(this));

        /*
         * 上一月按钮
         */
        lastMonthButton.setOnClickListener(new PrevMonthClickListener(this));


        /*
         * 下一月按钮
         */
        nextMonthButton.setOnClickListener(new NextMonthClickListener(this));

        /*
         * 关闭窗口
         */
        backImage.setOnClickListener(new DismissAndCancelListener(this));

        // A row opens the order detail.
        orderList.setOnItemClickListener(new OrderItemClickListener(this));

    }

    /**
     * super.show() runs onCreate on first display, so year, month and the adapter already exist
     * when the request below is built.
     */
    @Override
    public void show() {
        super.show();

        /*
         * 获取当前用户订单
         */
        startDate = year + "-" + month + "-1";
        // Every show() refetches with the chosen filter for the month last browsed, so the list
        // matches the button states an earlier visit left (onCreate does not run again).
        apiClient.getOrders(orderState,startDate, endDate, "","999", sdkConfig, new ResultCallback() {

            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject jo = new JSONObject(response);
                    boolean status = jo.getBoolean("status");
                    String info = jo.getString("info");
                    // A status of false does not throw; the code field then decides what the user
                    // sees. If code is missing, getString throws and control passes to the catch
                    // block.
                    if(status){

                        JSONArray orderArray = jo.getJSONObject("data").getJSONArray("list");
                        // The list is cleared only on success, so a refetch replaces the rows
                        // instead of appending, and a failed response leaves the previous rows on
                        // screen.
                        orders.clear();
                        for(int i = 0; i < orderArray.length(); i++) {

                            OrderItem order = new OrderItem();

                            // Every field is read with getString, so a missing key throws
                            // JSONException and stops the refill partway. statusCode keeps the raw
                            // state value and orderStatus its display text.
                            order.orderNumber = orderArray.getJSONObject(i).getString("order");

                            order.statusCode = orderArray.getJSONObject(i).getString("state");
                            order.orderStatus = orderArray.getJSONObject(i).getString("state_text");

                            order.amount = orderArray.getJSONObject(i).getString("money");

                            order.currency = orderArray.getJSONObject(i).getString("price_currency_code");


                            order.time = orderArray.getJSONObject(i).getString("createtime");

                            String finishTime =  orderArray.getJSONObject(i).getString("finishtime");

                            orders.add(order);

                        }

                        adapter.notifyDataSetChanged();

                        BaseSdk.logDebug("获取订单列表成功");
                    }else{
                        BaseSdk.logDebug("获取订单列表失败");
                        // Code 10000 closes this dialog and passes the context to
                        // SdkImpl.onAttachContext instead of showing a tip; any other code shows
                        // the server's info text.
                        if(jo.getString("code").equals("10000")){


                            dismiss();
                            SdkImpl.getInstance().onAttachContext(context);

                        }else{
                            TipDialog tipDialog = new TipDialog(context,info);
                            tipDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    // Rows parsed before the bad field are still redrawn. The generic failure tip
                    // is then shown through onFailure, which ignores its null arguments.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    onFailure(null, null);
                }

            }

            @Override
            public void onFailure(String message, IOException e) {

                // Uses the resource-id constructor, so this text comes from the app's strings and
                // not from the server.
                TipDialog tipDialog = new TipDialog(context,ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail",
                        "string",context.getPackageName(),context));
                tipDialog.show();

            }
        }, true);
    }

}
