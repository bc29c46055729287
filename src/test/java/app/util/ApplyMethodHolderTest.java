/*
 * Checks that ApplyMethodHolder finds a reflective applyMethod under Robolectric, and that
 * invoking it on a SharedPreferences editor with a pending putString makes the value readable from
 * the same preferences file.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplyMethodHolderTest {
    @Test
    public void appliesAnEditorUnderRobolectric() throws Exception {
        assertNotNull(ApplyMethodHolder.applyMethod);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("apply_test", Context.MODE_PRIVATE);
        ApplyMethodHolder.applyMethod.invoke(prefs.edit().putString("k", "v"));
        assertEquals("v", prefs.getString("k", null));
    }
}
