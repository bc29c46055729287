/*
 * WebView client for the privacy dialog. It records load errors in the dialog's loadFailed flag
 * and keeps only http-prefixed URLs inside the WebView.
 */
package app.privacy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView加载回调
 */
public class PrivacyWebViewClient extends WebViewClient {
    public final PrivacyDialog dialog;

    public PrivacyWebViewClient(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The flag stays set until the reload button clears it, so progress reaching 100 afterward
        // shows the failure panel.
        dialog.loadFailed = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //不处理非http/https协议请求
        return !url.startsWith("http") && !url.startsWith("https");
    }
}
