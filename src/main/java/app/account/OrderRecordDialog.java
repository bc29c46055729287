package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import java.io.Serializable;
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
    /**
     * context17 must be an Activity, because the adapter setup casts it to get a LayoutInflater.
     */
    public Context context17;
    public ListView orderList;
    public ImageView backImage;   // 返回
    public TextView titleText;
    public Button allButton;   //"全部"按钮
    public Button successButton;   //"充值成功"按钮
    public Button failButton;   //"充值失败"按钮
    public Button lastMonthButton;  // 上一月按钮
    public Button nextMonthButton;   // 下一月按钮
    public TextView timeText;
    public String accountType;
    /**
     * year and month hold the month being browsed. Once onCreate has run, month is 1-based
     * (1..12), and every query starts on day 1 of that month.
     */
    public int year;
    public int month;
    /**
     * startDate is rebuilt before every request as year-month-1 with no zero padding; month 3
     * gives a string ending in "-3-1". endDate keeps the yyyy-MM-dd date of the day onCreate ran
     * and is not changed afterwards.
     */
    public String startDate;
    public String endDate;



    /**
     * The adapter and this dialog share one orders list. Responses clear and refill it in place,
     * so assigning a new list to orders would leave the adapter showing the old one.
     */
    public OrderRecordAdapter adapter;
    public List<OrderItem> orders;


    // 当前登录用户
    public SdkConfig userInfo;
    public ApiClient apiClient;

    public Dispatcher callback;

    // 构造方法
    public OrderRecordDialog(Context context,Dispatcher callback, SdkConfig userInfo,
            ApiClient apiClient) {
        super(context);

        // accountType is only stored here; every query below passes its own literal filter code.
        this.accountType = "1";
        this.context17 = context;

        this.callback = callback;
        this.userInfo = userInfo;
        this.apiClient = apiClient;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so the inflated layout picks it
        // up.
        this.getContext().setTheme(
                ResourceUtil.getResourceId("myhw_sdk_style_dialog","style",this.context17.getPackageName(),this.context17));
        this.setContentView(ResourceUtil.getResourceId("myhw_dialog_check_order_record","layout",this.context17.getPackageName(),this.context17));

        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: in March it returns 2.
        month = c.get(Calendar.MONTH);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        startDate = format.format(date);
        endDate =  format.format(date);

        titleText = findViewById(ResourceUtil.getResourceId("tv_title","id",this.context17.getPackageName(),this.context17));
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_order_inquiry", "string", context17.getPackageName(), context17));
        allButton = findViewById(ResourceUtil.getResourceId("btn_all","id",this.context17.getPackageName(),this.context17));
        successButton = findViewById(ResourceUtil.getResourceId("btn_success","id",this.context17.getPackageName(),this.context17));
        failButton = findViewById(ResourceUtil.getResourceId("btn_fail","id",this.context17.getPackageName(),this.context17));
        lastMonthButton = findViewById(ResourceUtil.getResourceId("btn_last_month","id",this.context17.getPackageName(),this.context17));
        nextMonthButton = findViewById(ResourceUtil.getResourceId("btn_next_month","id",this.context17.getPackageName(),this.context17));
        timeText = findViewById(ResourceUtil.getResourceId("tv_time","id",this.context17.getPackageName(),this.context17));
        orderList = findViewById(ResourceUtil.getResourceId("lv_order","id",this.context17.getPackageName(),this.context17));

        // Converts month to 1-based before anything reads it, so March goes from 2 to 3 and the
        // label shows "<year>-3". show() builds its first query from this value.
        month = month + 1;
        timeText.setText(year+"-"+month);

        // The disabled button marks the active filter. "All" starts selected, matching the "1"
        // query made in show().
        allButton.setEnabled(false);
        successButton.setEnabled(true);
        failButton.setEnabled(true);

        backImage = findViewById(ResourceUtil.getResourceId("iv_back","id",this.context17.getPackageName(),this.context17));

        orders = new ArrayList<OrderItem>();
        adapter = new OrderRecordAdapter(this.context17,((Activity)context17).getLayoutInflater(),orders, new Dispatcher.Callback(){
            @Override
            public void success(Dispatcher.CallbackCode code) {
            }

            @Override
            public void success(Dispatcher.CallbackCode code, Serializable data) {


            }

            @Override
            public void success(Dispatcher.CallbackCode code, Dispatcher.CallbackParams params) {
            }

            // The adapter reports back only through failure, which is forwarded as
            // HAS_ORDER_WHEN_LOGOUT_FAILURE; its success variants are ignored.
            @Override
            public void failure(Dispatcher.CallbackCode code, app.sdk.error.Error error) {
                callback.failure(Dispatcher.CallbackCode.HAS_ORDER_WHEN_LOGOUT_FAILURE, error);
            }
        });

        orderList.setAdapter(adapter);
        // The list is still empty here and stays empty until the first response arrives.
        adapter.orders = orders;
        adapter.notifyDataSetChanged();


        /*
         * 全部按钮
         */
        allButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Disabling this button and enabling the other two keeps exactly one filter shown
                // as selected.
                allButton.setEnabled(false);
                successButton.setEnabled(true);
                failButton.setEnabled(true);

                /*
                 * 获取当前用户订单
                 */
                startDate = year + "-" + month + "-1";
                // Filter code "1" is the all-orders query; the success button uses "3" and the
                // failure button "2". startDate was reset to day 1 of the browsed month just
                // above.
                apiClient.getOrders("1",startDate, endDate, "","999", userInfo, new ResultCallback() {

                    @Override
                    public void onSuccess(String response) throws IOException {
                        try {
                            // The reply carries a boolean "status" and a string "info", plus
                            // data.list on success. "info" is read before the status check, so a
                            // reply without it throws even when status is true.
                            JSONObject jo = new JSONObject(response);
                            boolean status = jo.getBoolean("status");
                            String info = jo.getString("info");
                            if(status){

                                JSONArray orderArray = jo.getJSONObject("data").getJSONArray("list");
                                // orders is cleared only after data.list has been found, so a
                                // reply without a list leaves the previous rows in place.
                                orders.clear();
                                for(int i = 0; i < orderArray.length(); i++) {

                                    OrderItem order = new OrderItem();

                                    // Any missing key in an item throws JSONException, which is
                                    // caught below and only printed.
                                    order.orderNumber = orderArray.getJSONObject(i).getString("order");

                                    order.statusCode = orderArray.getJSONObject(i).getString("state");
                                    order.orderStatus = orderArray.getJSONObject(i).getString("state_text");

                                    order.amount = orderArray.getJSONObject(i).getString("money");

                                    order.currency = orderArray.getJSONObject(i).getString("price_currency_code");


                                    order.time = orderArray.getJSONObject(i).getString("createtime");

                                    String finishTime =  orderArray.getJSONObject(i).getString("finishtime");

                                    orders.add(order);

                                }

                                // This must run after the list is refilled so the ListView redraws
                                // from the new contents.
                                adapter.notifyDataSetChanged();

                                BaseSdk.logDebug("获取订单列表成功");
                            }else{
                                BaseSdk.logDebug("获取订单列表失败");
                                // "code" is read only when status is false. Code "10000" closes
                                // this dialog and passes context17 to SdkImpl.onAttachContext; any
                                // other code shows the server's info text.
                                if(jo.getString("code").equals("10000")){

                                    dismiss();
                                    SdkImpl.getInstance().onAttachContext(context17);

                                }else{
                                    TipDialog tipDialog = new TipDialog(context17,info);
                                    tipDialog.show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message, IOException e) {
                        // A transport failure shows a fixed string resource; the message and
                        // exception are neither shown nor logged.
                        TipDialog tipDialog = new TipDialog(context17,ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail",
                                "string",context17.getPackageName(),context17));
                        tipDialog.show();
                    }
                }, true);
            }
        });


        /*
         * 充值成功按钮
         */
        successButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                allButton.setEnabled(true);
                successButton.setEnabled(false);
                failButton.setEnabled(true);

                /*
                 * 获取当前用户订单
                 */
                startDate = year + "-" + month + "-1";
                // The parsing is the same as in the "All" handler; only the filter code "3"
                // differs.
                apiClient.getOrders("3",startDate, endDate, "","999", userInfo, new ResultCallback() {

                    @Override
                    public void onSuccess(String response) throws IOException {
                        try {
                            JSONObject jo = new JSONObject(response);
                            boolean status = jo.getBoolean("status");
                            String info = jo.getString("info");
                            if(status){

                                JSONArray orderArray = jo.getJSONObject("data").getJSONArray("list");
                                orders.clear();
                                for(int i = 0; i < orderArray.length(); i++) {

                                    OrderItem order = new OrderItem();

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
                                // "10000" closes the dialog; other codes show info, as in the
                                // "All" handler.
                                if(jo.getString("code").equals("10000")){


                                    dismiss();
                                    SdkImpl.getInstance().onAttachContext(context17);

                                }else{
                                    TipDialog tipDialog = new TipDialog(context17,info);
                                    tipDialog.show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message, IOException e) {
                        TipDialog tipDialog = new TipDialog(context17,ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail",
                                "string",context17.getPackageName(),context17));
                        tipDialog.show();
                    }
                }, true);
            }
        });


        /*
         * 充值失败按钮
         */
        failButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {

                allButton.setEnabled(true);
                successButton.setEnabled(true);
                failButton.setEnabled(false);
                /*
                 * 获取当前用户订单
                 */
                startDate = year + "-" + month + "-1";
                // The parsing is the same as in the "All" handler; only the filter code "2"
                // differs.
                apiClient.getOrders("2",startDate, endDate, "","999", userInfo, new ResultCallback() {

                    @Override
                    public void onSuccess(String response) throws IOException {
                        try {
                            JSONObject jo = new JSONObject(response);
                            boolean status = jo.getBoolean("status");
                            String info = jo.getString("info");
                            if(status){

                                JSONArray orderArray = jo.getJSONObject("data").getJSONArray("list");
                                orders.clear();
                                for(int i = 0; i < orderArray.length(); i++) {

                                    OrderItem order = new OrderItem();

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
                                if(jo.getString("code").equals("10000")){

                                    dismiss();
                                    SdkImpl.getInstance().onAttachContext(context17);

                                }else{
                                    TipDialog tipDialog = new TipDialog(context17,info);
                                    tipDialog.show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message, IOException e) {
                        TipDialog tipDialog = new TipDialog(context17,ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail",
                                "string",context17.getPackageName(),context17));
                        tipDialog.show();
                    }
                }, true);
            }
        });

        /*
         * 上一月按钮
         */
        lastMonthButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {

                // Wraps January back to December: month 1 becomes 12 and year drops by one.
                if(month == 1){
                    year = year -1;
                    month = 12;
                }else{
                    month = month -1;
                }
                // The label is updated before the request, so it changes even if the request
                // fails.
                timeText.setText(year+"-"+month);
                startDate = year + "-" + month + "-1";
                // Month changes always query with filter "1" and leave the filter buttons' enabled
                // states as they are.
                apiClient.getOrders("1",startDate, endDate, "","999", userInfo, new ResultCallback() {

                    @Override
                    public void onSuccess(String response) throws IOException {
                        try {
                            JSONObject jo = new JSONObject(response);
                            boolean status = jo.getBoolean("status");
                            String info = jo.getString("info");
                            if(status){

                                JSONArray orderArray = jo.getJSONObject("data").getJSONArray("list");
                                orders.clear();
                                for(int i = 0; i < orderArray.length(); i++) {

                                    OrderItem order = new OrderItem();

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
                                if(jo.getString("code").equals("10000")){

                                    dismiss();
                                    SdkImpl.getInstance().onAttachContext(context17);

                                }else{
                                    TipDialog tipDialog = new TipDialog(context17,info);
                                    tipDialog.show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message, IOException e) {
                        TipDialog tipDialog = new TipDialog(context17,ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail",
                                "string",context17.getPackageName(),context17));
                        tipDialog.show();
                    }
                }, true);

            }
        });


        /*
         * 下一月按钮
         */
        nextMonthButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {

                // Wraps December to January: month 12 becomes 1 and year rises by one.
                if(month == 12){
                    year = year +1;
                    month = 1;
                }else{
                    month = month + 1;
                }
                timeText.setText(year+"-"+month);

                startDate = year + "-" + month + "-1";
                // As with the previous-month button, filter "1" is used regardless of which filter
                // button is selected.
                apiClient.getOrders("1",startDate, endDate, "","999", userInfo, new ResultCallback() {

                    @Override
                    public void onSuccess(String response) throws IOException {
                        try {
                            JSONObject jo = new JSONObject(response);
                            boolean status = jo.getBoolean("status");
                            String info = jo.getString("info");
                            if(status){

                                JSONArray orderArray = jo.getJSONObject("data").getJSONArray("list");
                                orders.clear();
                                for(int i = 0; i < orderArray.length(); i++) {

                                    OrderItem order = new OrderItem();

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
                                if(jo.getString("code").equals("10000")){

                                    dismiss();
                                    SdkImpl.getInstance().onAttachContext(context17);

                                }else{
                                    TipDialog tipDialog = new TipDialog(context17,info);
                                    tipDialog.show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message, IOException e) {
                        TipDialog tipDialog = new TipDialog(context17,ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail",
                                "string",context17.getPackageName(),context17));
                        tipDialog.show();
                    }
                }, true);

            }
        });

        /*
         * 关闭窗口
         */
        backImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed first, then HAS_ORDER_WHEN_LOGOUT_SUCCESS is reported to
                // the caller's Dispatcher.
                OrderRecordDialog.this.dismiss();

                callback.success(Dispatcher.CallbackCode.HAS_ORDER_WHEN_LOGOUT_SUCCESS);
            }

        });

        // The listener is empty, so tapping a row does nothing.
        orderList.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, and onCreate sets year and month. Building
        // startDate before this call would use 0 for both.
        super.show();

        /*
         * 获取当前用户订单
         */
        startDate = year + "-" + month + "-1";
        // Every show() refetches with filter "1" for the month last browsed. Button states set by
        // an earlier visit are kept, because onCreate does not run again.
        apiClient.getOrders("1",startDate, endDate, "","999", userInfo, new ResultCallback() {

            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject jo = new JSONObject(response);
                    boolean status = jo.getBoolean("status");
                    String info = jo.getString("info");
                    if(status){

                        JSONArray orderArray = jo.getJSONObject("data").getJSONArray("list");
                        orders.clear();
                        for(int i = 0; i < orderArray.length(); i++) {

                            OrderItem order = new OrderItem();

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
                        if(jo.getString("code").equals("10000")){


                            dismiss();
                            SdkImpl.getInstance().onAttachContext(context17);

                        }else{
                            TipDialog tipDialog = new TipDialog(context17,info);
                            tipDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message, IOException e) {

                TipDialog tipDialog = new TipDialog(context17,ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail",
                        "string",context17.getPackageName(),context17));
                tipDialog.show();

            }
        }, true);
    }

}
