// Stand-in for the Facebook SDK's settings (the Facebook SDK is not here): the application and its
// Facebook app id (manifest meta-data com.facebook.sdk.ApplicationId).
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public static String getApplicationId() {
        try {
            Bundle metaData = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
