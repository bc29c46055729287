/*
 * Builds the feedback form with type labels chosen by the device locale, and wires its type
 * toggle, picture, submit and back controls to listener classes that get this dialog. A picture
 * result becomes an upload whose returned address lands in imageUrl. The constructor sets the
 * shared appContext and reads the stored login type once. Views and the type popup are only looked
 * up in onCreate, which runs on the first show, so the fields stay null until then.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import app.callback.ApiClient;
import app.dialog.popup.FeedbackPopup;
import app.dialog.popup.TrackedDialog;
import app.sdk.DeviceInfo;
import app.sdk.callback.Dispatcher;
import app.support.FeedbackTypes;
import app.support.SdkConfig;
import app.util.ResourceUtil;

/**
 * The new-ticket form: a type picked from FeedbackPopup, a title, the content and an optional
 * picture, uploaded when picked (request code 100002) and attached by SubmitTicketListener.
 */
public class FeedbackDialog extends TrackedDialog {
    /** Every constructor overwrites it, as ServiceChatDialog.appContext. */
    public static Context appContext;
    public EditText titleEdit;
    public EditText contentEdit;
    /** The chosen type's label. */
    public TextView tipView;
    /** The uploaded picture's address, "" while none is picked. */
    public String imageUrl = "";
    public Dispatcher presenter;
    public SdkConfig session;
    public ApiClient uploader;
    public String loginType;
    public CompoundButton listCheckBox;
    public View feedbackLayout;
    public FeedbackPopup typePopup;

    /**
     * Runs before onCreate, so appContext already holds this context when onCreate resolves
     * resources and ids through it; loginType is read once here, so a later login does not change
     * it for this dialog.
     */
    public FeedbackDialog(Context context, Dispatcher presenter, SdkConfig session, ApiClient uploader) {
        super(context);
        appContext = context;
        this.presenter = presenter;
        this.session = session;
        this.uploader = uploader;
        // the login dialogs keep the type of the last login here
        this.loginType = context.getSharedPreferences("login_type", Context.MODE_PRIVATE).getString("loginType", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_dialog", "style", appContext.getPackageName(), appContext));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_feedback", "layout", appContext.getPackageName(), appContext));
        titleEdit = findViewById(ResourceUtil.getResourceId("et_title", "id", appContext.getPackageName(), appContext));
        contentEdit = findViewById(ResourceUtil.getResourceId("et_content", "id", appContext.getPackageName(), appContext));
        tipView = findViewById(ResourceUtil.getResourceId("tv_type", "id", appContext.getPackageName(), appContext));
        listCheckBox = findViewById(ResourceUtil.getResourceId("cb_type", "id", appContext.getPackageName(), appContext));
        feedbackLayout = findViewById(ResourceUtil.getResourceId("ll_type", "id", appContext.getPackageName(), appContext));

        // The type labels in the device's language, chosen as AreaCodes.loadCodes chooses.
        String locale = DeviceInfo.getLocaleTag(appContext);
        // Examples: "zh-Hant-TW" or "zh_TW" give traditional labels, "zh-Hans-CN" or "zh-CN"
        // simplified, and "en-US" or a bare "zh" English, because matches needs the whole tag to
        // fit.
        String[] types = locale.contains("Hant") || locale.matches("zh[-_](TW|HK|MO)") ? FeedbackTypes.feedbackTypesZhTw
                : locale.contains("Hans") || locale.matches("zh[-_]CN") ? FeedbackTypes.feedbackTypesZhCn : FeedbackTypes.feedbackTypesEn;
        // The shared static list is emptied first, so opening the form again replaces the labels
        // instead of appending another set.
        FeedbackTypes.feedbackList.clear();
        FeedbackTypes.feedbackList.addAll(Arrays.asList(types));
        typePopup = new FeedbackPopup(appContext, FeedbackTypes.feedbackList);
        typePopup.callback = new FeedbackBinding.FeedbackHandler(this);

        listCheckBox.setOnCheckedChangeListener(new DropdownToggleListener(this));
        findViewById(ResourceUtil.getResourceId("iv_pic", "id", appContext.getPackageName(), appContext)).setOnClickListener(new FeedbackImagePickListener(this));
        findViewById(ResourceUtil.getResourceId("btn_submit", "id", appContext.getPackageName(), appContext)).setOnClickListener(new SubmitTicketListener(this));
        findViewById(ResourceUtil.getResourceId("iv_back", "id", appContext.getPackageName(), appContext)).setOnClickListener(new DismissAndShowListener(this));
    }

    /** Uploads the picked picture and keeps its address for the ticket. */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and leaves imageUrl unchanged; request and result codes
        // are not compared, so any result carrying data is uploaded.
        if (data == null) {
            return;
        }
        // Only the file name of the resolved path is passed on, together with the content Uri
        // itself.
        File file = new File(ResourceUtil.resolveUriPath(appContext, data.getData()));
        ServiceChatDialog.uploadPicture(this, appContext, uploader, session, data.getData(), file.getName(), new Consumer<String>() {
            @Override
            public void accept(String uploaded) {
                // Runs when the upload reports an address; until then imageUrl keeps its earlier
                // value, "" or a previous picture's address, and a second pick overwrites the
                // first.
                imageUrl = uploaded;
            }
        });
    }
}
