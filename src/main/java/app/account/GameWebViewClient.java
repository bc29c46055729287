package app.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GameWebViewClient extends WebViewClient {

    public final DeleteAccountDialog page;

    public GameWebViewClient(DeleteAccountDialog page) {
        this.page = page;
    }

    @Override
    public void onReceivedError(WebView web, int errorCode, String description, String failingUrl) {
        // Any load error sets loadFailed to true. GameWebChromeClient reads it at 100% progress to
        // show the fail layout.
        page.loadFailed = true;
        super.onReceivedError(web, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView web, String url) {
        // Only http(s) URLs are loaded inside the WebView
        return !url.startsWith("http") && !url.startsWith("https");
    }

    /**
     * All layout switching happens in the chrome client's onProgressChanged, not here.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
