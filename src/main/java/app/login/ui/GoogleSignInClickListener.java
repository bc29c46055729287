/*
 * Handles the Google button on LoginDialog. Unless the agreement box is checked, it only shows a
 * tip. Otherwise it starts Google sign-in through FacebookLoginHelper. On success it closes the
 * dialog, reports the bundle to loginCallback and stores login type "3". It then asks sdkClient
 * for the user info, so that finishLogin gets the account bound to the user. If that request
 * fails, it falls back to the bundle's uid and account. A sign-in error is only logged.
 */
package app.login.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

import ads.logutil.MessageUtils;

import app.callback.ResultCallback;
import app.dialog.BaseDialog;
import app.sdk.callback.LoginCallback;
import app.support.GlobalState;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;
import social.auth.FacebookLoginHelper;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OnClickListener for handling Google Sign-In button clicks.
 */
public class GoogleSignInClickListener implements View.OnClickListener {
    /**
     * Supplies the context, agreement checkbox, preferences, sdkClient and loginInfo that the
     * callbacks below read.
     */
    public final LoginDialog dialog;

    /**
     * Constructs a new GoogleSignInClickListener instance with the given LoginDialog context.
     *
     * @param dialog The LoginDialog context associated with this listener.
     */
    public GoogleSignInClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Handles the onClick event for the Google Sign-In button.
     * Performs Google Sign-In process and handles the result.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // 检查用户是否勾选了"我已阅读并同意用户协议及隐私政策"
        if (!dialog.registerTipCheckBox.isChecked()) {
            // 用户未勾选，弹窗提示用户
            TipDialog tipDialog = new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_privacy_tip1", "string",dialog.context.getPackageName(), dialog.context));
            // No sign-in starts here; the user has to check the box and click again.
            tipDialog.show();
        } else {
            // 用户已勾选，继续进行 Google 登录操作
            FacebookLoginHelper.getInstance().logInWithGoogle(
                    dialog.context,
                    new LoginCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // The result is reported to loginCallback before the user-info
                            // request, so the game side sees the login even if that request later
                            // fails.
                            dialog.dismiss();
                            // A loginDialogType of 1 reports a relogin, and any other value a first
                            // login.
                            if (BaseDialog.loginDialogType == 1){
                                ((AppActivity.SdkDispatcher) dialog.loginCallback).onReloginResult(1,bundle);
                            }else {
                                ((AppActivity.SdkDispatcher) dialog.loginCallback).onLoginResult(1,bundle);
                            }

                            // Type "3" is stored before the user-info request, whatever that
                            // request returns.
                            SharedPreferences.Editor editor = dialog.loginTypePrefs.edit();
                            editor.putString("loginType", "3");
                            editor.commit();
                            // 获取用户信息
                            dialog.sdkClient.getUserInfo(dialog.loginInfo, new ResultCallback() {
                                @Override
                                public void onSuccess(String msg) throws IOException {
                                    try {
                                        JSONObject userObj = new JSONObject(msg);
                                        // A missing "status" or "info" key throws JSONException,
                                        // which is caught below, so the login is then never
                                        // finished.
                                        boolean status = userObj.getBoolean("status");
                                        String info = userObj.getString("info");
                                        if (status) {
                                            // 获取用户信息成功
                                            BaseSdk.logDebug("获取用户信息成功");
                                            JSONObject dataArray = userObj.getJSONObject("data");
                                            JSONArray thirdparty_list = dataArray.getJSONArray("thirdparty_list");
                                            // Takes "bound_id" from the third entry (index 2) of
                                            // thirdparty_list. A list with fewer than three
                                            // entries throws JSONException, and finishLogin is
                                            // skipped. GlobalState.errorCode is passed as the uid
                                            // argument.
                                            String email = thirdparty_list.getJSONObject(2).getString("bound_id");
                                            ResourceUtil.finishLogin(dialog.context, GlobalState.errorCode, email, "", false, "3");
                                        } else {
                                            String strCode = userObj.getString("code");
                                            // Code "10000" calls SdkImpl.onAttachContext instead
                                            // of showing a tip; any other code shows the server's
                                            // info text.
                                            if (strCode.equals("10000")) {
                                                SdkImpl.getInstance().onAttachContext(dialog.context);
                                            } else {
                                                TipDialog tipDialog = new TipDialog(dialog.context, info);
                                                tipDialog.show();
                                            }
                                            // 获取用户信息失败
                                            BaseSdk.logDebug("google登录时获取用户账号绑定信息");
                                        }
                                    } catch (JSONException e) {
                                        // JSON errors are only printed; finishLogin is not called
                                        // on this path.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String msg, IOException e) {
                                    // 获取用户信息失败，使用登录返回的账号完成登录
                                    MessageUtils.printConcat("登录时获取用户信息----错误",msg, System.out);
                                    // Bundle.getString returns null for a missing key, so uid or
                                    // email may reach finishLogin as null.
                                    String uid = bundle.getString("uid");
                                    String email = bundle.getString("account");
                                    ResourceUtil.finishLogin(dialog.context, uid, email, "", false, "3");
                                }
                            }, true);

                        }

                        @Override
                        public void onError(String msg) {
                            // Only logged; the login dialog stays open, so the user can try again.
                            MessageUtils.printConcat("登录谷歌错误信息--", msg, System.out);
                        }
                    },
                    "1");
        }
    }
}
