/*
 * Popup list of area codes that is as wide as the screen and at most three rows tall. The adapter
 * reports through an AuthCallback: a pick passes the bundle's areaCode string to
 * listener.onAreaCodeSelected, and an error calls listener.onCancel, each after the list height is
 * recomputed. The constructor leaves listener null, so the caller must assign it before the
 * adapter reports, because both calls use it.
 */
package app.dialog.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.util.ResourceUtil;
import app.sdk.callback.AuthCallback;
import app.support.AreaCodeAdapter;

import java.util.List;

public class AreaCodePopup extends PopupWindow {

    public Context context;   // 当前描述上下文
    public ListView listView;   // 区域码列表Listview
    public AreaCodeAdapter adapter;   // 区域码列表数据适配器
    public List<String> areaCodes;   // 区域码列表数据源
    public AreaCodeCallback listener;

    public interface AreaCodeCallback {
        void onAreaCodeSelected(String areaCode);

        void onCancel();
    }

    @SuppressLint("NewApi")
    public AreaCodePopup(Context context, List<String> areaCodes) {
        super(context);
        this.context = context;
        this.areaCodes = areaCodes;
        // 获取此popwindow的布局文件
        View view = View.inflate(context, ResourceUtil
                .getResourceId("myhw_dialog_areacode_popup", "layout", context.getPackageName(),
                        this.context), null);

        // 获取屏幕高宽
        final int screenHeight = ((Activity) this.context).getWindowManager()
            .getDefaultDisplay().getHeight();
        final int screenWidth = ((Activity) this.context).getWindowManager()
            .getDefaultDisplay().getWidth();
        setContentView(view);

        System.out.println(screenWidth);
        this.setWidth(screenWidth);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置是否可以聚集，如果单击后，popwindow可以消失
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(ResourceUtil
            .getResourceId("myhw_sdk_style_AnimationPreview", "style", this.context.getPackageName(),
                this.context));

        // 显示区域码列表数据
        listView = view.findViewById(ResourceUtil
            .getResourceId("listaccuont", "id", this.context.getPackageName(),
                this.context));
        // The adapter receives this popup, the area code list and the callback below, which is how
        // picks come back here.
        adapter = new AreaCodeAdapter(this.context, this, ((Activity) this.context)
            .getLayoutInflater(), areaCodes, new AuthCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                // The string is passed on as is, including null when the bundle has no areaCode
                // key.
                String areaCode = bundle.getString("areaCode");
                updateListHeight(listView, adapter);
                // 设置返回的区域码
                listener.onAreaCodeSelected(areaCode);

            }

            @Override
            public void onError(String message) {
                updateListHeight(listView, adapter);
                listener.onCancel();

            }

        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateListHeight(listView, adapter);
    }

    // 更新Listview
    public void updateListHeight(ListView myListView, AreaCodeAdapter myListAdapter) {
        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = myListAdapter.getView(i, null, myListView);
            listItem.measure(0, 0);
            if (i < 3) {
                totalHeight += listItem.getMeasuredHeight() + myListView.getDividerHeight() - 1;
            }
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight;
        myListView.setLayoutParams(params);
    }
}
