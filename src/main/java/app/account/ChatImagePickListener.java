/*
 * Opens the system image picker from the chat dialog, first making sure the media permission for
 * the running API level is held. The static ServiceChatDialog.appContext is used throughout and is
 * cast to Activity, so it must be one. When the permission is granted, an ACTION_PICK intent for
 * images is started with request code 100002, and the result comes back to that Activity's
 * onActivityResult. Otherwise a PermissionCallback is placed on the PermissionManager singleton
 * and the permission is requested; the picker is then launched from onPermissionGranted.
 */
package app.account;

import static app.account.ServiceChatDialog.appContext;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.safedk.android.utils.Logger;

import java.util.List;

import app.util.ResourceUtil;
import permission.PermissionCallback;
import permission.PermissionManager;
import app.tip.TipDialog;

public class ChatImagePickListener implements View.OnClickListener {
    /**
     * Code the picked-image result returns under; the Activity's result handling must match it.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100002;

    public final ServiceChatDialog dialog;

    public ChatImagePickListener(ServiceChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Stays 1 only when the permission checked for this API level is granted; 0 routes to the
        // runtime request below.
        int status = 1;
        String requestedPermission;
        // API 33 and up replaced broad storage access with READ_MEDIA_IMAGES, so the permission
        // checked and requested depends on the level.
        if (Build.VERSION.SDK_INT <= 32){
            boolean hasWritePermission = appContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasWritePermission) {   //没有存储权限
                status = 0;
            }
            requestedPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }else {
            boolean hasWritePermission = appContext.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED;
            if (!hasWritePermission) {   //没有读取权限
                status = 0;
            }
            requestedPermission = "android.permission.READ_MEDIA_IMAGES";
        }
        // This log always reports WRITE_EXTERNAL_STORAGE, even on API 33+ where the branch above
        // checked READ_MEDIA_IMAGES.
        System.out.println("是否有读写权限=="+(appContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
        if (status == 1){
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // A non-Activity appContext makes this cast throw ClassCastException.
            startActivityForResultSafely((Activity) appContext, intent, REQUEST_CODE_PICK_IMAGE);
        }else{
            // Assigning the listener replaces any callback set earlier on the singleton, so only
            // this request's outcome is handled here.
            PermissionManager.getInstance().listener = new PermissionCallback() {
                @Override
                public void onPermissionsResult(int requestCode, List<String> permissions) {
                    // Both refusal paths, with or without "don't ask again", show the same tip and
                    // do not open the picker.
                    System.out.println("sdk拒绝权限并且选中不再提示");
                    new TipDialog(appContext, ResourceUtil.getResString("myhw_sdk_string_per_tip", "string", appContext.getPackageName(), appContext)).show();
                }

                @Override
                public void onPermissionGranted() {
                    System.out.println("sdk获取权限成功");
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResultSafely((Activity) appContext, intent, REQUEST_CODE_PICK_IMAGE);
                }

                @Override
                public void onPermissionDenied(int requestCode) {
                    System.out.println("sdk拒绝权限未选中不再提示");
                    new TipDialog(appContext, ResourceUtil.getResString("myhw_sdk_string_per_tip", "string", appContext.getPackageName(), appContext)).show();
                }
            };
            String[] listennes = new String[]{requestedPermission};
            // Requests just the one permission chosen above.
            PermissionManager.getInstance().requestPermission((Activity) appContext, listennes);
        }
    }

    // Logs the call and skips it when no intent is given
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
