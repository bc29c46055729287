// Stand-in for the Facebook SDK's login client (shrunk name b0; the Facebook SDK is not here): its
// request (d), handed to the sign-in screen, and its result codes (e_2.a).
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public final class b0 {
    public static final class d implements Parcelable {
        public final a0 a;
        public final Set<String> b;
        public final s c;
        public final String f;
        public boolean g;
        public String k;
        public boolean l;
        public final j0 m;
        public boolean n;
        public boolean o;

        /** Only the parts read later are kept. */
        public d(a0 behavior, Set<String> permissions, s audience, String authType, String appId, String authId,
                 j0 targetApp, String nonce, String codeVerifier, String codeChallenge, p challengeMethod) {
            a = behavior;
            b = permissions;
            c = audience;
            f = authId;
            m = targetApp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(f);
        }
    }

    public static final class e_2 {
        public enum a {
            ERROR
        }
    }
}
