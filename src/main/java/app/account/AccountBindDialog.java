/*
 * Builds the member center dialog from a layout and from views looked up by resource name. When
 * the dialog is created it reads four SharedPreferences files and the user record in
 * userData.thread. From these it sets the ID label and avatar, decides which binding rows,
 * community icons and buttons are visible, and marks the phone, email, Facebook and Google rows as
 * bound. Views are found only in onCreate, so the public view fields stay null until the dialog
 * has been created. Every click target gets a listener that is handed this dialog, so it can reach
 * these public fields.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import account.reset.AccountPresenter;
import account.reset.ReferenceHolder;
import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.support.ThreadWrapper;
import app.util.ResourceUtil;
import net.melsatia.ResultCallback;
import sdk.BaseSdk;

/**
 * Member center dialog: account id, bound accounts and community links.
 */
public class AccountBindDialog extends BaseDialog implements ResultCallback {

    /**
     * Collaborators come from the constructor, and the presenter comes from createPresenter.
     */
    public Context context;
    public Dispatcher sessionListener;
    public SdkConfig sdkConfig;
    public ApiClient apiClient;
    public ThreadWrapper userData;
    public AccountPresenter presenter;
    /**
     * These four preference files are opened in onCreate, so they are null before the dialog is
     * created.
     */
    public SharedPreferences headPrefs;
    public SharedPreferences forumPrefs;
    public SharedPreferences supportPrefs;
    public SharedPreferences deleteFlagPrefs;

    /**
     * All view fields are bound in onCreate by resource-name lookup and are null before then.
     */
    public ImageView headIcon;
    public ImageView closeIcon;
    public ImageView warningFbIcon;
    public ImageView warningGgIcon;
    public ImageView warningPhoneIcon;
    public ImageView warningEmailIcon;
    public ImageView communityFbIcon;
    public ImageView communityDiscordIcon;
    public ImageView communityYoutubeIcon;
    public TextView titleText;
    public TextView communityTitleText;
    public TextView idText;
    public TextView googleAccountText;
    public TextView fbAccountText;
    public TextView phoneAccountText;
    public TextView emailAccountText;
    public TextView fbStatusText;
    public TextView ggStatusText;
    public TextView emailStatusText;
    public TextView phoneStatusText;
    public Button customerCenterButton;
    public Button changeAccountButton;
    public Button redButton;
    public Button orderCheckButton;
    public Button deleteAccountButton;
    public RelativeLayout fbLayout;
    public RelativeLayout ggLayout;

    /**
     * Only stores its arguments; nothing is inflated or read until onCreate. userData.thread must
     * be filled by then, because onCreate reads its id, its subject and reply entries up to index
     * 6.
     */
    public AccountBindDialog(ThreadWrapper userData, Context context, Dispatcher sessionListener, SdkConfig sdkConfig, ApiClient apiClient) {
        super(context);
        this.context = context;
        this.sessionListener = sessionListener;
        this.sdkConfig = sdkConfig;
        this.apiClient = apiClient;
        this.userData = userData;
    }

    // 响应用户中⼼失败
    @Override
    public void onFailure(int type, String info) {
        // A failed member center request is only logged; the dialog shows nothing to the user.
        BaseSdk.logDebug("用户中心错误信息:" + info);
    }

    /**
     * Login and account success callbacks have no effect in this dialog.
     */
    @Override
    public void onLoginSuccess(Dispatcher sessionListener, Bundle dataBundle) {
    }

    @Override
    public void onAccountSuccess(Dispatcher sessionListener, Bundle dataBundle, String originalAccount, String registerAccount) {
    }

