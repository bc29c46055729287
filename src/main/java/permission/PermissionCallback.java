/*
 * Receives permission request outcomes: a denial with its request code, a plain grant, or the
 * denied permissions list.
 */
package permission;

import java.util.List;

public  interface PermissionCallback {
    /**
     * 主要用于调用拒绝返回结果
     */
    void onPermissionDenied(int requestCode);
    /**
     * 主要用于调用同意的返回结果
     */
    void onPermissionGranted();

    /**
     * 主要用于调用权限回传结果
     */
     void onPermissionsResult(int requestCode, List<String> deniedPermissions);
}
