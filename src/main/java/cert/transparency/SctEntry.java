package cert.transparency;

/**
 * Holds the validation status of an SCT.
 */
public final class SctEntry {

    public final int status;

    /**
     * Create a new entry storing the validation status of the given SCT.
     */
    public SctEntry(SignedCertificateTimestamp sct, int status) {
        // Only the status is kept; SctResult.addEntry treats 1 as verified.
        this.status = status;
    }

}
