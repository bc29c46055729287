// Stand-in for the Facebook SDK's settings (shrunk name i.d.j0; the Facebook SDK is not here): the
// application (a) and its Facebook app id (b, manifest meta-data com.facebook.sdk.ApplicationId).
package i.d;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class j0 {
    public static Context a() {
        return ActivityThread.currentApplication();
    }

    public static String b() {
        try {
            Bundle metaData = a().getPackageManager().getApplicationInfo(a().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
