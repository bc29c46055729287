package cert.transparency;

import org.conscrypt.OpenSSLX509Certificate;

import static app.util.ResourceUtil.break_bytes;

import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for verifying signed certificate timestamps.
 */
public class SctVerifier {

    public final CertificateParser parser;

    public SctVerifier(CertificateParser parser) {
        this.parser = parser;
    }

    /**
     * Parses a list of SCTs from the given byte array. SCTs that fail to parse are skipped; if the list itself
     * cannot be split, an empty list is returned.
     */
    public static List parseSctList(byte[] rawSctList, int source) {
        // Callers must not add to an empty result, because Collections.emptyList() is immutable.
        if (rawSctList == null) {
            return Collections.emptyList();
        }
        byte[][] decodedSctList;
        try {
            decodedSctList = break_bytes(rawSctList, 2, 2);
        } catch (SctParseException e) {
            return Collections.emptyList();
        }
        ArrayList<SignedCertificateTimestamp> sctList = new ArrayList<SignedCertificateTimestamp>();
        for (byte[] decodedSct : decodedSctList) {
            try {
                sctList.add(SignedCertificateTimestamp.parse(decodedSct, source));
            } catch (SctParseException e) {
                // Skip this SCT so the others can still be verified.
                continue;
            }
        }
        return sctList;
    }

    /**
     * Records every SCT with status 4, so all of them end up in sctResult.unverified.
     */
    public final void markAllUnknown(List<SignedCertificateTimestamp> rawScts, SctResult sctResult) {
        for (SignedCertificateTimestamp sct : rawScts) {
            sctResult.addEntry(new SctEntry(sct, 4));
        }
    }

    public final void verifyScts(List<SignedCertificateTimestamp> encodedScts,
                                 OpenSSLX509Certificate certificate, SctResult sctResult) {
        // An empty list leaves sctResult untouched.
        if (encodedScts.isEmpty()) {
            return;
        }
        // Get the encoded cert.
        try {
            // The encoded bytes are not kept. This call only checks that the certificate can be
            // encoded, and a failure marks every SCT with status 4.
            certificate.getEncoded();
        } catch (CertificateException e) {
            markAllUnknown(encodedScts, sctResult);
            return;
        }

        for (SignedCertificateTimestamp sct : encodedScts) {
            // A log id the parser cannot resolve is recorded with status 3, which SctResult files
            // as unverified.
            Certificate cert = parser.parse(sct.logId);
            if (cert == null) {
                sctResult.addEntry(new SctEntry(sct, 3));
            } else {
                // Verifying against a known log is not supported
                throw new NullPointerException();
            }
        }

    }
}
