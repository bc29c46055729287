/*
 * Registers a local Binder as the referrer service for bindService through Robolectric's shadow,
 * then connects GetAppsReferrerClient to it. The client must report setup status 0 exactly once,
 * become ready, and return the Binder's reply. The Binder echoes the package name it receives, so
 * the expected referrer also shows which package the client sends.
 */
package install.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetAppsReferrerClientTest {
    /** The referrer service's side of the call: answers with a referrer naming the package asked for. */
    private final Binder service = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Reads the request in the order the client writes it: the interface token, an int
            // ahead of the Bundle (ignored here), then the Bundle holding package_name.
            data.enforceInterface("com.miui.referrer.IGetAppsReferrerService");
            data.readInt();
            Bundle referrer = new Bundle();
            referrer.putString("install_referrer", "utm_source=" + Bundle.CREATOR.createFromParcel(data).getString("package_name"));
            // The reply mirrors that layout: no exception, a 1 ahead of the Bundle, then the
            // Bundle holding install_referrer.
            reply.writeNoException();
            reply.writeInt(1);
            referrer.writeToParcel(reply, 0);
            return true;
        }
    };

    @Test
    public void connectsToTheServiceAndReturnsItsReferrer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.xiaomi.mipicks", "Referrer"), service);
        GetAppsReferrerClient client = new GetAppsReferrerClient(app);
        List<Integer> setup = new ArrayList<>();
        assertFalse(client.isReady());

        client.startConnection(new StateListener() {
            public void onGetAppsReferrerSetupFinished(int status) { setup.add(status); }
            public void onGetAppsServiceDisconnected() {}
        });
        // The connection callback is posted to the main looper, so the looper is idled before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(0), setup);
        assertTrue(client.isReady());
        assertEquals("utm_source=com.rentafen.zombie",
                client.getInstallReferrer().getOriginalBundle().getString("install_referrer"));
    }
}
