package cert.transparency;

/**
 * Parses the given bytes into a {@link Certificate}, or returns null.
 */
public interface CertificateParser {

    /**
     * A null result means the log id is unknown; SctVerifier records such SCTs with status 3.
     */
    Certificate parse(byte[] encodedCert);

}
