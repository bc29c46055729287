/*
 * Handles the login dialog's main button. It first needs the privacy check box ticked and a
 * non-empty account name, and shows a TipDialog for the first that fails. It then branches on the
 * host's loginType string: "0" registers a temporary account, "2" and "3" sign in through
 * FacebookLoginHelper with Facebook or Google, and "4" and "7" log in with the account name and
 * encrypted password. "5" and "6" only record the type in loginTypePrefs, and other values do
 * nothing.
 */
package app.login.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import org.cocos2dx.javascript.AppActivity;

import ads.logutil.MessageUtils;
import app.dialog.BaseDialog;
import app.sdk.callback.LoginCallback;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import social.auth.FacebookLoginHelper;

public class LoginClickListener implements View.OnClickListener {
   public final LoginDialog host;

   public LoginClickListener(LoginDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      // Consent is checked before the account name, so with both missing only the privacy tip
      // shows.
      if (!this.host.registerTipCheckBox.isChecked()) {
         TipDialog privacyTip = new TipDialog(
            this.host.context,
            ResourceUtil.getIdentifier(
               "myhw_sdk_string_privacy_tip1", "string", this.host.context.getPackageName(), this.host.context
            )
         );
         privacyTip.show();
      } else if (this.host.accountName.equals("")) {
         TipDialog accountTip = new TipDialog(
            this.host.context,
            ResourceUtil.getIdentifier(
               "myhw_sdk_string_account_not_null", "string", this.host.context.getPackageName(), this.host.context
            )
         );
         accountTip.show();
      } else {
         // Reaching here needs the box ticked and accountName not exactly ""; a name of only
         // spaces passes this check.
         String loginType = this.host.loginType;
         // A switch on a String compares with equals, so a null loginType throws
         // NullPointerException here.
         switch(loginType) {
            case "0":
               this.host.presenter.registerTemporary(this.host.context, this.host.sdkClient, this.host.loginInfo, this.host.loginCallback);
               break;
            case "2":
               FacebookLoginHelper.getInstance().logIn(this.host.context, new LoginCallback() {
                  @Override
                  public void onSuccess(Bundle bundle) {
                     // The dialog is dismissed before the login listener is notified.
                     LoginClickListener.this.host.dismiss();
                     SharedPreferences.Editor editor = LoginClickListener.this.host.loginTypePrefs.edit();
                     editor.putString("loginType", "2");
                     // commit writes synchronously, so the stored type is saved before the
                     // listener is told. loginDialogType 1 then selects onRelogin and any other
                     // value onLogin.
                     editor.commit();
                     // loginDialogType 1 goes to onRelogin and any other value to onLogin. The cast
                     // throws ClassCastException if loginCallback is not an
                     // AppActivity.LoginListener.
                     if (BaseDialog.loginDialogType == 1) {
                        ((AppActivity.LoginListener) LoginClickListener.this.host.loginCallback).onRelogin(1, bundle);
                     } else {
                        ((AppActivity.LoginListener) LoginClickListener.this.host.loginCallback).onLogin(1, bundle);
                     }
                  }

                  @Override
                  public void onError(String message) {
                     // A failure is only printed to standard output; the dialog stays open and
                     // loginCallback is not called.
                     MessageUtils.printConcat("faceBook登录错误信息---", message, System.out);
                  }
               }, "1");
               break;
            case "3":
               FacebookLoginHelper.getInstance().logInWithGoogle(this.host.context, new LoginCallback() {
                  @Override
                  public void onSuccess(Bundle bundle) {
                     LoginClickListener.this.host.dismiss();
                     SharedPreferences.Editor editor = LoginClickListener.this.host.loginTypePrefs.edit();
                     editor.putString("loginType", "3");
                     editor.commit();
                     // Same flow as case "2", but it records "3" and uses the Google sign-in path.
                     if (BaseDialog.loginDialogType == 1) {
                        ((AppActivity.LoginListener) LoginClickListener.this.host.loginCallback).onRelogin(1, bundle);
                     } else {
                        ((AppActivity.LoginListener) LoginClickListener.this.host.loginCallback).onLogin(1, bundle);
                     }
                  }

                  @Override
                  public void onError(String message) {
                     MessageUtils.printConcat("谷歌登录错误信息---", message, System.out);
                  }
               }, "1");
               break;
            case "4":
               LoginDialog dialog = this.host;
               // The password goes through ResourceUtil.encryptPassword before it is sent, and the
               // fifth argument is passed empty.
               dialog.presenter
                  .login(
                     dialog.context,
                     dialog.sdkClient,
                     dialog.accountName,
                     ResourceUtil.encryptPassword(dialog.accountPassword),
                     "",
                     dialog.loginInfo,
                     dialog.loginCallback
                  );
               break;
            case "5":
               // Only the type is stored; cases "5" and "6" make no login request.
               SharedPreferences.Editor editor = this.host.loginTypePrefs.edit();
               editor.putString("loginType", "5");
               editor.commit();
               return;
            case "6":
               editor = this.host.loginTypePrefs.edit();
               editor.putString("loginType", "6");
               editor.commit();
               break;
            case "7":
               // Same request as case "4"; the return that follows ends the method just as break
               // would.
               dialog = this.host;
               dialog.presenter
                  .login(
                     dialog.context,
                     dialog.sdkClient,
                     dialog.accountName,
                     ResourceUtil.encryptPassword(dialog.accountPassword),
                     "",
                     dialog.loginInfo,
                     dialog.loginCallback
                  );
               return;
            // Any other loginType ends the click silently after validation passes.
            default:
               break;
         }
      }
   }
}
