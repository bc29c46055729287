/*
 * Asks the user for the declared permissions that PermissionManager's shared instance lists and
 * that are not yet granted, then reports the outcome to that instance's listener. onCreate works
 * out the list and either requests it with code 200 or, when nothing is left, reports a grant and
 * closes at once. onRequestPermissionsResult sorts the answer into all granted, denied with a
 * rationale, or denied without one, calls the matching listener method, and finishes. Transition
 * animations are turned off on open and close.
 */
package com.lanvadex.means.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import permission.PermissionCallback;
import permission.PermissionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TGPermissionActivity extends Activity {
    /**
     * Filled from the PermissionManager singleton only when a result arrives, so onCreate reads
     * the listener straight from the manager instead.
     */
    public PermissionCallback permissionListener;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("devtag","onCreate() mPermissionListener: "+(permissionListener == null));
        // The layout is looked up by name at runtime, so a missing myhw_activity_permission
        // resource gives id 0 and setContentView throws.
        setContentView(getResources().getIdentifier("myhw_activity_permission", "layout", getPackageName()));
        overridePendingTransition(0, 0);
        PermissionManager instance = PermissionManager.getInstance();
        String[] permissions;
        String[] PermissionString = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo pack = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = pack.requestedPermissions;
            PermissionString = permissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // no package info or no declared permissions: nothing to request
        if (PermissionString == null) {
            PermissionString = new String[0];
        }
        // Keeps only declared permissions that also appear in instance.permissions; for example,
        // declared {A, B, C} with a manager list {A, C} leaves {A, C}.
        if (PermissionString.length > 0) {

            ArrayList<String> permissionsList = new ArrayList<>(Arrays.asList(PermissionString));
            List<String> permissionsASList = new ArrayList<>(Arrays.asList(instance.permissions));
            for (int i = 0, len = PermissionString.length; i < len; i++) {
                if (!permissionsASList.contains(PermissionString[i])) {
                    permissionsList.remove(PermissionString[i]);
                }
            }
            PermissionString = permissionsList.toArray(new String[0]);
        }
        // Drops those already granted, so with A granted only {C} is requested.
        ArrayList<String> permissionsList = new ArrayList<>(Arrays.asList(PermissionString));
        for (String permission : PermissionString) {
            int hasPermission = ContextCompat.checkSelfPermission(this, permission);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                permissionsList.remove(permission);
            }
        }
        String[] permissionsToReq = permissionsList.toArray(new String[0]);
        if (permissionsToReq.length > 0) {
            // The answer arrives later in onRequestPermissionsResult with this same request code.
            ActivityCompat.requestPermissions(this, permissionsToReq, 200);
        } else {
            // Nothing left to ask for counts as success, so the listener hears of a full grant
            // before the activity closes.
            PermissionCallback mPermissionListener = instance.listener;
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionGranted();
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("PermissionActivity", "onDestroy()*********");
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Starts true only for a non-empty result array, and the loop clears it at the first
        // denial.
        boolean mIsAllGranted = grantResults.length > 0;
        permissionListener = PermissionManager.getInstance().listener;
        //有 一个或多个权限没有被允许--小于0
        for (int result : grantResults) {
            // An empty grantResults, such as from a cancelled request, leaves mIsAllGranted false,
            // so no grant is reported.
            if (result == PackageManager.PERMISSION_DENIED) {
                mIsAllGranted = false;
                break;
            }
        }
        if (!mIsAllGranted) {
            // true as soon as one permission would show a rationale
            boolean isAlertRequest = false;
            // A rationale for any permission in this request decides between the two denial
            // branches below.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    isAlertRequest = true;
                    break;
                }
            }
            if (isAlertRequest) {
                if (permissionListener != null) {
                    // This path only calls onPermissionDenied with the request code, and the
                    // denied list built next is not passed on.
                    permissionListener.onPermissionDenied(requestCode);
                }
                System.out.println("拒绝不再询问=====");
                List<String> deniedPermissions = new ArrayList<String>();
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }

                if (permissionListener != null) {
                    if (requestCode == 200) {
                        System.out.println("这里已经不用再提示了");
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                System.out.println("取消按钮----");

                // When the two arrays differ in length the method returns here, with no callback,
                // finish or transition override.
                if (permissions.length != grantResults.length) {
                    return;
                }
                List<String> deniedPermissions = new ArrayList<String>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }

                if (permissionListener != null) {
                    // The listener gets the exact denied names; for example, results [GRANTED,
                    // DENIED] for [A, C] pass the list [C].
                    permissionListener.onPermissionsResult(requestCode, deniedPermissions);
                    if (requestCode == 200) {
                        System.out.println("这里已经不用再提示了");
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else {
            // 全部权限都已获取, 执行回调方法
            if (permissionListener != null) {
                permissionListener.onPermissionGranted();
            }
            finish();
        }

        // Runs after finish on every path that reaches it, repeating the no-animation override for
        // the close.
        overridePendingTransition(0, 0);
    }

}
