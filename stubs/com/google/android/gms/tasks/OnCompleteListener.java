// Stand-in for Play services' task listener (Play services are not here).
package com.google.android.gms.tasks;

public interface OnCompleteListener {
    void onComplete(Task<?> task);
}
