/*
 * Builds a RadiusCardView from an attribute set inside a MaterialComponents theme and checks that
 * each of the four corner attributes lands in its own radius field.
 */
package com.syravan.component;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.rentafen.zombie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadiusCardViewTest {
    @Test
    public void readsEachCornerRadiusFromItsAttribute() {
        // Pixel units are not scaled by screen density, so each radius reads back as exactly its
        // number; that is why the assertions allow zero tolerance.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.topLeftRadius, "1px")
                .addAttribute(R.attr.topRightRadius, "2px")
                .addAttribute(R.attr.bottomRightRadius, "3px")
                .addAttribute(R.attr.bottomLeftRadius, "4px")
                .build();

        RadiusCardView view = new RadiusCardView(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light), attrs);

        assertEquals(1f, view.topLeftRadius, 0f);
        assertEquals(2f, view.topRightRadius, 0f);
        assertEquals(3f, view.bottomRightRadius, 0f);
        assertEquals(4f, view.bottomLeftRadius, 0f);
    }
}
