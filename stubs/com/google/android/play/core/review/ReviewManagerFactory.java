// Stand-in for Play's in-app review factory (Play is not here): gives the review manager, h_2.
package com.google.android.play.core.review;

import android.content.Context;

import i.e.a.e.a.a.h_2;

public final class ReviewManagerFactory {
    public static h_2 create(Context context) {
        return new h_2();
    }
}
