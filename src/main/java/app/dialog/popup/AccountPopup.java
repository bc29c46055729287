/*
 * Popup list of saved accounts that is as wide as the screen and at most three rows tall. The
 * adapter reports a pick through an AuthCallback. onSuccess copies the chosen account's name,
 * password and login type into the login dialog reached through listener and swaps the logo to
 * match that type. onError resets those fields to an empty guest login. Both callbacks recompute
 * the list height first and cast listener, so it has to be set before the adapter reports
 * anything.
 */
package app.dialog.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.login.ui.LoginDialog;
import app.util.ResourceUtil;
import app.sdk.callback.AuthCallback;
import app.support.AccountListAdapter;
import app.support.UserInfo2;

import java.util.List;

public class AccountPopup extends PopupWindow {

    public Context context;   // 当前描述上下文
    public ListView listView;   // 账号列表数据Listview
    public AccountListAdapter adapter;   // 账号列表数据适配器
    public List<UserInfo2> accounts;   // 账号列表数据源
    /**
     * Typed as the empty AccountCallback but cast to LoginDialog.LoginAccountCallback in both
     * adapter callbacks, so any other implementation would throw ClassCastException there.
     */
    public AccountCallback listener;

    /**
     * Declares no methods; it only gives listener a type.
     */
    public interface AccountCallback {

    }

    ;

    @SuppressLint("NewApi")
    public AccountPopup(Context context, List<UserInfo2> accounts) {
        super(context);
        this.context = context;
        this.accounts = accounts;
        // 获取此popwindow的布局文件
        View view = View.inflate(context, ResourceUtil
            .getResourceId("myhw_dialog_account_popup", "layout", context.getPackageName(),
                this.context), null);

        // 获取屏幕高宽
        final int screenHeight = ((Activity) this.context).getWindowManager()
            .getDefaultDisplay().getHeight();
        final int screenWidth = ((Activity) this.context).getWindowManager()
            .getDefaultDisplay().getWidth();
        setContentView(view);

        System.out.println(screenWidth);
        this.setWidth(screenWidth);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置是否可以聚集，如果单击后，popwindow可以消失
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A ColorDrawable with colour 0 is fully transparent, so only the layout's own background
        // shows.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(ResourceUtil
            .getResourceId("myhw_sdk_style_AnimationPreview", "style", this.context.getPackageName(),
                this.context));

        // 显示账号列表数据
        listView = view.findViewById(ResourceUtil
            .getResourceId("listaccuont", "id", this.context.getPackageName(),
                this.context));
        // The adapter receives this popup itself, the shared accounts list and the callback below,
        // which is how picks come back here.
        adapter = new AccountListAdapter(this.context, this, ((Activity) this.context)
            .getLayoutInflater(), accounts, new AuthCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                // getString returns null for a missing key; a null loginType would make the string
                // switch below throw NullPointerException.
                String account = bundle.getString("uname");
                String loginType = bundle.getString("accountType");
                String password = bundle.getString("upwd");
                boolean isTemp = bundle.getBoolean("istemp");
                updateListHeight(listView, adapter);
                LoginDialog.LoginAccountCallback loginAccountCallback =
                    (LoginDialog.LoginAccountCallback) listener;
                // 设置返回的账号
                loginAccountCallback.loginDialog.accountName = account;
                // 设置返回的密码
                loginAccountCallback.loginDialog.accountPassword = password;
                // The name goes both to accountName and to the visible account text, so the form
                // shows the chosen account.
                loginAccountCallback.loginDialog.accountText.setText(account);

                loginAccountCallback.loginDialog.loginType = loginType;
                // 切换logo不同登录方式显示的logo不一样
                switch (loginType) {
                    case "0":
                        loginAccountCallback.loginDialog.logoImage
                            .setBackgroundResource(ResourceUtil
                                .getResourceId("myhw_sdk_img_guest_small_logo_grey",
                                    "mipmap",
                                    loginAccountCallback.loginDialog.context.getPackageName(),
                                    loginAccountCallback.loginDialog.context));
                        break;
                    case "2":
                        loginAccountCallback.loginDialog.logoImage
                            .setBackgroundResource(ResourceUtil
                                .getResourceId("myhw_sdk_img_facebook_small_logo_grey",
                                    "mipmap",
                                    loginAccountCallback.loginDialog.context.getPackageName(),
                                    loginAccountCallback.loginDialog.context));
                        break;
                    case "3":
                        loginAccountCallback.loginDialog.logoImage
                            .setBackgroundResource(ResourceUtil
                                .getResourceId("myhw_sdk_img_google_small_logo_grey",
                                    "mipmap",
                                    loginAccountCallback.loginDialog.context.getPackageName(),
                                    loginAccountCallback.loginDialog.context));
                        break;
                    case "4":
                        loginAccountCallback.loginDialog.logoImage
                            .setBackgroundResource(ResourceUtil
                                .getResourceId("myhw_sdk_img_email_small_logo_blue",
                                    "mipmap",
                                    loginAccountCallback.loginDialog.context.getPackageName(),
                                    loginAccountCallback.loginDialog.context));
                        break;
                    case "7":
                        loginAccountCallback.loginDialog.logoImage
                            .setBackgroundResource(ResourceUtil
                                .getResourceId("myhw_sdk_img_phone_small_logo_blue",
                                    "mipmap",
                                    loginAccountCallback.loginDialog.context.getPackageName(),
                                    loginAccountCallback.loginDialog.context));
                        break;
                }
            }

            @Override
            public void onError(String message) {
                // Clears the name and password, sets type "0" with its logo and empties the
                // visible text, so nothing from an earlier pick stays in the form.
                updateListHeight(listView, adapter);
                LoginDialog.LoginAccountCallback loginAccountCallback =
                    (LoginDialog.LoginAccountCallback) listener;
                // 设置返回的账号
                loginAccountCallback.loginDialog.accountName = "";
                // 设置返回的密码
                loginAccountCallback.loginDialog.accountPassword = "";
                loginAccountCallback.loginDialog.loginType = "0";
                // 切换logo不同登录方式显示的logo不一样
                loginAccountCallback.loginDialog.logoImage
                    .setBackgroundResource(ResourceUtil
                        .getResourceId("myhw_sdk_img_guest_small_logo_grey",
                            "mipmap",
                            loginAccountCallback.loginDialog.context.getPackageName(),
                            loginAccountCallback.loginDialog.context));
                loginAccountCallback.loginDialog.accountText.setText("");
            }

        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Sized once at construction; each callback sizes it again after a pick or an error.
        updateListHeight(listView, adapter);
    }

    // 更新Listview
    public void updateListHeight(ListView myListView, AccountListAdapter myListAdapter) {
        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = myListAdapter.getView(i, null, myListView);
            // measure(0, 0) is UNSPECIFIED in both dimensions, so each row reports its natural
            // height whatever the list width.
            listItem.measure(0, 0);
            if (i < 3) {
                totalHeight += listItem.getMeasuredHeight() + myListView.getDividerHeight() - 1;
            }
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight;
        myListView.setLayoutParams(params);
    }
}
