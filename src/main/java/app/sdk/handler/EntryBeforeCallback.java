package app.sdk.handler;

import app.callback.ResultCallback;
import java.io.IOException;

/**
 * Answers the entry_before report; both outcomes are ignored. The tracker argument is not kept.
 */
public class EntryBeforeCallback implements ResultCallback {

    @Override // app.callback.ResultCallback
    public void onFailure(String str, IOException iOException) {
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String str) throws IOException {
    }

    /**
     * The tracker is accepted but not stored.
     */
    public EntryBeforeCallback(Tracker tracker) {
    }
}
