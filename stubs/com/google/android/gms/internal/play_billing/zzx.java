// Stand-in for Play Billing's internal argument check (the billing library is not here).
package com.google.android.gms.internal.play_billing;

import java.util.Objects;

public class zzx {
    public static void zzc(Object value, String message) {
        Objects.requireNonNull(value, message);
    }
}
