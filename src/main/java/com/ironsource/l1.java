/*
 * Passes the string "back" to the controller object obtained through s8 when e9.e().b() reports
 * Controller. The boolean result tells whether that path was taken without an exception.
 */
package com.ironsource;

import android.app.Activity;

import com.ironsource.sdk.controller.v;

public class l1 {


    public static l1 a_4 = null;

    /**
     * Returns a_4 when it has been set; otherwise each call creates a new instance.
     */
    public static l1 a() {
        if (a_4 == null) {
            return new l1();
        }
        return a_4;
    }

    public boolean a(Activity context) {
        switch (e9.e().b()) {
            case Controller:
                try {
                    v controller = (v) s8.b(context).a().j();
                    if (controller != null) {
                        controller.k("back");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            default:
                return false;
        }
    }
}
