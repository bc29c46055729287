/*
 * Shows the feedback-type dropdown when its checkbox becomes checked. It hides the soft keyboard
 * first, then sizes the popup to the feedback row's width and anchors it 20 pixels up over that
 * row. Unchecking does nothing here.
 */
package app.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import sdk.BaseSdk;

public class DropdownToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FeedbackDialog dialog;

    public DropdownToggleListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            InputMethodManager imm = (InputMethodManager) FeedbackDialog.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.listCheckBox.getWindowToken(), 0);
            // The width is read at check time, so the popup matches the row's current laid-out
            // size.
            int popWidth = dialog.feedbackLayout.getWidth();
            dialog.typePopup.setWidth(popWidth);
            dialog.typePopup.showAsDropDown(dialog.feedbackLayout, 0, -20);
            BaseSdk.logDebug("我已选中");
        }
    }
}
