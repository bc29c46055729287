package app.account;

import android.view.View;

/**
 * Sends the chat's typed text as a text reply ("1") to the ticket, then reloads the replies.
 */
public class ReplySubmitListener implements View.OnClickListener {
    public final ServiceChatDialog dialog;

    public ReplySubmitListener(ServiceChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = dialog.messageInput.getText().toString();
        if (text.equals("")) {
            return;
        }
        dialog.apiClient.replyTicket(dialog.sdkConfig, "1", text, dialog.ticketId, dialog.replyCallback(true), true);
    }
}
