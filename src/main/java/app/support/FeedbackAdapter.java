/*
 * Backs a popup list of feedback category strings. Each row shows one string. Tapping the row's
 * container sends that string under the key "content" in a Bundle to the AuthCallback's onSuccess,
 * then dismisses the popup. Rows are recycled through a holder kept in the view tag, and the
 * layout and view ids are resolved by name at runtime through ResourceUtil with the context's
 * package name.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sdk.callback.AuthCallback;
import app.util.ResourceUtil;

import java.util.List;

/** 反馈类型适配器 */
public class FeedbackAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows, so the list asks getView for nothing and its
     * unguarded items.get is not reached.
     */
    public List<String> items;//数据源
    public LayoutInflater inflater;
    public  Context context;
    public AuthCallback listener;
    public PopupWindow popupWindow;

    /**
     * All references are stored as given. A null listener turns row taps into no-ops, and a null
     * popupWindow only skips the dismissal.
     */
    public FeedbackAdapter(Context context, PopupWindow popupWindow, LayoutInflater inflater, List<String> data, AuthCallback listener) {
        this.context=context;
        this.popupWindow = popupWindow;
        this.inflater = inflater;
        this.items = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(items!=null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
            FeedbackViewHolder vh = null;
        if (contentView == null) {
            // A null root inflates the row without attaching it; the list attaches the returned
            // view itself after getView.
            contentView = inflater.inflate(ResourceUtil.getResourceId("myhw_feedback_item", "layout", context.getPackageName(), context), null);
            vh = new FeedbackViewHolder();
            vh.feedbackText = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_feedback", "id", context.getPackageName(), context));
            vh.container = (LinearLayout) contentView.findViewById(ResourceUtil.getResourceId("ll_feedback", "id", context.getPackageName(), context));
            contentView.setTag(vh);
        } else {
            vh = (FeedbackViewHolder) contentView.getTag();
        }
        vh.feedbackText.setText(items.get(position));
        // A fresh listener replaces the previous one on every bind, so a recycled row reports the
        // position it shows now, not the one it was first inflated for.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    Bundle b = new Bundle();
                    // The text is read at tap time rather than bind time, so it is whatever sits
                    // at this index when the user taps.
                    b.putString("content", items.get(position));
                    listener.onSuccess(b);
                    // Dismissal runs only after onSuccess returns, and only inside the non-null
                    // listener branch.
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            }
        });

        return contentView;
    }

    /**
     * Caches the two child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public class FeedbackViewHolder {
        public TextView feedbackText;
        public LinearLayout container;
    }
}
