/*
 * Runs the email step of the forgot-password flow. The dialog is the AuthCallback handed to the
 * ResetPasswordApi it builds in createPresenter, and its child click listeners read its public
 * fields to validate input and call that presenter. onSuccess starts a 60-second resend countdown
 * on the get-code button through countdownHandler. onRegisterSuccess swaps this dialog for a
 * ResetPasswordEmailDialog holding the trimmed email and code, and onError shows tips. The views
 * are bound in onCreate, so the listeners and the countdown need onCreate to have run first.
 */
package app.login.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import account.reset.ReferenceHolder;
import account.reset.ResetPasswordApi;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import net.melsatia.AuthCallback;
import sdk.SdkImpl;

public class ForgotPasswordEmailDialog extends BaseDialog<AuthCallback, ReferenceHolder<AuthCallback>> implements AuthCallback {
   public Button phoneButton;
   public Button nextButton;
   public EditText emailInput;
   public EditText codeInput;
   public TextView getCodeButton;
   public TextView titleView;
   public ImageView backButton;
   /**
    * In this code loginCallback, loginInfo and sdkClient are only held and passed on, to presenter
    * calls and to each dialog opened from this step.
    */
   public Dispatcher loginCallback;
   public SdkConfig loginInfo;
   /**
    * Seconds left before a code can be requested again. Message 1 sets it to 60, each message 2
    * lowers it by one, and it is 0 when no countdown runs.
    */
   public int countdown = 0;
   public Context context;
   /**
    * Null until createPresenter runs; every click listener of this step dereferences it.
    */
   public ResetPasswordApi presenter;
   public ApiClient sdkClient;
   /**
    * Built with the no-argument Handler constructor, so its messages run on the Looper of the
    * thread that constructed the dialog.
    */
   public Handler countdownHandler = new CountdownHandler();

   public @Override
   void onSuccess(Bundle bundle) {
      // Starts the countdown by sending message 1 rather than touching the button directly, so the
      // view update runs on the handler's thread whichever thread invokes this callback.
      this.countdownHandler.sendEmptyMessage(1);
   }

   @Override
   public void onRegisterSuccess(Bundle bundle) {
      // Dismissing first also clears any pending countdown messages before the next step opens.
      this.dismiss();
      // The email and code are the trimmed texts of the two inputs, the same form
      // SubmitEmailResetClickListener sends for verification.
      ResetPasswordEmailDialog resetDialog = new ResetPasswordEmailDialog(
         MessageUtils.getTrimmedText(this.emailInput),
         MessageUtils.getTrimmedText(this.codeInput),
         this.context,
         this.loginCallback,
         this.loginInfo,
         this.sdkClient
      );
      if (!resetDialog.isShowing()) {
         resetDialog.show();
         // A tap outside cannot close the reset step, so it is left only through its own buttons.
         resetDialog.setCanceledOnTouchOutside(false);
      }
   }

   @Override
   public void onGuestSuccess(Bundle bundle) {
   }

   @Override
   public void onBindSuccess(Bundle bundle) {
   }

