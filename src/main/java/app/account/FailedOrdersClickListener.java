/*
 * Keeps the failed-orders tab of an OrderRecordDialog in step with its buttons and list. The click
 * writes the order state into the dialog, where the month listeners read it back. The all and
 * success buttons are enabled and the fail button disabled, so the active tab can't be pressed
 * again. The response then rebuilds the dialog's shared orders list, and the adapter is notified.
 * When status is false, code "10000" dismisses the dialog and calls onAttachContext, and other
 * codes show the server's info text.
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

/**
 * Switches the order list to order state "3" (failed) and reloads orders for the dialog's
 * current startDate and endDate.
 */
public class FailedOrdersClickListener implements View.OnClickListener{
    public final OrderRecordDialog dialog;

    public FailedOrdersClickListener(OrderRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // orderState is stored on the dialog, so later month changes keep querying with this
        // state.
        dialog.orderState = "3";
        dialog.allButton.setEnabled(true);
        dialog.successButton.setEnabled(true);
        dialog.failButton.setEnabled(false);
        // The request uses the dialog's current startDate and endDate. The previous and next month
        // listeners overwrite these, so a month change followed by this click queries the newly
        // chosen month.
        dialog.apiClient.getOrders(dialog.orderState, dialog.startDate, dialog.endDate, "", "999", dialog.sdkConfig, new ResultCallback() {
            @Override
            public void onSuccess(final String result) throws IOException {
                try {
                    // "info" is read even when status is true, so a response that lacks it is
                    // treated as a parse failure.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean status = jsonObject.getBoolean("status");
                    JSONArray orderList;
                    String errorInfo = jsonObject.getString("info");
                    if (status) {
                        orderList = jsonObject.getJSONObject("data").getJSONArray("list");
                        // The list is cleared only on success; on any failure the previous entries
                        // stay shown. A JSONException inside the loop leaves a partial list,
                        // which the catch below shows with the failure tip.
                        dialog.orders.clear();
                        for(int i = 0; i<orderList.length(); i++){
                            OrderItem item = new OrderItem();
                            // Each list element must have order, state, state_text, money,
                            // price_currency_code and createtime. If one is missing, the loop
                            // stops at that element.
                            item.orderNumber = orderList.getJSONObject(i).getString("order");
                            item.statusCode = orderList.getJSONObject(i).getString("state");
                            item.orderStatus = orderList.getJSONObject(i).getString("state_text");
                            item.amount = orderList.getJSONObject(i).getString("money");
                            item.currency = orderList.getJSONObject(i).getString("price_currency_code");
                            item.time = orderList.getJSONObject(i).getString("createtime");
                            // finishtime must be present but is not stored
                            orderList.getJSONObject(i).getString("finishtime");
                            dialog.orders.add(item);
                        }
                        dialog.adapter.notifyDataSetChanged();
                        BaseSdk.logDebug("获取订单列表成功");
                    }else {
                        BaseSdk.logDebug("获取订单列表失败");
                        // "code" is read only when status is false. If it is absent there, the
                        // catch below runs and shows the generic failure tip.
                        if(jsonObject.getString("code").equals("10000")){
                            dialog.dismiss();
                            SdkImpl.getInstance().onAttachContext(dialog.context);
                        }else {
                            // This local TipDialog hides the dialog field, so the order dialog has
                            // to be reached through the outer instance.
                            TipDialog dialog = new TipDialog(FailedOrdersClickListener.this.dialog.context,errorInfo);
                            dialog.show();
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // Refreshes the adapter so that any entries added before the parse error are
                    // displayed. It then calls onFailure with null arguments; onFailure ignores
                    // them and shows the fixed tip.
                    dialog.adapter.notifyDataSetChanged();
                    onFailure(null, null);
                }
            }
            @Override
            public void onFailure(final String event,IOException exception) {
                // Covers both transport failures and parse errors that come through the catch
                // above. It always shows the order-list failure string resource.
                TipDialog dialog = new TipDialog(FailedOrdersClickListener.this.dialog.context,
                        ResourceUtil.getResourceId("myhw_sdk_string_get_order_list_fail", "string",
                                FailedOrdersClickListener.this.dialog.context.getPackageName(), FailedOrdersClickListener.this.dialog.context));
                dialog.show();
            }
        }, true);
    }
}
