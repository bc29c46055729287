// Stand-in for Play Billing's internal list (the billing library is not here): zzj copies a
// collection, zzk is empty.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;

public class zzaf<E> extends ArrayList<E> {
    public static <E> zzaf<E> zzj(Collection<? extends E> items) {
        zzaf<E> list = new zzaf<>();
        list.addAll(items);
        return list;
    }

    public static <E> zzaf<E> zzk() {
        return new zzaf<>();
    }
}
