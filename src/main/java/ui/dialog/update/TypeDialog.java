/*
 * Two-button dialog whose message and button labels come from string resource ids. Each button
 * dismisses the dialog and then reports to the ResultListener with an empty Bundle. The left
 * button reports code 1 and the right button reports code 2.
 */
package ui.dialog.update;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.popup.TrackedDialog;
import app.sdk.callback.ResultListener;
import app.util.ResourceUtil;

public class TypeDialog extends TrackedDialog {

    /**
     * messageId, lefttextId and righttextId must be string resource ids, since setText(int)
     * resolves them as resources and throws for an unknown id.
     */
    public TypeDialog(Context context, final ResultListener listener, int messageId, int lefttextId, int righttextId) {

        super(context);

        // 设置自定义样式的Dialog

        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_dialog", "style", context.getPackageName(), context));

        // 设置自定义内容的Dialog

        setContentView(View.inflate(context, ResourceUtil.getResourceId("myhw_dialog_type_view", "layout", context.getPackageName(), context), null));


        // The views are looked up after setContentView; before it findViewById would find nothing.
        Button leftbutton = (Button) findViewById(ResourceUtil.getResourceId("leftbtn", "id", context.getPackageName(), context));
        Button rightbutton = (Button) findViewById(ResourceUtil.getResourceId("rightbtn", "id", context.getPackageName(), context));
        TextView contentText = (TextView) findViewById(ResourceUtil.getResourceId("tv_message", "id", context.getPackageName(), context));

        contentText.setText(messageId);

        leftbutton.setText(lefttextId);
        rightbutton.setText(righttextId);

        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the listener runs, so it is already closing when
                // result 1 is delivered.
                dismiss();

                listener.onResult(1, new Bundle());

            }

        });

        rightbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

                // Right button reports 2 after dismissing, mirroring the left button.
                listener.onResult(2, new Bundle());

            }

        });


    }

}