   @Override
   public void onError(int errorType, String message) {
      // errorType 3 shows the message as plain text. errorType 2 expects JSON with string fields
      // code and info. Any other type shows nothing.
      if (errorType == 3) {
         TipDialog tipDialog = new TipDialog(this.context, message);
         tipDialog.show();
      } else if (errorType == 2) {
         try {
            JSONObject result = new JSONObject(message);
            // getString throws JSONException when code or info is missing, which skips both
            // branches and only prints the stack trace.
            String code = result.getString("code");
            String info = result.getString("info");
            // Code "10000" closes the dialog and passes the context to SdkImpl.onAttachContext;
            // any other code shows info as a tip.
            if (code.equals("10000")) {
               this.dismiss();
               SdkImpl.getInstance().onAttachContext(this.context);
            } else {
               TipDialog infoTip = new TipDialog(this.context, info);
               infoTip.show();
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   // Message 1 starts the 60 second resend countdown, message 2 ticks it once per second.
   private class CountdownHandler extends Handler {
      private CountdownHandler() {
      }

      /**
       * Overriding dispatchMessage replaces Handler's own routing, so posted Runnables are not run
       * here. Only what values 1 and 2 act, and any other message is ignored.
       */
      @Override
      public void dispatchMessage(Message message) {
         int what = message.what;
         if (what != 1) {
            if (what != 2) {
               return;
            }

            ForgotPasswordEmailDialog dialog = ForgotPasswordEmailDialog.this;
            // Trace: message 1 sets 60 and shows 60. The ticks then show 59 down to 1, and the
            // 60th tick, about a minute later, reaches 0 and restores the button.
            int remaining = dialog.countdown - 1;
            dialog.countdown = remaining;
            // At zero the button gets back its label, white color and clickable state, and no
            // further tick is posted, which ends the chain.
            if (remaining == 0) {
               ForgotPasswordEmailDialog.this.getCodeButton
                  .setText(
                     ResourceUtil.getIdentifier(
                        "myhw_sdk_string_get_verification",
                        "string",
                        ForgotPasswordEmailDialog.this.context.getPackageName(),
                        ForgotPasswordEmailDialog.this.context
                     )
                  );
               ForgotPasswordEmailDialog.this.getCodeButton.setEnabled(true);
               ForgotPasswordEmailDialog.this.getCodeButton
                  .setTextColor(
                     ForgotPasswordEmailDialog.this.context
                        .getResources()
                        .getColor(
                           ResourceUtil.getIdentifier(
                              "myhw_sdk_color_white",
                              "color",
                              ForgotPasswordEmailDialog.this.context.getPackageName(),
                              ForgotPasswordEmailDialog.this.context
                           )
                        )
                  );
               // Also drops any other tick still queued, for example one from a second start
               // message.
               ForgotPasswordEmailDialog.this.countdownHandler.removeMessages(2);
            } else {
               // The label is tip1, the remaining seconds and tip2 joined with no separator, e.g.
               // tip1 + "42" + tip2.
               String countdownText = ForgotPasswordEmailDialog.this.context
                     .getString(
                        ResourceUtil.getIdentifier(
                           "myhw_sdk_string_verification_time_tip1",
                           "string",
                           ForgotPasswordEmailDialog.this.context.getPackageName(),
                           ForgotPasswordEmailDialog.this.context
                        )
                     )
                  + ForgotPasswordEmailDialog.this.countdown
                  + ForgotPasswordEmailDialog.this.context
                     .getString(
                        ResourceUtil.getIdentifier(
                           "myhw_sdk_string_verification_time_tip2",
                           "string",
                           ForgotPasswordEmailDialog.this.context.getPackageName(),
                           ForgotPasswordEmailDialog.this.context
                        )
                     );
               ForgotPasswordEmailDialog.this.getCodeButton.setText(countdownText);
               // A disabled view ignores clicks, so SendEmailCodeClickListener cannot fire again
               // until the count reaches zero.
               ForgotPasswordEmailDialog.this.getCodeButton.setEnabled(false);
               ColorStateList greyColor = ForgotPasswordEmailDialog.this.context
                  .getResources()
                  .getColorStateList(
                     ResourceUtil.getIdentifier(
                        "myhw_sdk_color_grey",
                        "color",
                        ForgotPasswordEmailDialog.this.context.getPackageName(),
                        ForgotPasswordEmailDialog.this.context
                     )
                  );
               ForgotPasswordEmailDialog.this.getCodeButton.setTextColor(greyColor);
               Message tick = new Message();
               tick.what = 2;
               // Each tick schedules the next one 1000 ms later. The chain stops when the count
               // reaches zero or the dialog is dismissed.
               ForgotPasswordEmailDialog.this.countdownHandler.sendMessageDelayed(tick, 1000L);
            }
         } else {
            // Message 1 always restarts at 60, whatever the current count.
            ForgotPasswordEmailDialog.this.countdown = 60;
            String countdownText = ForgotPasswordEmailDialog.this.context
                  .getString(
                     ResourceUtil.getIdentifier(
                        "myhw_sdk_string_verification_time_tip1",
                        "string",
                        ForgotPasswordEmailDialog.this.context.getPackageName(),
                        ForgotPasswordEmailDialog.this.context
                     )
                  )
               + ForgotPasswordEmailDialog.this.countdown
               + ForgotPasswordEmailDialog.this.context
                  .getString(
                     ResourceUtil.getIdentifier(
                        "myhw_sdk_string_verification_time_tip2",
                        "string",
                        ForgotPasswordEmailDialog.this.context.getPackageName(),
                        ForgotPasswordEmailDialog.this.context
                     )
                  );
            ForgotPasswordEmailDialog.this.getCodeButton.setText(countdownText);
            ForgotPasswordEmailDialog.this.getCodeButton.setEnabled(false);
            ColorStateList greyColor = ForgotPasswordEmailDialog.this.context
               .getResources()
               .getColorStateList(
                  ResourceUtil.getIdentifier(
                     "myhw_sdk_color_grey",
                     "color",
                     ForgotPasswordEmailDialog.this.context.getPackageName(),
                     ForgotPasswordEmailDialog.this.context
                  )
               );
            ForgotPasswordEmailDialog.this.getCodeButton.setTextColor(greyColor);
            Message tick = new Message();
            tick.what = 2;
            // Clears any other queued start message, then schedules the first tick one second out.
            ForgotPasswordEmailDialog.this.countdownHandler.removeMessages(1);
            ForgotPasswordEmailDialog.this.countdownHandler.sendMessageDelayed(tick, 1000L);
         }
      }
   }

   /**
    * Only stores the arguments; the views are bound later in onCreate.
    */
   public ForgotPasswordEmailDialog(Context context, Dispatcher loginCallback, SdkConfig loginInfo, ApiClient sdkClient) {
      super(context);
      this.context = context;
      this.loginCallback = loginCallback;
      this.loginInfo = loginInfo;
      this.sdkClient = sdkClient;
   }

   @Override
   public ReferenceHolder<AuthCallback> createPresenter() {
      // Hands this dialog to the presenter as its AuthCallback, so the presenter can report back
      // through onSuccess, onRegisterSuccess and onError here.
      this.presenter = new ResetPasswordApi(this);
      return this.presenter;
   }

   /**
    * A dismissed dialog is not shown again; its queued countdown ticks are dropped with it.
    */
   @Override
   public void dismiss() {
      super.dismiss();
      this.countdownHandler.removeCallbacksAndMessages(null);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The theme is applied before setContentView inflates the layout.
      this.getContext().setTheme(ResourceUtil.getIdentifier("myhw_sdk_style_floatViewDialog", "style", this.context.getPackageName(), this.context));
      this.setContentView(ResourceUtil.getIdentifier("myhw_dialog_forgot_password_email", "layout", this.context.getPackageName(), this.context));
      // Each view is looked up by resource name in the package of this.context.
      this.titleView = this.findViewById(ResourceUtil.getIdentifier("tv_title", "id", this.context.getPackageName(), this.context));
      this.titleView.setText(ResourceUtil.getIdentifier("myhw_sdk_string_forgot_password", "string", this.context.getPackageName(), this.context));
      this.phoneButton = this.findViewById(ResourceUtil.getIdentifier("btn_phone", "id", this.context.getPackageName(), this.context));
      this.emailInput = this.findViewById(ResourceUtil.getIdentifier("et_email", "id", this.context.getPackageName(), this.context));
      this.codeInput = this.findViewById(ResourceUtil.getIdentifier("et_verification_code", "id", this.context.getPackageName(), this.context));
      this.getCodeButton = this.findViewById(ResourceUtil.getIdentifier("tv_get_verification_code", "id", this.context.getPackageName(), this.context));
      this.nextButton = this.findViewById(ResourceUtil.getIdentifier("btn_next", "id", this.context.getPackageName(), this.context));
      this.backButton = this.findViewById(ResourceUtil.getIdentifier("iv_back", "id", this.context.getPackageName(), this.context));
      // Wires the four actions: switch to the phone step, send a code, verify the code, and go
      // back to account login.
      this.phoneButton.setOnClickListener(new DialogSwitchClickListener(this));
      this.getCodeButton.setOnClickListener(new SendEmailCodeClickListener(this));
      this.nextButton.setOnClickListener(new SubmitEmailResetClickListener(this));
      this.backButton.setOnClickListener(new DismissAndOpenDialogListener(this));
   }
}
