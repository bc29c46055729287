/*
 * Reuses BindEmailDialog's construction and onCreate, then swaps in the phone layout and points
 * the inherited title, code, password, submit and back fields at the phone screen's views, so code
 * that reads those fields sees this screen. Each show rebuilds the area-code popup from AreaCodes
 * and resets the shown code to the first entry. The popup's callbacks keep areaCodeView and the
 * dropdown checkbox in step with what the user picks or cancels.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.dialog.popup.AreaCodePopup;
import app.sdk.callback.Dispatcher;
import app.support.AreaCodes;
import app.support.SdkConfig;
import app.util.ResourceUtil;

/**
 * Phone binding dialog: the twin of BindEmailDialog, whose resend countdown, error tips and
 * presenter it keeps, with an area-code popup and the phone number in place of the e-mail.
 */
public class BindPhoneDialog extends BindEmailDialog {
    public TextView areaCodeView;
    public LinearLayout phoneLayout;
    public CheckBox areaCodeCheckBox;
    public AreaCodePopup areaCodePopup;
    public EditText phoneEdit;
    public EditText verificationEdit;
    public SdkConfig request;
    public ApiClient uploader;

    /**
     * The config and client go both to BindEmailDialog and to this class's own request and
     * uploader fields.
     */
    public BindPhoneDialog(Context context, Dispatcher sessionListener, SdkConfig request, ApiClient uploader) {
        super(context, sessionListener, request, uploader);
        this.request = request;
        this.uploader = uploader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BindEmailDialog sets up its e-mail screen; the phone screen then takes its place.
        super.onCreate(savedInstanceState);
        // Replacing the content view discards the e-mail screen's views, so every field the phone
        // screen uses is looked up again below, inherited ones included.
        setContentView(ResourceUtil.getResourceId("myhw_dialog_binding_phone", "layout", context.getPackageName(), context));

        titleText = (TextView) findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding_phone", "string", context.getPackageName(), context));
        phoneLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId("ll_phone", "id", context.getPackageName(), context));
        areaCodeView = (TextView) findViewById(ResourceUtil.getResourceId("tv_phone_area_code", "id", context.getPackageName(), context));
        areaCodeCheckBox = (CheckBox) findViewById(ResourceUtil.getResourceId("cb_areaCodeList", "id", context.getPackageName(), context));
        phoneEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_phone", "id", context.getPackageName(), context));
        verificationEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_verification_code", "id", context.getPackageName(), context));
        getCodeText = (TextView) findViewById(ResourceUtil.getResourceId("tv_get_verification_code", "id", context.getPackageName(), context));
        newPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_new_password", "id", context.getPackageName(), context));
        confirmPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_confirm_password", "id", context.getPackageName(), context));
        submitButton = (Button) findViewById(ResourceUtil.getResourceId("btn_submit", "id", context.getPackageName(), context));
        backIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));

        // Back runs BindPhoneCancelListener, so leaving without binding still ends in
        // onInitComplete.
        submitButton.setOnClickListener(new BindPhoneListener(this));
        getCodeText.setOnClickListener(new SendVerifyCodeListener(this));
        // Checking the box is handled by AccountDropdownListener; the popup's dismiss listener
        // below unchecks it.
        areaCodeCheckBox.setOnCheckedChangeListener(new AccountDropdownListener(this));
        backIcon.setOnClickListener(new BindPhoneCancelListener(this));
    }

    @Override
    public void show() {
        // The first show runs onCreate, so the views exist below.
        super.show();
        // The popup lists "Name+code" entries; the first one is the default.
        List<String> areaCodes = AreaCodes.loadCodes(context);
        // A new popup is built on every show, so a code picked in an earlier popup is not kept and
        // the text goes back to the first entry.
        areaCodePopup = new AreaCodePopup(context, areaCodes);
        // Example: an entry "Name+44" splits on "+" into "Name" and "44", shown as "+44". An empty
        // list, or an entry with nothing after "+", throws here.
        areaCodeView.setText(MessageUtils.newBuilderFrom("+").append(areaCodes.get(0).split("\\+")[1]).toString());
        areaCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecking lets the next check open the popup again.
                areaCodeCheckBox.setChecked(false);
            }
        });
        areaCodePopup.listener = new AreaCodePopup.AreaCodeCallback() {
            @Override
            public void onAreaCodeSelected(String areaCode) {
                areaCodeView.setText(MessageUtils.newBuilderFrom("+").append(areaCode.split("\\+")[1]).toString());
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the area code blank rather than restoring the default.
                areaCodeView.setText("");
            }
        };
    }
}
