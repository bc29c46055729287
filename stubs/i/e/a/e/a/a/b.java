// Stand-in for Play's review info (shrunk name b; Play is not here): the review dialog is to be
// shown (f false), and there is no store review screen to confirm it (e, the confirmation intent).
package i.e.a.e.a.a;

import android.app.PendingIntent;

public final class b {
    public boolean f() {
        return false;
    }

    public PendingIntent e() {
        return null;
    }
}
