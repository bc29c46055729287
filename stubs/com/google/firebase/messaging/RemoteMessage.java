// Stand-in for Firebase's push message (Firebase is not here): its data bundle (a).
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    public final Bundle a;

    public RemoteMessage(Bundle data) {
        a = data;
    }
}
