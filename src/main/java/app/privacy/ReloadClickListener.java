/*
 * Reload handler that clears the dialog's failure flag and reloads the WebView.
 */
package app.privacy;

import android.view.View;

/**
 * 重新加载按钮点击监听
 */
public class ReloadClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public ReloadClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is reset before reloading so a successful retry reaches the success panel at
        // 100 percent.
        dialog.loadFailed = false;
        dialog.webView.reload();
    }
}
