/*
 * Brief tip dialog that shows a message and closes itself two seconds after show(). Its text is
 * the message string when that string is non-empty, otherwise the string resource id; each
 * constructor sets only one of the two.
 */
package app.tip;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.dialog.popup.TrackedDialog;
import app.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用消息提示弹窗
 */
public class TipDialog extends TrackedDialog {

    public TextView messageView; // 当前使用功能描述文案
    public String message = "";   // 消息文字内容
    public int messageResId;    // 消息文字字符串ID

    public TipDialog(Context context,String message) {
        super(context);
        this.message = message;
    }

    public TipDialog(Context context,int messageResId) {
        super(context);
        this.messageResId = messageResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_tipDialog","style",context.getPackageName(),context));
        this.setContentView(ResourceUtil.getResourceId("myhw_tip_bg_dialog","layout",context.getPackageName(),context));
        messageView = (TextView) findViewById(ResourceUtil.getResourceId("tv_tip","id",context.getPackageName(),context));
        // With the resource-id constructor, message keeps its "" initial value, so this branch
        // shows messageResId.
        if(message == null || message == "" || message.equals("")){
            messageView.setText(messageResId);
        }else{
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // Timer runs its task on its own thread, and Dialog.dismiss posts to the dialog's thread
        // when called from elsewhere. Cancelling after the single run lets the timer thread end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TipDialog.this.dismiss();
                timer.cancel();
            }

        },2000);

    }


}
