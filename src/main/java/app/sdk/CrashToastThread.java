/*
 * Shows a crash toast from a fresh thread. Looper.prepare lets Toast work off the main thread, and
 * Looper.loop then blocks, keeping that thread alive.
 */
package app.sdk;

import android.os.Looper;
import android.widget.Toast;

public class CrashToastThread extends Thread {
    public final CrashHandler crashHandler;

    public CrashToastThread(CrashHandler handler) {
        super();
        this.crashHandler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
