// Stand-in for the Facebook SDK's login event logger (the Facebook SDK is not here): the version
// of the installed Facebook app (not known here) and the sink its events go to.
package com.facebook.login;

import com.facebook.appevents.InternalAppEventsLogger;

public final class LoginLogger {
    public final String facebookVersion = null;
    public final InternalAppEventsLogger logger = new InternalAppEventsLogger();
}
