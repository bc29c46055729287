/*
 * A ResultCallback whose constructor and both result methods do nothing; the ResetPasswordApi
 * argument is discarded.
 */
package account.reset;

import app.callback.ResultCallback;

import java.io.IOException;

public class EmptyCallback2 implements ResultCallback {
    public EmptyCallback2(ResetPasswordApi resetApi) {}

    @Override
    public void onSuccess(String response) throws IOException {}

    @Override
    public void onFailure(String response, IOException ex) {}
}
