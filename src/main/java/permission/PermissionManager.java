/*
 * Starts runtime permission requests from an Activity through one shared manager. Callers get the
 * instance with getInstance, may set listener, then call requestPermission. That call stores the
 * array in a public field rather than in the intent. On API 23 and above it opens
 * TGPermissionActivity with no transition animation; below 23 it reports a grant to the listener
 * straight away.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lanvadex.means.permissions.TGPermissionActivity;
import com.safedk.android.utils.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 动态权限申请插件管理类
 *
 */
public class PermissionManager {
    public static PermissionManager instance;
    public PermissionCallback listener;
    public final static Lock instanceLock = new ReentrantLock();
    /**
     * Holds the array from the latest requestPermission call; each call overwrites it.
     */
    public String[] permissions;

    /**
     * The check and the creation both run under instanceLock, so concurrent callers get the same
     * instance; the finally block releases the lock even when returning.
     */
    public static PermissionManager getInstance() {
        try {
            instanceLock.lock();
            if (instance == null) {
                instance = new PermissionManager();
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }


    /**
     * 申请权限
     */
    public void requestPermission(Activity activity, String[] permissions) {
        this.permissions = permissions;
        Log.e("", "requestPermission() Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        // 在 Android M 或者以上版本才执行申请
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(activity, TGPermissionActivity.class);
            // FORWARD_RESULT hands the caller's result target to the new activity, so any result
            // it sets goes to whoever started activity for a result.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            //开启Activity
            startActivity(activity, intent);

            activity.overridePendingTransition(0, 0);
        } else {
            // Before API 23, permissions are granted at install time, so no prompt is shown; with
            // no listener set, nothing is reported.
            if (listener != null) {
                listener.onPermissionGranted();
            }
        }
    }

    // 记录 SafeDK 日志后启动 Activity，intent 为空时不启动
    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
