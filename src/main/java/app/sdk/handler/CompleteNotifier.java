/*
 * Shared completion listener that tells the game the review flow has ended.
 */
package app.sdk.handler;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.sdk.callback.Dispatcher;

import org.cocos2dx.javascript.AppActivity;

public final class CompleteNotifier implements OnCompleteListener {
    public static final CompleteNotifier INSTANCE = new CompleteNotifier();

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Every completion, successful or failed, sends code 1 with an empty bundle; the task
        // itself is not inspected.
        Dispatcher dispatcher = PlatformSdk.loginCallback;
        Bundle bundle = new Bundle();
        ((AppActivity.SdkDispatcher) dispatcher).onReviewResult(1, bundle);
    }
}
