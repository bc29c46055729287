// Stand-in for the Facebook SDK's static login callback (shrunk name m_2; the Facebook SDK is not
// here): a login result that no callback claimed still sets the current access token.
package com.facebook.login;

public final class m_2 extends n_2 {
    public m_2(LoginManager manager) {
        super(manager, null);
    }
}
