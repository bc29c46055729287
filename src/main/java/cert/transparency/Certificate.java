package cert.transparency;

/**
 * Result of a {@link CertificateParser} lookup; carries no data of its own.
 */
public class Certificate {

}
