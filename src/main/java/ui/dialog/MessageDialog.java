/*
 * A single-button message dialog: the message and button string resource ids are kept at
 * construction and applied on each show, and a click dismisses the dialog, then calls
 * listener.onResult(1, empty Bundle).
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.popup.TrackedDialog;
import app.util.ResourceUtil;
import app.sdk.callback.ResultListener;

public class MessageDialog extends TrackedDialog {

    public TextView messageView;
    public Button okButton;
    public int messageResId;
    public int buttonResId;

    public MessageDialog(Context context, final ResultListener listener, int messageResId, int buttonResId) {
        super(context);
        this.messageResId = messageResId;
        this.buttonResId = buttonResId;

        this.getContext().setTheme(ResourceUtil.getIdentifier("myhw_sdk_style_dialog", "style", context.getPackageName(), context));
        View messageLayout = View.inflate(context, ResourceUtil.getIdentifier("myhw_dialog_viewtypeone", "layout", context.getPackageName(), context), null);
        setContentView(messageLayout);

        okButton = (Button) findViewById(ResourceUtil.getIdentifier("btn_ok", "id", context.getPackageName(), context));
        messageView = (TextView) findViewById(ResourceUtil.getIdentifier("tv_msg", "id", context.getPackageName(), context));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();

                // The result code is always 1 and the Bundle is always empty, so the listener
                // learns only that the button was pressed.
                listener.onResult(1, new Bundle());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Both ids must name string resources, since setText(int) throws
        // Resources.NotFoundException otherwise; changing the two id fields before a later show
        // changes the text shown.
        okButton.setText(buttonResId);
        messageView.setText(messageResId);

    }
}
