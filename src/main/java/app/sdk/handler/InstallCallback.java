/*
 * Receives the install report posted from Tracker's constructor and prints the response string to
 * standard output after a success or failure prefix; the tracker argument is not stored.
 */
package app.sdk.handler;

import ads.logutil.MessageUtils;
import app.callback.ResultCallback;
import java.io.IOException;

public class InstallCallback implements ResultCallback {

    @Override // app.callback.ResultCallback
    public void onFailure(String str, IOException iOException) {
        MessageUtils.printConcat("安装打点失败==", str, System.out);
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String str) throws IOException {
        MessageUtils.printConcat("安装打点成功==", str, System.out);
    }

    public InstallCallback(Tracker tracker) {
    }
}
