/*
 * Looks up SharedPreferences.Editor.apply by reflection once, when the class loads; applyMethod is
 * null if the running platform lacks that method.
 */
package app.util;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class ApplyMethodHolder {
    public static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {

        }
        return null;
    }
}
