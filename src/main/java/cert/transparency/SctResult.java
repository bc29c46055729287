package cert.transparency;

import java.util.ArrayList;

/**
 * A result of running SCT's through an {@code SctVerifier}.
 */
public class SctResult {
    /**
     * The SCTs that could be verified.
     */
    public final ArrayList<SctEntry> verified = new ArrayList<SctEntry>();

    /**
     * The SCTs that could not be verified.
     */
    public final ArrayList<SctEntry> unverified = new ArrayList<SctEntry>();

    /**
     * Only status 1 counts as verified. Every other status, including the 3 and 4 set by
     * SctVerifier, goes into unverified.
     */
    public void addEntry(SctEntry sctEntry) {
        // Status 1 marks a verified SCT
        if (sctEntry.status == 1) {
            verified.add(sctEntry);
        } else {
            unverified.add(sctEntry);
        }
    }

}
