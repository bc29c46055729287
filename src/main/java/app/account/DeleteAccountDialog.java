/*
 * Shows a server page in a WebView, with a checkbox, a next button and a back button whose
 * listeners each receive this dialog. onCreate inflates the layout and starts with only the
 * loading frame visible. It then configures the WebView to skip the cache and enable JavaScript
 * and zoom, and loads ApiUrls.agreementUrl with device and config values as query parameters and
 * type=4. The time parameter is in seconds, so 12345 ms gives 12, and building the URL also
 * assigns sdkConfig.version to DeviceInfo.deviceModel. The dialog implements AuthCallback with
 * empty bodies throughout, so results reported to it have no effect.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import account.reset.ReferenceHolder;
import account.reset.ResetPasswordApi;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.net.HttpClient;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.callback.Dispatcher;
import app.sdk.handler.PlatformSdk;
import app.support.SdkConfig;
import app.util.ResourceUtil;
import net.melsatia.AuthCallback;

public class DeleteAccountDialog extends BaseDialog<AuthCallback, ReferenceHolder<AuthCallback>> implements AuthCallback{
    public TextView titleView;
    public CheckBox registerTipBox;
    public ResetPasswordApi presenter;
    public Button nextButton;
    public ImageView backButton;
    public FrameLayout loadingLayout;
    public FrameLayout successLayout;
    public FrameLayout failLayout;
    public Button reloadButton;
    public WebView webView;
    /**
     * Set by GameWebViewClient when the page fails to load; initially false.
     */
    public boolean loadFailed = false;
    public SdkConfig sdkConfig;

    public ApiClient apiClient;

    /**
     * The dispatcher argument is not stored. sdkConfig supplies the page's query values, and
     * apiClient is kept as a public field.
     */
    public DeleteAccountDialog(Context context, Dispatcher dispatcher, SdkConfig sdkConfig, ApiClient apiClient) {
        super(context);
        this.sdkConfig = sdkConfig;
        this.apiClient = apiClient;
    }

    @Override
    public void onSuccess(Bundle data) {}

    @Override
    public void onError(int code, String message) {}

    /**
     * The presenter is kept in this typed field as well as being returned to BaseDialog.
     */
    @Override
    public ReferenceHolder<AuthCallback> createPresenter() {
        presenter = new ResetPasswordApi(this);
        return presenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so that the inflated layout picks
        // it up.
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_floatViewDialog","style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_delete_account", "layout", context.getPackageName(), context));

        registerTipBox = findViewById(ResourceUtil.getResourceId("cb_register_tip", "id", context.getPackageName(), context));

        //  WebView加载的控件
        loadingLayout = findViewById(ResourceUtil.getResourceId("fl_webView_loading", "id", context.getPackageName(), context));
        successLayout = findViewById(ResourceUtil.getResourceId("fl_webView_success", "id", context.getPackageName(), context));
        failLayout = findViewById(ResourceUtil.getResourceId("fl_webView_load_fail", "id", context.getPackageName(), context));
        reloadButton = findViewById(ResourceUtil.getResourceId("btn_reload", "id", context.getPackageName(), context));
        webView = findViewById(ResourceUtil.getResourceId("wb_success", "id", context.getPackageName(), context));



        titleView = findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleView.setText(ResourceUtil.getResourceId("myhw_sdk_string_delete_account","string", context.getPackageName(), context));
        nextButton = findViewById(ResourceUtil.getResourceId("btn_next", "id", context.getPackageName(), context));
        backButton = findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));


        // 刷新页面
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        // Only the loading frame starts visible. The web clients receive this dialog, so they can
        // reach the public frames and loadFailed to switch them.
        loadingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        // WebView 设置
        webView.clearCache(true);//清除缓存
        webView.clearHistory();//清除历史记录
        // Together with clearing the cache and history, this fetches the page fresh on each open,
        // with no back history left from an earlier load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport with overview mode fits a desktop-width page to the screen, and
        // SINGLE_COLUMN reflows its text to that width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置 WebChromeClient 来检测加载进度
        webView.setWebChromeClient(new GameWebChromeClient(this));
        // 设置 WebViewClient 来监听加载状态
        webView.setWebViewClient(new GameWebViewClient(this));
        // 加载 URL
        webView.loadUrl(HttpClient.resolve(ApiUrls.agreementUrl + "?did="+DeviceInfo.getAndroidId(context)+"&lang="+ DeviceInfo.getLocaleTag(context)+"&pid="+sdkConfig.gameId+"&gid="+sdkConfig.timeout+"&gameid="+sdkConfig.timeout+"&pkid="+sdkConfig.mode+"&osid=1&code="+DeviceInfo.getGameVersion(context)+"&appkey="+sdkConfig.timeout+"&sdkver="+(DeviceInfo.deviceModel=sdkConfig.version)+"&cid="+sdkConfig.appId+"&areaid="+sdkConfig.platform+"&aid="+sdkConfig.sessionStatus+"&adtype="+sdkConfig.remark+"&pdata="+ PlatformSdk.pData+"&type=4"+"&time="+System.currentTimeMillis()/1000));


        // The checkbox, next and back listeners each take this dialog, so they act through its
        // public fields such as registerTipBox and nextButton.
        registerTipBox.setOnCheckedChangeListener(new CheckChangeListener(this));

        // 下一步按钮点击事件
        nextButton.setOnClickListener(new AccountCancelClickListener(this));

        // 返回按钮点击事件
        backButton.setOnClickListener(new DismissClickListener(this));




    }

    /**
     * Empty: registration, bind and guest results are ignored here, as onSuccess and onError are.
     */
    @Override
    public void onRegisterSuccess(Bundle data) {

    }

    @Override
    public void onBindSuccess(Bundle data) {

    }

    @Override
    public void onGuestSuccess(Bundle data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false for every key skips the base Dialog key handling, including the back-key
        // tracking that the base class uses to close the dialog on release.
        return false;
    }
}
