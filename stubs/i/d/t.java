// Stand-in for the Facebook SDK's access token (shrunk name i.d.t; the Facebook SDK is not here):
// the token string (k) and the current token, set by the last login.
package i.d;

public final class t {
    public static t current;

    public final String k;

    public t(String token) {
        k = token;
    }

    /** Whether a login has given a current token. */
    public static boolean f() {
        return current != null;
    }
}
