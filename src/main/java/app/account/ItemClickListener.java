/*
 * List-item handler for the customer-service record dialog. It closes the list and opens a chat
 * dialog for the ticket at the clicked position.
 */
package app.account;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomerServiceRecordDialog dialog;

    public ItemClickListener(CustomerServiceRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Position indexes ticketList directly, so the list must stay in the same order as the
        // adapter rows. Only the ticket's id and status go to the chat dialog.
        ServiceChatDialog serviceChatDialog = new ServiceChatDialog(dialog.ticketList.get(position).id, dialog.ticketList.get(position).status, dialog.context, dialog.sdkSession, dialog.sdkConfig, dialog.apiClient);
        if (!serviceChatDialog.isShowing()) {
            serviceChatDialog.show();
            serviceChatDialog.setCanceledOnTouchOutside(false);
        }
    }
}
