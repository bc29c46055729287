// Stand-in for Play's review info (Play is not here): the review dialog is to be shown (f false),
// and there is no store review screen to confirm it (e, the confirmation intent). f and e are the
// library's own shrunk names; it gives them no public one.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    public boolean f() {
        return false;
    }

    public PendingIntent e() {
        return null;
    }
}
