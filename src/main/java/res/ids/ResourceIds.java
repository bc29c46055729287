package res.ids;

/**
 * Attribute id arrays of two styleables.
 */
public final class ResourceIds {

    /**
     * Both arrays are in ascending order, as Android styleable attribute arrays are; keep that
     * order when editing.
     */
    public static final int[] primaryAttrIds = new int[]{
            2130969317,
            2130969318,
            2130969319,
            2130969320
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