    /**
     * Each call creates a fresh AccountPresenter tied to this dialog and keeps it in the presenter
     * field, replacing any earlier one.
     */
    @Override
    public ReferenceHolder createPresenter() {
        this.presenter = new AccountPresenter(this);
        System.out.println("每次启动都会创建");
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView, so the layout inflated next picks it up.
        super.onCreate(savedInstanceState);

        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_member_center", "layout", context.getPackageName(), context));

        // The same "head_number_list" file is opened again below as headNumberListPrefs; both
        // handles reach the same stored values.
        headPrefs = context.getSharedPreferences("head_number_list", context.MODE_PRIVATE);
        forumPrefs = context.getSharedPreferences("forum_list", context.MODE_PRIVATE);
        supportPrefs = context.getSharedPreferences("support_login", context.MODE_PRIVATE);
        deleteFlagPrefs = context.getSharedPreferences("delete_account_flag", context.MODE_PRIVATE);

        idText = (TextView) findViewById(ResourceUtil.getResourceId("tv_id", "id", context.getPackageName(), context));
        // The label reads "ID: " followed by the user id, for example "ID: 10023" when the id is
        // 10023.
        idText.setText(MessageUtils.newBuilderFrom("ID: ").append(userData.thread.id).toString());
        titleText = (TextView) findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context));
        // Passing an int resource id makes TextView look up the string resource rather than print
        // the number.
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_member_center", "string", context.getPackageName(), context));
        communityTitleText = (TextView) findViewById(ResourceUtil.getResourceId("tv_community_title", "id", context.getPackageName(), context));

        fbAccountText = (TextView) findViewById(ResourceUtil.getResourceId("tv_fb_account", "id", context.getPackageName(), context));
        googleAccountText = (TextView) findViewById(ResourceUtil.getResourceId("tv_google_account", "id", context.getPackageName(), context));

        fbLayout = findViewById(ResourceUtil.getResourceId("rl_fb", "id", context.getPackageName(), context));
        ggLayout = findViewById(ResourceUtil.getResourceId("rl_gg", "id", context.getPackageName(), context));


        // The Facebook binding row appears only when the stored "facebook" value is exactly "2". A
        // missing key falls back to "0" and hides the row.
        if (supportPrefs.getString("facebook", "0").equals("2")) {
            System.out.println("展示fb绑定");
            fbLayout.setVisibility(View.VISIBLE);
        } else {
            System.out.println("不展示fb绑定");
            fbLayout.setVisibility(View.GONE);
        }

        // The Google row follows the same rule but needs the value "3"; anything else, including a
        // missing key, hides it.
        if(supportPrefs.getString("google","0").equals("3")){
            ggLayout.setVisibility(View.VISIBLE);
            System.out.println("展示GP绑定");
        }else{
            ggLayout.setVisibility(View.GONE);
            System.out.println("不展示GP绑定");
        }

        phoneAccountText = (TextView) findViewById(ResourceUtil.getResourceId("tv_phone_account", "id", context.getPackageName(), context));
        emailAccountText = (TextView) findViewById(ResourceUtil.getResourceId("tv_email_account", "id", context.getPackageName(), context));

        warningFbIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_warning_fb", "id", context.getPackageName(), context));
        warningGgIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_warning_gg", "id", context.getPackageName(), context));
        warningPhoneIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_warning_phone", "id", context.getPackageName(), context));
        warningEmailIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_warning_email", "id", context.getPackageName(), context));


        fbStatusText = (TextView) findViewById(ResourceUtil.getResourceId("tv_fb_status", "id", context.getPackageName(), context));
        ggStatusText = (TextView) findViewById(ResourceUtil.getResourceId("tv_gg_status", "id", context.getPackageName(), context));
        phoneStatusText = (TextView) findViewById(ResourceUtil.getResourceId("tv_phone_status", "id", context.getPackageName(), context));
        emailStatusText = (TextView) findViewById(ResourceUtil.getResourceId("tv_email_status", "id", context.getPackageName(), context));



        headIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_head", "id", context.getPackageName(), context));
        SharedPreferences headNumberListPrefs = context.getSharedPreferences("head_number_list", context.MODE_PRIVATE);
        if (headNumberListPrefs.getString("head_number", "0").equals("0")) {//未设置头像时随机选一个
            // nextInt(36) returns 0 to 35, so adding 1 gives 1 to 36. A draw of 16 stores "17".
            int head_number = new Random().nextInt(36) + 1;//1~36
            String head_number_text = String.valueOf(head_number);
            // This writes through headPrefs but reads through headNumberListPrefs. Both open the
            // same "head_number_list" file, so the write shows up in the read below.
            SharedPreferences.Editor headPrefsEditor = headPrefs.edit();//设置文件为可编辑
            headPrefsEditor.putString("head_number", head_number_text);
            // commit writes synchronously, so the read on the next lines already returns the new
            // number and never falls back to "1" after this branch has run.
            headPrefsEditor.commit();
        }
        String headPicIndex = headNumberListPrefs.getString("head_number", "1");

        // The index becomes a mipmap name. For example, "17" gives "myhw_sdk_img_head_17", which
        // is resolved through ResourceUtil in the current package.
        String combined = MessageUtils.newBuilderFrom("myhw_sdk_img_head_").append(headPicIndex).toString();
        headIcon.setBackgroundResource(ResourceUtil.getResourceId(combined, "mipmap", context.getPackageName(), context));
        closeIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_close", "id", context.getPackageName(), context));
        communityFbIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_community_fb", "id", context.getPackageName(), context));
        communityDiscordIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_community_discord", "id", context.getPackageName(), context));
        communityYoutubeIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_community_youtube", "id", context.getPackageName(), context));

        // A size of "0", or no stored size at all, leaves the community title and icons as the
        // layout declares them.
        if (forumPrefs.getString("forum_list_size", "0").equals("0")) {
            System.out.println("不开启社区");
        } else {
            communityTitleText.setVisibility(View.VISIBLE);
            // Each icon is shown only when its key holds its own code: facebook "1", discord "3",
            // youtube "4". A non-matching value leaves the icon's visibility unchanged.
            if (forumPrefs.getString("facebook", "0").equals("1")) {
                communityFbIcon.setVisibility(View.VISIBLE);
                System.out.println("展示fb社区");
            }
            if (forumPrefs.getString("discord", "0").equals("3")) {
                communityDiscordIcon.setVisibility(View.VISIBLE);
                System.out.println("展示discord社区");
            }
            if (forumPrefs.getString("youtube", "0").equals("4")) {
                communityYoutubeIcon.setVisibility(View.VISIBLE);
                System.out.println("展示youtube社区");
                System.out.println(MessageUtils.newBuilderFrom("youtubelink=").append(forumPrefs.getString("youtubelink", "0")).toString());
            }
        }


        changeAccountButton = (Button) findViewById(ResourceUtil.getResourceId("btn_change_account", "id", context.getPackageName(), context));
        deleteAccountButton = (Button) findViewById(ResourceUtil.getResourceId("btn_delete_account", "id", context.getPackageName(), context));

        //删除账号功能开关
        boolean deleteAccountFlag = deleteFlagPrefs.getBoolean("deleteAccountFlag", true);
        // The default of true means the delete button is shown when the flag has never been
        // stored.
        if (deleteAccountFlag) {
            System.out.println("显示删除账号按钮");
            deleteAccountButton.setVisibility(View.VISIBLE);
        } else {
            System.out.println("隐藏删除账号按钮");
            deleteAccountButton.setVisibility(View.GONE);
        }
        customerCenterButton = (Button) findViewById(ResourceUtil.getResourceId("btn_customer_center", "id", context.getPackageName(), context));
        redButton = (Button) findViewById(ResourceUtil.getResourceId("btn_red", "id", context.getPackageName(), context));

        // Any unread count (subject) other than "0" shows the red button. This method never hides it.
        if(!userData.thread.subject.equals("0")){
            // For example, a subject of "3" shows the button, while "0" keeps the layout's initial
            // visibility.
            redButton.setVisibility(View.VISIBLE);
        }

        orderCheckButton = (Button) findViewById(ResourceUtil.getResourceId("btn_order_check", "id", context.getPackageName(), context));


        //已绑定的账号显示绑定状态
        if (userData.thread.replies.get(6).sender.equals("1")) {
            phoneAccountText.setText(userData.thread.replies.get(6).content);
            warningPhoneIcon.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_bound", "mipmap", context.getPackageName(), context));
            phoneStatusText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList color = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_green", "color", context.getPackageName(), context));
            phoneStatusText.setTextColor(color);
            phoneAccountText.setEnabled(false);
        }
        // The email slot uses the same bound handling as the phone slot above, reading reply index
        // 3.
        if (userData.thread.replies.get(3).sender.equals("1")) {
            emailAccountText.setText(userData.thread.replies.get(3).content);
            warningEmailIcon.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_bound", "mipmap", context.getPackageName(), context));
            emailStatusText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList color = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_green", "color", context.getPackageName(), context));
            emailStatusText.setTextColor(color);
            emailAccountText.setEnabled(false);
        }
        // The Facebook slot uses reply index 1 with the same handling.
        if (userData.thread.replies.get(1).sender.equals("1")) {
            fbAccountText.setText(userData.thread.replies.get(1).content);
            warningFbIcon.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_bound", "mipmap", context.getPackageName(), context));
            fbStatusText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList color = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_green", "color", context.getPackageName(), context));
            fbStatusText.setTextColor(color);
            fbAccountText.setEnabled(false);
        }
        // The Google slot uses reply index 2 with the same handling.
        if (userData.thread.replies.get(2).sender.equals("1")) {
            googleAccountText.setText(userData.thread.replies.get(2).content);
            warningGgIcon.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_bound", "mipmap", context.getPackageName(), context));
            ggStatusText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList color = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_green", "color", context.getPackageName(), context));
            ggStatusText.setTextColor(color);
            googleAccountText.setEnabled(false);
        }

        // Listeners are attached after the bound rows are disabled, and each receives this dialog
        // as its only argument.
        changeAccountButton.setOnClickListener(new DismissAndReloginListener(this));
        closeIcon.setOnClickListener(new MemberCenterCloseListener(this));
        fbAccountText.setOnClickListener(new FacebookBindClickListener(this));
        googleAccountText.setOnClickListener(new GoogleBindClickListener(this));
        phoneAccountText.setOnClickListener(new BindPhoneOpenClickListener(this));
        emailAccountText.setOnClickListener(new BindEmailOpenClickListener(this));
        deleteAccountButton.setOnClickListener(new DeleteAccountOpenClickListener(this));
        orderCheckButton.setOnClickListener(new OrderRecordOpenClickListener(this));
        customerCenterButton.setOnClickListener(new CustomerServiceOpenClickListener(this));
        communityFbIcon.setOnClickListener(new CommunityFbClickListener(this));
        communityDiscordIcon.setOnClickListener(new CommunityDiscordClickListener(this));
        communityYoutubeIcon.setOnClickListener(new CommunityYoutubeClickListener(this));

    }

    @Override
    public void show() {
        // Showing adds no work beyond the base dialog; on first show the base class runs onCreate,
        // which fills every view.
        super.show();

    }


}
