/*
 * Receives the result of a review info request. On success it starts PlayCoreDialogWrapperActivity
 * on the app activity with the review's confirmation intent, the window flags and a result
 * receiver tied to a TaskCompletionSource, and lets CompleteNotifier report once that task
 * finishes. On failure it reports code 2 through the shared dispatcher.
 */
package app.sdk.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.safedk.android.utils.Logger;

import app.sdk.callback.Dispatcher;

import org.cocos2dx.javascript.AppActivity;

public final class InAppReviewListener implements OnCompleteListener {
    public InAppReviewListener(i.e.a.e.a.a.h_2 reviewManager) {
        this.reviewManager = reviewManager;
    }

    public final i.e.a.e.a.a.h_2 reviewManager;

    @Override
    public final void onComplete(Task task) {
        final i.e.a.e.a.a.h_2 manager = this.reviewManager;
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            // PlatformSdk.appContext must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) PlatformSdk.appContext;
            // This task is already complete with null, so when no flow is launched,
            // CompleteNotifier fires on it at once.
            Task forResult = Tasks.forResult(null);
            if (!reviewInfo.f()) {
                // Launch the review flow through the Play Core dialog activity
                Intent intent = new Intent(activity, (Class<?>) PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.e());
                // Passes the decor view's current system UI visibility flags on to the wrapper
                // activity.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                intent.putExtra("result_receiver", new i.e.a.e.a.a.g_2(manager.b, taskCompletionSource));
                startActivity(activity, intent);
                // Completion now waits on taskCompletionSource, which was handed to the result
                // receiver together with manager.b.
                forResult = taskCompletionSource.getTask();
            }
            forResult.addOnCompleteListener(CompleteNotifier.INSTANCE);
            return;
        }
        ((ReviewException) task.getException()).getErrorCode();
        Dispatcher dispatcher = PlatformSdk.loginCallback;
        Bundle bundle = new Bundle();
        ((AppActivity.SdkDispatcher) dispatcher).onReviewResult(2, bundle);
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
