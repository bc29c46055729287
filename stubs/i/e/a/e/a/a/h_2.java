// Stand-in for Play's in-app review manager (shrunk name h_2; Play is not here): the review flow
// is always available, and its dialog (the stand-in PlayCoreDialogWrapperActivity) answers on the
// handler b.
package i.e.a.e.a.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;

public class h_2 {
    public final Handler b = new Handler(Looper.getMainLooper());

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }
}
