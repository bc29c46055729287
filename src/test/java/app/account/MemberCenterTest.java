package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.rentafen.zombie.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SdkTestBase;
import org.junit.After;
import org.junit.Test;

import java.util.Calendar;

import app.dialog.popup.TrackedDialog;
import app.net.HttpClient;
import app.sdk.handler.PlatformSdk;
import sdk.SdkImpl;

/** The user center as a player reaches it: the game's user-center call, then its buttons. */
public class MemberCenterTest extends SdkTestBase {

    /** A new device's guest, logged in through the SDK's own first-run path. */
    private AppActivity loggedInAsGuest() {
        AppActivity activity = startGame();
        assertTrue(loginAsGuest(activity).startsWith("1,"));
        return activity;
    }

    /**
     * Answers still on their way, and tips that close themselves 2 s after showing (from a timer
     * thread), would otherwise land in the next test.
     */
    @After
    public void settle() {
        await(() -> HttpClient.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        for (TrackedDialog dialog : TrackedDialog.openDialogs) {
            dialog.dismiss();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aMonthEndsOnItsLastDayAndNextStopsAtThisYear() {
        AppActivity activity = loggedInAsGuest();
        OrderRecordDialog records = new OrderRecordDialog(activity, null, PlatformSdk.gameConfig, PlatformSdk.httpClient);
        records.show();
        records.year = 2024;
        records.month = 3;
        records.findViewById(R.id.btn_last_month).performClick();
        assertEquals("2024-2-1 2024-2-29 2024-2", records.startDate + " " + records.endDate + " " + text(records, R.id.tv_time));
        records.month = 1;
        records.findViewById(R.id.btn_last_month).performClick();
        assertEquals("2023-12-1 2023-12-31", records.startDate + " " + records.endDate);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        records.year = year - 1;
        records.findViewById(R.id.btn_next_month).performClick();
        assertEquals(year + "-1-1 " + year + "-1-31", records.startDate + " " + records.endDate);
        records.month = 12;
        records.findViewById(R.id.btn_next_month).performClick();
        assertEquals(year + "-12-1 " + year + "-12-31", records.startDate + " " + records.endDate);
    }
}
