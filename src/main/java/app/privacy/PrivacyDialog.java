/*
 * Dialog that shows an agreement page in a WebView. Its title is chosen by the agreement type. It
 * fires the confirm callback when closed through the close button. A load starts in onCreate and
 * always begins with the loading panel. PrivacyChromeClient then switches the panels at full
 * progress using loadFailed, which PrivacyWebViewClient sets on an error and ReloadClickListener
 * clears before reloading.
 */
package app.privacy;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ResourceUtil;
import app.dialog.popup.TrackedDialog;
import app.net.HttpClient;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.support.SdkConfig;
import app.sdk.handler.PlatformSdk;

/**
 * 隐私协议弹框
 */
public class PrivacyDialog extends TrackedDialog {
    public ImageView closeButton;
    public TextView titleView;
    /**
     * Exactly one of the three panels is visible at a time; onCreate and PrivacyChromeClient
     * toggle them.
     */
    public FrameLayout loadingLayout;
    public FrameLayout successLayout;
    public FrameLayout failLayout;
    public Button reloadButton;
    public WebView webView;
    public SdkConfig config;
    /**
     * Shared with the WebView client and the reload listener; read at 100 percent progress to pick
     * the success or failure panel.
     */
    public boolean loadFailed = false;
    public PrivacyCallback callback;
    /**
     * The "1" default is always replaced by the constructor argument.
     */
    public String agreementType = "1";
    public Context context;

    public PrivacyDialog(Context context, PrivacyCallback loginCallback, SdkConfig config, String agreementType) {
        super(context);
        this.context = context;
        this.callback = loginCallback;
        this.config = config;
        this.agreementType = agreementType;
    }

    /**
     * Views and settings are set up here rather than in the constructor because findViewById needs
     * the content view inflated first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so the inflated layout picks up its style.
        getContext().setTheme(ResourceUtil.getResId("myhw_sdk_style_privacyDialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResId("myhw_dialog_privacy", "layout", context.getPackageName(), context));
        closeButton = findViewById(ResourceUtil.getResId("iv_close", "id", context.getPackageName(), context));
        loadingLayout = findViewById(ResourceUtil.getResId("fl_webView_loading", "id", context.getPackageName(), context));
        successLayout = findViewById(ResourceUtil.getResId("fl_webView_success", "id", context.getPackageName(), context));
        failLayout = findViewById(ResourceUtil.getResId("fl_webView_load_fail", "id", context.getPackageName(), context));
        reloadButton = findViewById(ResourceUtil.getResId("btn_reload", "id", context.getPackageName(), context));
        webView = findViewById(ResourceUtil.getResId("wb_success", "id", context.getPackageName(), context));
        titleView = findViewById(ResourceUtil.getResId("tv_title", "id", context.getPackageName(), context));
        // "1" and "2" select one of two title strings; any other value keeps the layout's default
        // title.
        if (agreementType.equals("1")) {
            titleView.setText(ResourceUtil.getResId("myhw_sdk_string_two_privacy_agreement", "string", context.getPackageName(), context));
        } else if (agreementType.equals("2")) {
            titleView.setText(ResourceUtil.getResId("myhw_sdk_string_privacy", "string", context.getPackageName(), context));
        }
        //设置事件
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Listeners get this dialog, so they share its panels, WebView and loadFailed flag.
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        // The loading panel shows first until PrivacyChromeClient reports progress.
        loadingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        // Clearing the cache and history and setting LOAD_NO_CACHE means each opening fetches the
        // page from the network instead of a stored copy.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // JavaScript is enabled, zoom is available, and the wide viewport with overview mode fits
        // the page to the screen width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 设置适配屏幕宽度（初始化WebView）
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Both clients must be attached before loadUrl so that progress and error events of the
        // first load reach the dialog.
        webView.setWebChromeClient(new PrivacyChromeClient(this));
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        // The query carries device, locale, game, config and agreement-type values. Writing
        // config.version into DeviceInfo.deviceModel is a side effect of building this string. The
        // time is in seconds through integer division, so 12345678 ms becomes 12345.
        String urlR = ApiUrls.agreementUrl + "?" +
                "did=" + DeviceInfo.getAndroidId(context) +
                "&lang=" + DeviceInfo.getLocaleTag(context) +
                "&pid=" + config.gameId +
                "&gid=" + config.timeout +
                "&gameid=" + config.timeout +
                "&pkid=" + config.mode +
                "&osid=1&code=" + DeviceInfo.getGameVersion(context) +
                "&appkey=" + config.timeout +
                "&sdkver=" + (DeviceInfo.deviceModel = config.version) +
                "&cid=" + config.appId +
                "&areaid=" + config.platform +
                "&aid=" + config.sessionStatus +
                "&adtype=" + config.remark +
                "&pdata=" + PlatformSdk.pData +
                "&type=" + agreementType +
                "&time=" + System.currentTimeMillis() / 1000;

        // The assembled URL goes through HttpClient.resolve before loading.
        webView.loadUrl(HttpClient.resolve(urlR));
    }

    /**
     * Back returns false without calling super, so the base class never handles it; all other keys
     * go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void show() {
        super.show();
    }

}
