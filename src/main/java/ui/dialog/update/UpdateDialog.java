/*
 * Update prompt showing the given text, with one of two layout sections shown according to the
 * optional flag. Each of the three buttons dismisses the dialog and reports a code with an empty
 * Bundle. btn_must_update reports 1, btn_optional_update reports 0 and btn_cancel reports -1.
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

public class UpdateDialog extends TrackedDialog {

    public UpdateDialog(Context context, final ResultListener listener, String optional, String content) {

        super(context);

        // 设置自定义样式的Dialog

        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_dialog", "style", context.getPackageName(), context));

        // 设置自定义内容的Dialog

        setContentView(View.inflate(context, ResourceUtil.getResourceId("myhw_dialog_update_view", "layout", context.getPackageName(), context), null));

        // Two containers toggled by the optional flag below; what each holds is defined by the
        // layout.
        View view1 = findViewById(ResourceUtil.getResourceId("view1", "id", context.getPackageName(), context));
        View view2 = findViewById(ResourceUtil.getResourceId("view2", "id", context.getPackageName(), context));


        Button mandatorybutton = (Button) findViewById(ResourceUtil.getResourceId("btn_must_update", "id", context.getPackageName(), context));
        Button negotiablebutton = (Button) findViewById(ResourceUtil.getResourceId("btn_optional_update", "id", context.getPackageName(), context));
        Button cancelbutton = (Button) findViewById(ResourceUtil.getResourceId("btn_cancel", "id", context.getPackageName(), context));
        TextView textcontent = (TextView) findViewById(ResourceUtil.getResourceId("tv_message", "id", context.getPackageName(), context));

        // content is plain text, unlike TypeDialog, which takes resource ids.
        textcontent.setText(content);

        // "1" shows view1 and hides view2, "0" does the reverse; any other value leaves the
        // layout's own visibility, and a null optional throws here.
        if(optional.equals("1")){

            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);

        }else if(optional.equals("0")){

            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }

        // Reports 1 after dismissing.
        mandatorybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

                listener.onResult(1, new Bundle());

            }

        });

        // Reports 0 after dismissing.
        negotiablebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                listener.onResult(0, new Bundle());

            }

        });

        // Reports -1 after dismissing, distinct from both update choices.
        cancelbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

                listener.onResult(-1, new Bundle());

            }

        });

    }

}
