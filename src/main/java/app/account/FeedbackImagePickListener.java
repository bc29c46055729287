/*
 * Lets the user pick a feedback image from the gallery, asking for storage access first when it is
 * not yet granted. On API 33 and above both the check and the request use READ_MEDIA_IMAGES; below
 * that they use WRITE_EXTERNAL_STORAGE. If access is already granted, the pick intent starts at
 * once. Otherwise a callback is installed on the PermissionManager singleton before the request,
 * so a grant starts the same pick and either kind of denial shows the permission tip. Both paths
 * start the picker with request code 100002 against the dialog's static app context cast to
 * Activity.
 */
package app.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.safedk.android.utils.Logger;

import java.util.List;

import app.tip.TipDialog;
import app.util.ResourceUtil;
import permission.PermissionCallback;
import permission.PermissionManager;

public class FeedbackImagePickListener implements View.OnClickListener {
    public final FeedbackDialog dialog;

    public FeedbackImagePickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final boolean hasReadStoragePermission;
        // SDK_INT 33 is Android 13, where the media-specific image permission replaces the broad
        // storage permission.
        if (Build.VERSION.SDK_INT >= 33) {
            hasReadStoragePermission = PackageManager.PERMISSION_GRANTED == FeedbackDialog.appContext.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            hasReadStoragePermission = PackageManager.PERMISSION_GRANTED == FeedbackDialog.appContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        System.out.println("是否有读写权限==" + (PackageManager.PERMISSION_GRANTED == FeedbackDialog.appContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        if (hasReadStoragePermission) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // The cast throws ClassCastException if FeedbackDialog.appContext is not an Activity.
            startActivityForResultSafely((Activity) FeedbackDialog.appContext, intent, 100002);
        } else {
            // The listener field is set before requestPermission so the result has a callback to
            // reach. Any later assignment through the singleton replaces this one.
            PermissionManager.getInstance().listener = new PermissionCallback() {

                @Override
                public void onPermissionsResult(int requestCode, List<String> mDeniedPermissionList) {
                    System.out.println("sdk拒绝权限并且选中不再提示");
                    new TipDialog(FeedbackDialog.appContext,ResourceUtil.getResourceString("myhw_sdk_string_per_tip", "string", FeedbackDialog.appContext.getPackageName(), FeedbackDialog.appContext)).show();
                }

                @Override
                public void onPermissionGranted() {
                    System.out.println("sdk获取权限成功");
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResultSafely((Activity) FeedbackDialog.appContext, intent, 100002);
                }

                @Override
                public void onPermissionDenied(int requestCode) {
                    System.out.println("sdk拒绝权限未选中不再提示");
                    new TipDialog(FeedbackDialog.appContext,ResourceUtil.getResourceString("myhw_sdk_string_per_tip", "string", FeedbackDialog.appContext.getPackageName(), FeedbackDialog.appContext)).show();
                }
            };
            String[] permission;
            if (Build.VERSION.SDK_INT >= 33) {
                permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            // The permission requested matches the one checked above for the same API level.
            PermissionManager.getInstance().requestPermission((Activity) FeedbackDialog.appContext, permission);
            //动态申请权限
        }


    }

    // Logs the call and starts the activity only for a non-null intent
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // The chosen image comes back through the activity's onActivityResult with this request
        // code.
        activity.startActivityForResult(intent, requestCode);
    }
}
