/*
 * Handles the Facebook button on the login dialog. With the privacy checkbox unticked it only
 * shows a tip; otherwise it starts a Facebook login through FacebookLoginHelper, passing "1". On
 * success it closes the dialog, reports the payload to the game, stores login type "2" and then
 * asks the server for the account's user info. A successful response, a parse error and a network
 * failure each call saveLoginInfo with type "2". A false status that carries a code saves nothing.
 */
package app.login.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtil;
import app.dialog.BaseDialog;
import social.auth.FacebookLoginHelper;
import ads.logutil.MessageUtils;
import sdk.BaseSdk;
import sdk.SdkImpl;
import app.support.GlobalState;
import app.sdk.callback.LoginCallback;
import app.callback.ResultCallback;
import app.tip.TipDialog;

public class FacebookLoginListener implements View.OnClickListener {
    public final LoginDialog dialog;

    public FacebookLoginListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // LoginDialog.onCreate ticks this box, so the tip appears only after the user unticks it.
        if (!dialog.registerTipCheckBox.isChecked()) {
            new TipDialog(dialog.context, ResourceUtil.getResourceId("myhw_sdk_string_privacy_tip1", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else {
            FacebookLoginHelper.getInstance().logIn(dialog.context, new LoginCallback() {
                @Override
                public void onSuccess(Bundle payload) {
                    // facebook授权成功 回到游戏
                    dialog.dismiss();
                    if (BaseDialog.loginDialogType == 1) {
                        ((AppActivity.LoginListener) dialog.loginCallback).onSwitchAccount(1, payload);
                    } else {
                        ((AppActivity.LoginListener) dialog.loginCallback).onLogin(1, payload);
                    }

                    // commit() writes synchronously before the server call, so type "2" is stored
                    // whatever that call returns.
                    SharedPreferences.Editor editor = dialog.loginTypePrefs.edit();
                    editor.putString("loginType", "2");
                    editor.commit();

                    // 走fb登录，去服务器获取当前账号信息
                    dialog.sdkClient.getUserInfo(dialog.loginInfo, new ResultCallback() {
                        @Override
                        public void onSuccess(String response) throws IOException {
                            try {
                                JSONObject Str = new JSONObject(response);
                                boolean rs = Str.getBoolean("status");
                                // info is read before status is tested, so a response without info
                                // goes to the catch even when status is true.
                                String ss = Str.getString("info");
                                if (rs) {
                                    BaseSdk.logDebug("获取用户信息成功");
                                    JSONObject data = Str.getJSONObject("data");
                                    JSONArray list = data.getJSONArray("thirdparty_list");
                                    // Saves the bound_id of thirdparty_list entry 1 as the
                                    // account. A list with fewer than two entries throws
                                    // JSONException, and the catch saves the payload's instead.
                                    ResourceUtil.saveLoginInfo(dialog.context, GlobalState.errorCode, list.getJSONObject(1).getString("bound_id"), "", false, "2");
                                } else {
                                    String code = Str.getString("code");
                                    // Code "10000" hands the context to SdkImpl.onAttachContext,
                                    // and any other code shows info in a tip. Neither path saves
                                    // login info.
                                    if (code.equals("10000")) {
                                        //token过期，切换账号登录
                                        SdkImpl.getInstance().onAttachContext(dialog.context);
                                    } else {
                                        new TipDialog(dialog.context, ss).show();
                                    }
                                    BaseSdk.logDebug("fb登录时获取用户账号绑定信息");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // As on a network failure, the uid and account from the Facebook
                                // payload are saved instead.
                                ResourceUtil.saveLoginInfo(dialog.context, payload.getString("uid"), payload.getString("account"), "", false, "2");
                            }
                        }

                        @Override
                        public void onFailure(String error, IOException e) {
                            MessageUtils.printConcat("登录时获取用户信息----错误", error, System.out);
                            // Bundle.getString gives null for a missing key, and those values are
                            // passed on as they are.
                            String uid = payload.getString("uid");
                            String account = payload.getString("account");
                            ResourceUtil.saveLoginInfo(dialog.context, uid, account, "", false, "2");
                            // 获取不到用户信息也走 登录逻辑
                        }

                    }, true);
                }

                // A failed Facebook login only logs the error. The dialog stays open and no tip is
                // shown.
                @Override
                public void onError(String error) {
                    // facebook授权失败
                    MessageUtils.printConcat("登录faceBook错误信息--", error, System.out);
                }
            }, "1");
        }

    }
}
