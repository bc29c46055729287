/*
 * Shows one order's number, status, amount with currency and time in a themed dialog, and turns
 * the back arrow into a swap to a newly built OrderRecordDialog. The caller must assign order
 * before the dialog is shown, because onCreate reads its fields. The callback, config and API
 * client are kept only to build that records dialog again.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ApiClient;
import app.dialog.popup.TrackedDialog;
import app.sdk.callback.Dispatcher;
import app.support.OrderItem;
import app.support.SdkConfig;
import app.util.ResourceUtil;

/**
 * Order detail, opened from a row of the order records with that row's order; back returns to
 * the records.
 */
public class OrderDetailDialog extends TrackedDialog {
    public Dispatcher callback;
    public SdkConfig sdkConfig;
    public ApiClient apiClient;
    /**
     * Not set by the constructor; if it is still null when onCreate runs, the first field read
     * throws NullPointerException.
     */
    public OrderItem order;

    public OrderDetailDialog(Context context, Dispatcher callback, SdkConfig sdkConfig, ApiClient apiClient) {
        super(context);
        this.callback = callback;
        this.sdkConfig = sdkConfig;
        this.apiClient = apiClient;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme goes on the context before setContentView, so the inflated layout takes that
        // style.
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_dialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_order_detail", "layout", context.getPackageName(), context));
        ((TextView) findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context)))
                .setText(ResourceUtil.getResourceId("myhw_sdk_string_order_detail", "string", context.getPackageName(), context));
        // Each pair is a view id name and its text; amount and currency are joined by two spaces,
        // e.g. "9.99" and "USD" give "9.99  USD".
        String[][] fields = {{"tv_order_number1", order.orderNumber}, {"tv_order_status", order.orderStatus},
                {"tv_recharge_amount", order.amount + "  " + order.currency}, {"tv_time", order.time}};
        for (String[] field : fields) {
            ((TextView) findViewById(ResourceUtil.getResourceId(field[0], "id", context.getPackageName(), context))).setText(field[1]);
        }
        ImageView backImage = findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A new records dialog is built rather than reopening an earlier one, so it starts
                // from its own initial state.
                OrderRecordDialog orderRecordDialog = new OrderRecordDialog(context, callback, sdkConfig, apiClient);
                orderRecordDialog.show();
                // Applied after show, so outside taps will not close the records dialog.
                orderRecordDialog.setCanceledOnTouchOutside(false);
            }
        });
    }
}
