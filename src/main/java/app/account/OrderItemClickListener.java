package app.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row opens the order detail dialog with the order at its position; the id is not used.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener{
    public final OrderRecordDialog dialog;
    public OrderItemClickListener(OrderRecordDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list dialog is closed first, so only the detail dialog remains. Touching outside the
        // detail dialog does not close it.
        dialog.dismiss();
        OrderDetailDialog detailDialog = new OrderDetailDialog(dialog.context,dialog.callback,dialog.sdkConfig,dialog.apiClient);
        detailDialog.order = dialog.orders.get(position);
        if(!detailDialog.isShowing()){
            detailDialog.show();
            detailDialog.setCanceledOnTouchOutside(false);
        }
    }
}
