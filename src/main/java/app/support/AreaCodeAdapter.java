/*
 * Displays a list of area code strings in a popup and hands the tapped one back to the caller.
 * Each row's tap listener puts that row's string under "areaCode" in a Bundle, passes it to the
 * AuthCallback's onSuccess and then dismisses the popup. When the listener is null, a tap does
 * nothing.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import app.sdk.callback.AuthCallback;
import app.util.ResourceUtil;

public class AreaCodeAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public AuthCallback listener  ;
    public PopupWindow popup;
    /**
     * Held by reference, so changes the caller makes to this list appear once notifyDataSetChanged
     * is called.
     */
    public List<String> areaCodes;

    public AreaCodeAdapter(Context context, PopupWindow popup, LayoutInflater inflater, List<String> areaCodes,AuthCallback listener) {
         this.context = context;
         this.popup = popup;
         this.inflater = inflater;
         this.areaCodes = areaCodes;
         this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        if (areaCodes != null) {
            return areaCodes.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (areaCodes != null) {
            return areaCodes.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AreaViewHolder viewHolder;
        // The context must be an Activity, or this cast throws ClassCastException.
        final int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if(convertView==null){
            convertView = inflater.inflate(ResourceUtil.getResourceId("myhw_areacode_item","layout",context.getPackageName(),context),null);
            viewHolder = new AreaViewHolder();
            viewHolder.layout = convertView.findViewById(ResourceUtil.getResourceId("ll_areacode","id",context.getPackageName(),context));
            viewHolder.textView = (TextView) convertView.findViewById(ResourceUtil.getResourceId("tv_areacode","id",context.getPackageName(),context));
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (AreaViewHolder) convertView.getTag();
        }
        //设置控件内容
        viewHolder.textView.setFocusable(false);
        viewHolder.textView.setText(areaCodes.get(position));
        // position is final so the click listener reads the entry at this index when the row is
        // tapped.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    Bundle data = new Bundle();
                    data.putString("areaCode",areaCodes.get(position).toString());
                    listener.onSuccess(data);
                    // The popup is dismissed after onSuccess, so the callback runs while the popup
                    // is still showing.
                    if(popup != null){
                        popup.dismiss();
                    }
                }

            }
        });
        return convertView;
    }


    /**
     * Row view cache, stored in each row's tag.
     */
    public class AreaViewHolder{
        public View layout;
        public TextView textView;
    }
}
