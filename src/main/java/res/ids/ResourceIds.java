/*
 * Holds two attribute id arrays. The first lists four corner-radius attributes from the app's R
 * class, in the order bottom-left, bottom-right, top-left, top-right. The second lists nine ids
 * written as literal numbers.
 */
package res.ids;

import com.rentafen.zombie.R;

/**
 * Attribute id arrays of two styleables.
 */
public final class ResourceIds {

    public static final int[] radiusCardViewAttrs = new int[]{
            R.attr.bottomLeftRadius,
            R.attr.bottomRightRadius,
            R.attr.topLeftRadius,
            R.attr.topRightRadius
    };

    public static final int[] secondaryAttrIds = new int[]{
            2130969341,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969387
    };
}
