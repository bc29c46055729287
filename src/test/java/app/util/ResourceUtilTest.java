/*
 * Tests ResourceUtil's stores on Robolectric's shared preferences and its byte readers. The
 * account list is keyed by uid across saveAccount, finishLogin and saveBindingData, and the order
 * stores keep one entry per order id. buildPData's map is checked through ApiClient.buildSignBase.
 * The readers consume a stream or array in order and reject lengths that overrun the input.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import app.callback.ApiClient;
import app.support.UserInfo2;
import cert.transparency.SctParseException;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountsAreReplacedByUidAndListedLatestFirst() throws Exception {
        ResourceUtil.saveAccount(context, "1", "guest1", "code1", true, "0");
        // The 2 ms pauses keep the three saves from sharing a clock millisecond, so the
        // latest-first order checked below does not rest on a tie.
        Thread.sleep(2);
        ResourceUtil.finishLogin(context, "2", "a@b.example", "pw", false, "4");
        Thread.sleep(2);
        // Saving uid 1 again replaces its first entry: the list keeps two users, and uid 1 now
        // leads with the newer name, password, remember flag and session value.
        ResourceUtil.saveBindingData(context, "1", "c@d.example", "pw2", false, "4");

        List<UserInfo2> users = ResourceUtil.getSavedUserList(context);
        assertEquals(2, users.size());
        assertEquals("c@d.example", users.get(0).userName);
        assertEquals("pw2", users.get(0).password);
        assertFalse(users.get(0).rememberLogin);
        assertEquals("4", users.get(0).sessionId);
        assertEquals("2", users.get(1).userId);
    }

    @Test
    public void orderStoresKeepOneEntryPerOrderInCachedOrder() {
        assertNull(ResourceUtil.getCachedOrders(context));
        ResourceUtil.cacheOrder(context, "o2", "p2", "", "0", "1", "2.0", "1");
        ResourceUtil.cacheOrder(context, "o1", "p1", "", "0", "1", "1.0", "0");
        List<HashMap<String, String>> cached = ResourceUtil.getCachedOrders(context);
        // The later-cached o1 is read back at index 0, and o2, with revenvueMoney 2.0, at index 1.
        assertEquals("o1", cached.get(0).get("orderId"));
        assertEquals("2.0", cached.get(1).get("revenvueMoney"));
        ResourceUtil.removeCachedOrder(context, "o1");
        assertEquals(1, ResourceUtil.getCachedOrders(context).size());

        // Two saves of g1 that differ only in status leave one userSet entry holding the later
        // status 1; removeOrder then leaves the set empty rather than absent.
        ResourceUtil.saveOrderInfo(context, "g1", "p1", "t1", "0", "s1", "1.0");
        ResourceUtil.saveOrderInfo(context, "g1", "p1", "t1", "1", "s1", "1.0");
        assertEquals(1, context.getSharedPreferences("gporder_data", 0).getStringSet("userSet", null).size());
        assertTrue(context.getSharedPreferences("gporder_data", 0).getStringSet("userSet", null)
                .iterator().next().contains("\"status\":\"1\""));
        ResourceUtil.removeOrder(context, "g1");
        assertTrue(context.getSharedPreferences("gporder_data", 0).getStringSet("userSet", null).isEmpty());
    }

    @Test
    public void pdataCarriesEveryKeyTheSignNeeds() {
        // buildSignBase renders buildPData's map as key=value pairs; each required key must
        // appear, and the ip argument must be carried as given, followed by a further pair.
        String signBase = new ApiClient(context).buildSignBase(ResourceUtil.buildPData(context, "1.2.3.4", "1.0.0.0"));
        for (String key : new String[]{"appver", "dev", "devtype", "did", "idfa", "ip", "mno", "nm", "os", "osid",
                "osver", "screen", "sdkver"}) {
            assertTrue(key, signBase.contains(key + "="));
        }
        assertTrue(signBase.contains("ip=1.2.3.4&"));
    }

    @Test
    public void byteReadersParseListsAndRejectTruncatedInput() throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[]{1, 2, 0, 2, 7, 8, (byte) 0xff});
        // Trace: bytes 1, 2 read big-endian give 0x0102; then a 2-byte length 0, 2 yields the next
        // two bytes 7, 8; the last byte 0xff reads as unsigned 255.
        assertEquals(0x0102, ResourceUtil.read_uint(in, 2));
        assertArrayEquals(new byte[]{7, 8}, ResourceUtil.read_var_bytes(in, 2));
        assertEquals(255, ResourceUtil.read_byte(in));

        // With both width arguments 2, the outer length 6 covers two entries, each a 2-byte length
        // and its data: 0, 1, 9 gives [9] and 0, 1, 5 gives [5].
        byte[][] entries = ResourceUtil.break_bytes(new byte[]{0, 6, 0, 1, 9, 0, 1, 5}, 2, 2);
        assertEquals(2, entries.length);
        assertArrayEquals(new byte[]{5}, entries[1]);

        try {
            // The outer length still says 6 but only three bytes follow, so break_bytes throws
            // SctParseException.
            ResourceUtil.break_bytes(new byte[]{0, 6, 0, 1, 9}, 2, 2);
            fail();
        } catch (SctParseException expected) {
        }
    }
}
