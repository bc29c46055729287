package cert.transparency;

import java.security.cert.X509Certificate;

/**
 * A TrustChecker can implement whether or not trust can be established by CT, on a per-host basis.
 */
public interface TrustChecker {

    /**
     * Allows this certificate to be trusted, or not.
     *
     * @param sctResult   The result of checking the certificate's SCTs.
     * @param host        The host the system is connecting to.
     * @param certificate The whole certificate chain.
     * @return whether or not trust can be established.
     */
    boolean isTrusted(SctResult sctResult, String host, X509Certificate[] certificate);

}
