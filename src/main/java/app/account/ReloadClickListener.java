package app.account;

import android.view.View;

/**
 * Reloads the delete-account page after a failed load.
 */
public class ReloadClickListener implements View.OnClickListener {
    public final DeleteAccountDialog page;

    public ReloadClickListener(DeleteAccountDialog page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Reset before reload, or the flag of the earlier error shows the fail layout again.
        page.loadFailed = false;
        page.webView.reload();
    }
}
