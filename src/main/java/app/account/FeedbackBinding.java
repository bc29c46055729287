package app.account;

import app.dialog.popup.FeedbackPopup;

/**
 * Binds the type popup to the new-ticket form: the type picked in FeedbackPopup is written into
 * the owner form's type label.
 */
public class FeedbackBinding {

    public static class FeedbackHandler implements FeedbackPopup.FeedbackCallback {
        public final FeedbackDialog owner;

        public FeedbackHandler(FeedbackDialog owner) {
            this.owner = owner;
        }
    }
}
