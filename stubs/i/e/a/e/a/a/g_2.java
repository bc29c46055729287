// Stand-in for Play's review result receiver (shrunk name g_2; Play is not here): the review
// dialog's answer completes the task.
package i.e.a.e.a.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class g_2 extends ResultReceiver {
    private final TaskCompletionSource<Void> result;

    public g_2(Handler handler, TaskCompletionSource<Void> result) {
        super(handler);
        this.result = result;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        result.setResult(null);
    }
}
