/*
 * Stores the outcome of a permission request in permissionPrefs under permissionsFlag, then,
 * whatever the outcome, registers a temporary guest account through GuestRegister with the shared
 * PlatformSdk context, dispatcher, config and HTTP client. The flag is "1" when granted, "2" from
 * onPermissionsResult and "3" from onPermissionDenied.
 */
package app.sdk.handler;

import android.content.SharedPreferences;

import app.login.ui.GuestRegister;

import java.util.List;

public class PermissionCallback implements permission.PermissionCallback {

    /**
     * Supplies permissionPrefs, the SharedPreferences each handler writes into.
     */
    public final PlatformSdk sdkState;

    public PermissionCallback(PlatformSdk sdkState) {
        this.sdkState = sdkState;
    }

    @Override // permission.PermissionCallback
    public void onPermissionsResult(int requestCode, List<String> deniedPermissions) {
        System.out.println("sdk拒绝权限并且选中不再提示");
        SharedPreferences.Editor editor = this.sdkState.permissionPrefs.edit();
        editor.putString("permissionsFlag", "2");
        // commit() writes synchronously, so the flag is stored before registration starts.
        editor.commit();
        new GuestRegister(PlatformSdk.appContext, PlatformSdk.loginCallback, PlatformSdk.gameConfig, PlatformSdk.httpClient).registerTemporaryAccount();
    }

    @Override // permission.PermissionCallback
    public void onPermissionGranted() {
        System.out.println("sdk获取权限成功");
        SharedPreferences.Editor editor = this.sdkState.permissionPrefs.edit();
        editor.putString("permissionsFlag", "1");
        editor.commit();
        new GuestRegister(PlatformSdk.appContext, PlatformSdk.loginCallback, PlatformSdk.gameConfig, PlatformSdk.httpClient).registerTemporaryAccount();
    }

    @Override // permission.PermissionCallback
    public void onPermissionDenied(int requestCode) {
        System.out.println("sdk拒绝权限未选中不再提示");
        SharedPreferences.Editor editor = this.sdkState.permissionPrefs.edit();
        editor.putString("permissionsFlag", "3");
        editor.commit();
        new GuestRegister(PlatformSdk.appContext, PlatformSdk.loginCallback, PlatformSdk.gameConfig, PlatformSdk.httpClient).registerTemporaryAccount();
    }
}
