// Stand-in for the Facebook SDK's login client (the Facebook SDK is not here): its request,
// handed to the sign-in screen, and its result codes.
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

/**
 * A login request for the sign-in screen, and an error result code.
 */
public final class LoginClient {
    public static final class Request implements Parcelable {
        public final LoginBehavior loginBehavior;
        public final Set<String> permissions;
        public final DefaultAudience defaultAudience;
        public final String authId;
        public boolean isRerequest;
        public String messengerPageId;
        public boolean resetMessengerState;
        public final LoginTargetApp loginTargetApp;
        public boolean isFamilyLogin;
        public boolean shouldSkipAccountDeduplication;

        /** Only the parts read later are kept. */
        public Request(LoginBehavior loginBehavior, Set<String> permissions, DefaultAudience defaultAudience, String authType,
                       String applicationId, String authId, LoginTargetApp loginTargetApp, String nonce, String codeVerifier,
                       String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
            this.defaultAudience = defaultAudience;
            this.authId = authId;
            this.loginTargetApp = loginTargetApp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only authId is parceled, unlike the Facebook SDK, which writes every request field.
            dest.writeString(authId);
        }
    }

    public static final class Result {
        public enum Code {
            ERROR
        }
    }
}
