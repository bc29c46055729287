// Stand-in for Play services' task completion source (Play services are not here): sets its task's
// result or exception.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.set(result, null);
    }

    public void setException(Exception exception) {
        task.set(null, exception);
    }
}
