/*
 * A ResultCallback whose handlers do nothing; its constructor ignores the AccountPresenter, so it
 * just discards stat-upload results.
 */
package account.reset;

import app.callback.ResultCallback;

import java.io.IOException;

public class EmptyCallback implements ResultCallback {
    public EmptyCallback(AccountPresenter accountPresenter) {
    }

    @Override
    public void onSuccess(String content) throws IOException {

    }

    @Override
    public void onFailure(String errorMessage, IOException e) {

    }
}
