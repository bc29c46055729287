/*
 * Drives the DeleteAccountDialog's loading, success and fail layouts from WebView progress, with
 * exactly one of them visible at a time. It also answers page JavaScript dialogs without showing
 * them.
 */
package app.account;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class GameWebChromeClient extends WebChromeClient {

    public final DeleteAccountDialog page;

    public GameWebChromeClient(DeleteAccountDialog page) {
        this.page = page;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once and returning true suppresses the alert UI and lets the page script
        // continue.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Any confirm() in page script therefore always receives true.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100, page.loadFailed (set by GameWebViewClient on a load error) selects the fail layout;
        // otherwise success is shown.
        if (newProgress == 100) {
            if (!page.loadFailed) {
                page.loadingLayout.setVisibility(GONE);
                page.failLayout.setVisibility(GONE);
                page.successLayout.setVisibility(VISIBLE);
            } else {
                page.loadingLayout.setVisibility(GONE);
                page.successLayout.setVisibility(GONE);
                page.failLayout.setVisibility(VISIBLE);
            }
        } else {
            // Each progress value below 100 switches back to loading. loadFailed is never cleared
            // here, so after one failure every later completed load shows the fail layout.
            page.loadingLayout.setVisibility(VISIBLE);
            page.successLayout.setVisibility(GONE);
            page.failLayout.setVisibility(GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
