package cert.transparency;

/**
 * The signature of an SCT: its TLS hash and signature algorithm codes and the signature bytes.
 */
public class DigitallySigned {

    public final int hashAlgorithm;
    public final int signatureAlgorithm;
    public final byte[] signature;

    /**
     * Throws IllegalArgumentException for a code TLS does not define (hash 0 to 6, signature 0 to
     * 3), which SignedCertificateTimestamp.parse turns into an SctParseException.
     */
    public DigitallySigned(int hashAlgorithm, int signatureAlgorithm, byte[] signature) {
        if (hashAlgorithm < 0 || hashAlgorithm > 6 || signatureAlgorithm < 0 || signatureAlgorithm > 3) {
            throw new IllegalArgumentException("Unknown algorithm: hash " + hashAlgorithm + ", signature " + signatureAlgorithm);
        }
        this.hashAlgorithm = hashAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }
}
