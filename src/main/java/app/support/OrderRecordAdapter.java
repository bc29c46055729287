/*
 * Binds OrderItem records to order-history rows that show the order number, the time, the amount
 * with its currency and the status text. A statusCode of "7" selects a green check icon, a blue
 * header background and green status text. Any other code selects a red close icon, a grey header
 * and red text. Both branches set all three, so a recycled row keeps no styling from its earlier
 * position. Views are cached in a holder stored in the row tag, and resources are resolved by name
 * through ResourceUtil.
 */
package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.callback.AuthCallback;
import app.util.ResourceUtil;

import java.util.List;

/** 订单记录适配器 */
public class OrderRecordAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows, so getView's unguarded orders.get calls are
     * not reached.
     */
    public List<OrderItem> orders;
    public LayoutInflater inflater;
    public Context context;


    /**
     * The listener argument is accepted but not stored.
     */
    public OrderRecordAdapter(Context context, LayoutInflater inflater, List<OrderItem> data, AuthCallback listener) {
        this.context = context;
        this.inflater = inflater;
        this.orders = data;
    }

    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            return orders.get(position);

        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        System.out.println("g更新地址"+ orders);

        OrderRecordViewHolder vh = null;
        if (contentView == null) {
            // A null root inflates the row without attaching it; the list attaches the returned
            // view after getView.
            contentView = inflater.inflate(ResourceUtil.getResourceId("myhw_dialog_check_order_record_item", "layout", context.getPackageName(), context),
                    null);
            vh = new OrderRecordViewHolder();
            vh.statusIcon = (ImageView) contentView.findViewById(ResourceUtil.getResourceId("iv_status", "id", context.getPackageName(), context));
            vh.orderNumber  = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_order_number1", "id", context.getPackageName(), context));
            vh.time  = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_time", "id", context.getPackageName(), context));
            vh.amount = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_recharge_amount", "id", context.getPackageName(), context));
            vh.orderStatus = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_order_status", "id", context.getPackageName(), context));
            vh.contactService = (TextView) contentView.findViewById(ResourceUtil.getResourceId("tv_contact_the_customer_service", "id", context.getPackageName(), context));
            // The header layout whose background changes with the order's status.
            vh.titleLayout=(LinearLayout)contentView.findViewById(ResourceUtil.getResourceId("ll_title", "id", context.getPackageName(), context));
            contentView.setTag(vh);
        } else {
            vh = (OrderRecordViewHolder) contentView.getTag();
        }
        vh.orderNumber.setText(orders.get(position).orderNumber);
        vh.time.setText(orders.get(position).time);
        // The amount and currency are joined by two spaces, so "100" and "USD" show as "100  USD".
        // A null field appears as the text "null".
        vh.amount.setText(orders.get(position).amount+"  "+orders.get(position).currency);
        vh.orderStatus.setText(orders.get(position).orderStatus);
        // An exact string match: "7" takes the success branch, while "07" or " 7" take the failure
        // branch. A null statusCode throws NullPointerException.
        if(orders.get(position).statusCode.equals("7")){
            vh.statusIcon.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_green_check","mipmap",context.getPackageName(),context));
            vh.titleLayout.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_drawable_bg_blue2","drawable",context.getPackageName(),context));
            // Resolves the colour resource to a ColorStateList, so the status text uses the same
            // colour in every view state.
            ColorStateList csl = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_green","color",context.getPackageName(),context));
            vh.orderStatus.setTextColor(csl);
        }else{
            vh.statusIcon.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_red_close","mipmap",context.getPackageName(),context));
            vh.titleLayout.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_drawable_bg_grey4","drawable",context.getPackageName(),context));
            ColorStateList csl = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_red","color",context.getPackageName(),context));
            vh.orderStatus.setTextColor(csl);
        }

        // A new listener replaces the old one on each bind, and it reads orders at tap time using
        // the row's current position.
        vh.contactService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("我点击的是第几个客服"+orders.get(position).amount);
            }
        });

        return contentView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class OrderRecordViewHolder {
        public ImageView statusIcon;//状态图标
        public TextView orderNumber;//订单编号
        public TextView time;//时间
        public TextView amount;//金额
        public TextView orderStatus;//订单状态
        public TextView contactService;//联系客服
        public LinearLayout titleLayout;
    }
}
