/*
 * Binds Ticket records to support-chat history rows. Each row shows a coloured status badge chosen
 * from the record's status code, the last reply time formatted from seconds, the unread count and
 * the title. Rows are recycled through a holder stored in the view tag, and every layout, id,
 * drawable and string is resolved by name through ResourceUtil. The constructor keeps the list,
 * the inflater, the context and the count, but not the listener.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sdk.callback.AuthCallback;
import app.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 客服聊天记录适配器 */
public class ImRecordAdapter extends BaseAdapter {
    /**
     * May be null; getCount then returns 0, so no row is requested and the unguarded records.get
     * calls in getView are not reached.
     */
    public List<Ticket> records;
    public LayoutInflater inflater;
    public Context context;
    public int count=0;

    /**
     * The listener argument is accepted but not stored, so nothing in this adapter calls it.
     */
    public ImRecordAdapter(Context context, LayoutInflater inflater, int newCount, List<Ticket> data, AuthCallback listener) {
        this.context = context;
        this.inflater = inflater;
        this.records = data;
        this.count=newCount;
    }

    @Override
    public int getCount() {
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (records != null) {
            return records.get(position);

        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        // The holder is filled once when a row is inflated, then recovered from the tag whenever
        // the list hands back a recycled row.
        ImRecordViewHolder vh = null;
        if (contentView == null) {
            // A null root inflates the row unattached; the list attaches the returned view after
            // getView.
            contentView = inflater.inflate(ResourceUtil.getResourceId("myhw_dialog_online_customer_im_record_item", "layout", context.getPackageName(), context), null);
            vh = new ImRecordViewHolder();
            vh.status = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_status", "id", context.getPackageName(), context));
            vh.lastReply = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_last_reply", "id", context.getPackageName(), context));
            vh.replyTitle = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_reply_title", "id", context.getPackageName(), context));
            vh.msgNumber = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_msg_number", "id", context.getPackageName(), context));
            vh.msgLayout = (RelativeLayout) contentView.findViewById(ResourceUtil.getResourceId("rl_msg", "id", context.getPackageName(), context));
            contentView.setTag(vh);
        } else {
            vh = (ImRecordViewHolder) contentView.getTag();
        }

        //设置回复状态
        switch (records.get(position).status) {
            // status is a code from "1" to "5". Any other value leaves the status view
            // untouched, so a reused row keeps its earlier status. A null status throws
            // NullPointerException from the string switch.
            case "1":
                // Status 1 gets the red background and status 2 the yellow one, while 3, 4 and 5
                // share the same green background and differ only in their text. setText receives
                // a resource id, so TextView's int overload loads the matching localized string.
                vh.status.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_drawable_bg_solid_red", "drawable", context.getPackageName(), context));
                vh.status.setText(ResourceUtil.getResourceId("myhw_sdk_string_replied_status_1", "string", context.getPackageName(), context));
                break;
            case "2":
                vh.status.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_drawable_bg_yellow", "drawable", context.getPackageName(), context));
                vh.status.setText(ResourceUtil.getResourceId("myhw_sdk_string_replied_status_2", "string", context.getPackageName(), context));
                break;
            case "3":
                vh.status.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_drawable_button_bg_green2", "drawable", context.getPackageName(), context));
                vh.status.setText(ResourceUtil.getResourceId("myhw_sdk_string_replied_status_3", "string", context.getPackageName(), context));
                break;
            case "4":
                vh.status.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_drawable_button_bg_green2", "drawable", context.getPackageName(), context));
                vh.status.setText(ResourceUtil.getResourceId("myhw_sdk_string_replied_status_4", "string", context.getPackageName(), context));
                break;
            case "5":
                vh.status.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_drawable_button_bg_green2", "drawable", context.getPackageName(), context));
                vh.status.setText(ResourceUtil.getResourceId("myhw_sdk_string_replied_status_5", "string", context.getPackageName(), context));
                break;
            default:
                break;
        }

        // lastReplyTime holds Unix time in seconds; Date needs milliseconds, so 1700000000 becomes
        // 1700000000000. The pattern uses the device's default time zone. A null or non-numeric
        // value throws NumberFormatException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The formatter above is created on each call rather than shared, so no SimpleDateFormat
        // state is held between binds or threads.
        long timeStamp = Long.parseLong(records.get(position).lastReplyTime);
        String date = simpleDateFormat.format(new Date(timeStamp * 1000L));
        // Formatting uses the "yyyy-MM-dd HH:mm:ss" pattern, so 1700000000 seconds shows as a full
        // date and time to the second in the device's zone.
        vh.lastReply.setText(date);
        // The title and unread count are rewritten on every bind, so recycled rows never show
        // stale values for these fields.
        vh.msgNumber.setText(records.get(position).unreadCount);
        //设置聊天标题
        vh.replyTitle.setText(records.get(position).title);

        vh.msgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        System.out.println("COUNT=="+count);

        return contentView;
    }

    /**
     * Holds the row's child views, found once at inflation, so rebinding skips findViewById.
     */
    public class ImRecordViewHolder {
        public TextView status;//回复状态
        public TextView lastReply;//最后回复的时间
        public TextView replyTitle;//消息标题
        public TextView msgNumber;//消息数量
        public RelativeLayout msgLayout;

    }
}
