/*
 * Binds a Facebook account to the current session when a control in an AccountBindDialog is
 * clicked. Three asynchronous steps run in a chain, each started from the callback of the one
 * before: Facebook login, then apiClient.bindAccount with account type "2" and
 * GlobalState.sessionId, then apiClient.getUserInfo to read back the bound id. The last step
 * updates the dialog's Facebook views on the activity's UI thread. Every response must carry
 * "status" and "info". When status is false, code "10000" routes to SdkImpl.onAttachContext, and
 * any other code shows the server's info text in a TipDialog.
 */
package app.account;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.callback.ResultCallback;
import app.sdk.callback.LoginCallback;
import app.support.GlobalState;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;
import social.auth.FacebookLoginHelper;

public class FacebookBindClickListener implements View.OnClickListener{
    public final AccountBindDialog dialog;

    public FacebookBindClickListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The login Bundle is never read. Login success only starts the bind request, and onError
        // shows the generic binding-failure tip.
        FacebookLoginHelper.getInstance().logIn(dialog.context, new LoginCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // "2" is the account type, and the same value is saved with the binding data
                // below. Apart from the sdkConfig and the session id, every string argument is
                // empty.
                dialog.apiClient.bindAccount(dialog.sdkConfig, "2", "", GlobalState.sessionId, "", "", "", "", "" ,"" ,"" ,"" ,new ResultCallback() {
                    @Override
                    public void onSuccess(String result) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If "status" or "info" is missing, a JSONException is thrown. The
                            // catch at the end only prints the stack trace, so the user gets no
                            // message.
                            boolean status = jsonObject.getBoolean("status");
                            String errorInfo = jsonObject.getString("info");
                            if (status) {
                                // getUserInfo is only started here and is not waited for. The
                                // success tip below is shown at once, and the view update comes
                                // later from this callback.
                                dialog.apiClient.getUserInfo(dialog.sdkConfig, new ResultCallback() {
                                    @Override
                                    public void onSuccess(String result) throws IOException {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            boolean status = jsonObject.getBoolean("status");
                                            String errorInfo = jsonObject.getString("info");
                                            if (status) {
                                                BaseSdk.logDebug("获取用户信息成功");
                                                // Takes the bound id from index 1 of
                                                // thirdparty_list, so the list needs at least two
                                                // entries. A shorter list throws JSONException,
                                                // which is only printed, and then nothing is saved
                                                // and no views change.
                                                final String boundId = jsonObject.getJSONObject("data").getJSONArray("thirdparty_list").getJSONObject(1).getString("bound_id");
                                                // The binding is saved before the views change, with
                                                // GlobalState.errorCode as the second argument and
                                                // account type "2".
                                                ResourceUtil.saveBindingData(dialog.context, GlobalState.errorCode, boundId, "", false, "2");
                                                ((Activity)dialog.context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Runs through runOnUiThread, so dialog.context must
                                                        // be an Activity. It shows the bound id, switches
                                                        // the icon, status text and text colour to their
                                                        // bound resources, and disables the account text.
                                                        dialog.fbAccountText.setText(boundId);
                                                        dialog.warningFbIcon.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_bound", "mipmap", dialog.context.getPackageName(), dialog.context));
                                                        dialog.fbStatusText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding", "string", dialog.context.getPackageName(), dialog.context));
                                                        ColorStateList colors = dialog.context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_green","color",dialog.context.getPackageName(), dialog.context));
                                                        dialog.fbStatusText.setTextColor(colors);
                                                        dialog.fbAccountText.setEnabled(false);
                                                    }
                                                });
                                            }else {
                                                // On a user-info failure with code "10000",
                                                // onAttachContext is called but the bind dialog
                                                // stays open. The bind-failure branch below
                                                // dismisses it first.
                                                if (jsonObject.getString("code").equals("10000")) {
                                                    SdkImpl.getInstance().onAttachContext(dialog.context);
                                                } else {
                                                    // This local TipDialog named dialog hides the field,
                                                    // so the bind dialog has to be reached as
                                                    // FacebookBindClickListener.this.dialog.
                                                    TipDialog dialog = new TipDialog(FacebookBindClickListener.this.dialog.context, errorInfo);
                                                    dialog.show();
                                                }
                                                BaseSdk.logDebug("fb登录时获取用户账号绑定信息");
                                            }
                                        }catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFailure(String event, IOException exception) {
                                        // A transport failure while fetching user info is only
                                        // printed to System.out. The success tip from the bind
                                        // step has already been shown, and the views keep their
                                        // unbound state.
                                        MessageUtils.printConcat("登录时获取用户信息----错误", event, System.out);
                                    }
                                }, true);
                                BaseSdk.logDebug("绑定fb账号成功");
                                // The server's "info" text from the bind response is shown as the
                                // success message.
                                TipDialog dialog = new TipDialog(FacebookBindClickListener.this.dialog.context,errorInfo);
                                dialog.show();
                            }else {
                                if(jsonObject.getString("code").equals("10000")){
                                    // Closes the bind dialog before handing its context to
                                    // onAttachContext.
                                    dialog.dismiss();
                                    SdkImpl.getInstance().onAttachContext(dialog.context);
                                }else {
                                    TipDialog dialog = new TipDialog(FacebookBindClickListener.this.dialog.context,errorInfo);
                                    dialog.show();
                                }
                                BaseSdk.logDebug("绑定fb账号失败");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(String event, IOException exception) {
                        // A transport failure on the bind request shows the fixed binding-failure
                        // string resource instead of any server text.
                        BaseSdk.logDebug("绑定fb账号失败");
                        TipDialog dialog = new TipDialog(FacebookBindClickListener.this.dialog.context, ResourceUtil.getResourceId("myhw_sdk_string_binding_fail", "string",
                                FacebookBindClickListener.this.dialog.context.getPackageName(), FacebookBindClickListener.this.dialog.context));
                        dialog.show();
                    }
                },true);
            }

            @Override
            public void onError(String event) {
                // Reached when Facebook login fails, so no bind request is sent.
                BaseSdk.logDebug("绑定fb账号前登录失败");
                TipDialog dialog = new TipDialog(FacebookBindClickListener.this.dialog.context, ResourceUtil.getResourceId("myhw_sdk_string_binding_fail", "string",
                        FacebookBindClickListener.this.dialog.context.getPackageName(), FacebookBindClickListener.this.dialog.context));
                dialog.show();
            }
        },"0");
    }
}
