/*
 * Chrome client for the privacy dialog's WebView. It answers page alerts and confirms without
 * showing them. It also switches the dialog between its loading, success and failure panels as
 * load progress changes. At 100 percent it picks success or failure from the dialog's loadFailed
 * flag, which the WebView client sets and the reload button clears.
 */
package app.privacy;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView Chrome客户端
 */
public class PrivacyChromeClient extends WebChromeClient {
    public final PrivacyDialog dialog;

    public PrivacyChromeClient(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming the result and returning true marks the prompt as handled, so no alert window
        // appears.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Every confirm prompt is answered positively, as if the user pressed OK.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value below 100, such as 40, shows only the loading panel. At 100 exactly one of
        // success or failure becomes visible.
        if (newProgress == 100) {
            if (!dialog.loadFailed) {
                dialog.loadingLayout.setVisibility(View.GONE);
                dialog.failLayout.setVisibility(View.GONE);
                dialog.successLayout.setVisibility(View.VISIBLE);
            } else {
                dialog.loadingLayout.setVisibility(View.GONE);
                dialog.successLayout.setVisibility(View.GONE);
                dialog.failLayout.setVisibility(View.VISIBLE);
            }
        } else {
            dialog.loadingLayout.setVisibility(View.VISIBLE);
            dialog.successLayout.setVisibility(View.GONE);
            dialog.failLayout.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
