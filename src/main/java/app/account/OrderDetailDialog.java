package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ApiClient;
import app.dialog.popup.TrackedDialog;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.util.ResourceUtil;

/**
 * Order detail, opened from a row of the order records; back returns to the records.
 */
public class OrderDetailDialog extends TrackedDialog {
    public Dispatcher callback;
    public SdkConfig userInfo;
    public ApiClient apiClient;

    public OrderDetailDialog(Context context, Dispatcher callback, SdkConfig userInfo, ApiClient apiClient) {
        super(context);
        this.callback = callback;
        this.userInfo = userInfo;
        this.apiClient = apiClient;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_dialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_order_detail", "layout", context.getPackageName(), context));
        ((TextView) findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context)))
                .setText(ResourceUtil.getResourceId("myhw_sdk_string_order_detail", "string", context.getPackageName(), context));
        ImageView backImage = findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                OrderRecordDialog orderRecordDialog = new OrderRecordDialog(context, callback, userInfo, apiClient);
                orderRecordDialog.show();
                orderRecordDialog.setCanceledOnTouchOutside(false);
            }
        });
    }
}
