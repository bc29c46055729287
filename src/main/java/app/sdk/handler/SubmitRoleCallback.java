/*
 * Prints the submit-role report's outcome to standard output, joining a fixed success or failure
 * prefix with the response string; the Tracker argument is unused.
 */
package app.sdk.handler;

import ads.logutil.MessageUtils;
import app.callback.ResultCallback;
import java.io.IOException;

public class SubmitRoleCallback implements ResultCallback {

    @Override // app.callback.ResultCallback
    public void onFailure(String str, IOException iOException) {
        MessageUtils.printConcat("提交角色打点失败---", str, System.out);
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String str) throws IOException {
        MessageUtils.printConcat("提交角色打点成功---", str, System.out);
    }

    public SubmitRoleCallback(Tracker tracker) {
    }
}
