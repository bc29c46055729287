// Stand-in for the ironSource SDK's controller manager (shrunk name): no web controller runs here.
package com.ironsource;

import android.content.Context;

public class s8 {
    public static s8 b(Context context) {
        return new s8();
    }

    public s8 a() {
        return this;
    }

    public Object j() {
        return null;
    }
}
