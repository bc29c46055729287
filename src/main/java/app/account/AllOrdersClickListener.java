/*
 * Handles the "all" filter button of OrderRecordDialog. It records state "1" on the dialog,
 * disables this button while enabling the success and fail ones, then requests orders for the
 * dialog's startDate and endDate with "" and "999" as the extra arguments. When status is true,
 * the dialog's shared orders list is cleared and refilled from data.list, and its adapter redraws.
 * When status is false, code "10000" closes the dialog and passes its context to
 * SdkImpl.onAttachContext, and any other code shows the server's info text. Parse errors and
 * network failures both end in the generic order-list failure tip.
 */
package app.account;

import android.view.View;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import app.support.OrderItem;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;

public class AllOrdersClickListener implements View.OnClickListener{
    public final OrderRecordDialog orderDialog;

    public AllOrdersClickListener(OrderRecordDialog orderDialog) {
        this.orderDialog = orderDialog;
    }

    @Override
    public void onClick(View v) {
        // Stored on the dialog before the request, so orderState reflects the last filter
        // clicked.
        orderDialog.orderState = "1";
        // Only the clicked filter is disabled, so it reads as the active one and fires no second
        // request while selected. The other two filters stay clickable.
        orderDialog.allButton.setEnabled(false);
        orderDialog.successButton.setEnabled(true);
        orderDialog.failButton.setEnabled(true);
        // 获取交易记录列表
        orderDialog.apiClient.getOrders(orderDialog.orderState, orderDialog.startDate, orderDialog.endDate, "", "999", orderDialog.sdkConfig, new ResultCallback() {
            @Override
            public void onSuccess(String responseData) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    boolean status = jsonObject.getBoolean("status");
                    // info is read before status is checked, so a response without it fails as a
                    // parse error even when status is true.
                    String info = jsonObject.getString("info");
                    if (status){
                        JSONArray list;
                        JSONObject data = jsonObject.getJSONObject("data");
                        // 获取列表数组
                        list = data.getJSONArray("list");

                        // Clearing before the loop means the list shows only this response. An
                        // empty data.list leaves the dialog with no rows.
                        orderDialog.orders.clear();
                        for (int i = 0; i < list.length(); i++) {
                            OrderItem order = new OrderItem();
                            order.orderNumber = list.getJSONObject(i).getString("order");
                            order.statusCode = list.getJSONObject(i).getString("state");
                            order.orderStatus = list.getJSONObject(i).getString("state_text");
                            order.amount = list.getJSONObject(i).getString("money");
                            order.currency = list.getJSONObject(i).getString("price_currency_code");
                            order.time = list.getJSONObject(i).getString("createtime");
                            // finishtime is read but not stored. It is still required, and a
                            // missing key ends the list there, with the failure tip below.
                            String finishtime = list.getJSONObject(i).getString("finishtime");
                            orderDialog.orders.add(order);
                        }
                        // 更新
                        orderDialog.adapter.notifyDataSetChanged();
                        BaseSdk.logDebug("获取订单列表成功");
                    }else{
                        BaseSdk.logDebug("获取订单列表失败");
                        String code = jsonObject.getString("code");
                        if (code.equals("10000")){
                            orderDialog.dismiss();
                            SdkImpl.getInstance().onAttachContext(orderDialog.context);
                        }else{
                            new TipDialog(orderDialog.context, info).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The adapter is refreshed here because orders may already be cleared or
                    // partly refilled when parsing stopped. onFailure(null, null) then shows the
                    // same tip as a network failure, since it ignores both arguments.
                    orderDialog.adapter.notifyDataSetChanged();
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                new TipDialog(orderDialog.context, ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail","string", orderDialog.context.getPackageName(), orderDialog.context)).show();
            }
        },true);
    }
};
