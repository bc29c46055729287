/*
 * Shows a list of strings in a full-width popup window built from the feedback layout. The popup
 * owns a FeedbackAdapter whose success and error callbacks both recompute the list height. On
 * success the bundle's text is also written to the tipView of the callback's owner. adjustHeight
 * caps the list at the height of its first three rows.
 */
package app.dialog.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.account.FeedbackBinding;
import app.sdk.callback.AuthCallback;
import app.support.FeedbackAdapter;
import app.util.ResourceUtil;

import java.util.List;

public class FeedbackPopup extends PopupWindow {

    public Context context;
    public ListView listView;
    public FeedbackAdapter adapter;
    public List<String> items;
    /**
     * Set from outside; the adapter's success path casts it to FeedbackBinding.FeedbackHandler.
     */
    public FeedbackCallback callback;

    public interface FeedbackCallback {
    }


    @SuppressLint("NewApi")
    public FeedbackPopup (Context context,List<String> items) {
        super(context);
        this.context = context;
        this.items = items;
        View view = View.inflate(context, ResourceUtil.getResourceId("myhw_dialog_feedback_popup", "layout", context.getPackageName(), this.context), null);
        // The context must be an Activity for these casts; the popup takes the full display width
        // and wraps its height.
        int height = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
        int width = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(view);
        System.out.println(width);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A fully transparent background, set alongside the focusable and outside-touchable flags.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(ResourceUtil.getResourceId("myhw_sdk_style_AnimationPreview", "style", this.context.getPackageName(), this.context));
        listView = (ListView) view.findViewById(ResourceUtil.getResourceId("lv_feedback", "id", this.context.getPackageName(), this.context));

        adapter = new FeedbackAdapter(this.context, this, ((Activity)this.context).getLayoutInflater(), items, new AuthCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // If callback is null or not a FeedbackBinding.FeedbackHandler when success
                // arrives, the cast or owner access below throws.
                String data = bundle.getString("content");
                // 处理成功的情况
                FeedbackPopup.this.adjustHeight(listView,adapter);
                ((FeedbackBinding.FeedbackHandler) callback).owner.tipView.setText(data);

            }

            @Override
            public void onError(String error) {
                FeedbackPopup.this.adjustHeight(listView,adapter);
                // 处理失败的情况
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // adjustHeight reads the adapter back from listView, so it must run after setAdapter.
        adjustHeight(listView,adapter);
    }
    /**
     * Returns early when the list has no adapter; otherwise the list's adapter gives the item
     * count and the adapter argument builds the rows.
     */
    public  void adjustHeight(ListView listView,FeedbackAdapter adapter) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        // 计算前三项的总高度
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A fresh row is built and measured with unspecified size for each item, though only
            // the first three count.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0); // 测量子视图高度
            // Example: rows of 100 px with a 2 px divider give 3 × (100 + 2 − 1) = 303 px; fewer
            // rows sum only those present, and an empty list gets height 0.
            if (i < 3) {
                totalHeight += listItem.getMeasuredHeight()+listView.getDividerHeight()-1;
            }
        }

        // 为 ListView 设置高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }



}
