/*
 * Builds SCT lists byte by byte with sct and list, then checks SctVerifier.parseSctList and
 * verifyScts on them. parseSctList drops a single malformed entry, but returns nothing when the
 * list's own length runs past the data. verifyScts, given a log lookup that knows no log, files
 * the SCT under unverified in the SctResult it is handed, with status 3.
 */
package cert.transparency;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.conscrypt.OpenSSLX509Certificate;
import org.junit.Test;

public class SctVerifierTest {
    /** A self-signed certificate (CN=t, EC P-256), DER in base64. */
    private static final String CERTIFICATE = "MIIBbzCCARWgAwIBAgIUDkeUGSll42JbjPXwCqnga/OzVxEwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBdDAgFw0yNjEyMTYxODExMzlaGA8yMTI2MTEyMjE4MTEzOVowDDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABL+S1Hv3s9gXxkXA0p2B+JsKJq3FgwgPSBphHkHa+P6ACcLFRDnnvY8zQWpR28FeZJepeuExDVnmUai48jxndCKjUzBRMB0GA1UdDgQWBBRnPbgNGryth/QZMSFcq8MJvUcdwTAfBgNVHSMEGDAWgBRnPbgNGryth/QZMSFcq8MJvUcdwTAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQDpjyakQhbVX4e+hjnX316jdG8dfoMRVaSkJv8TRSmW2gIgGk11wqOd/bXDbZeOLuR6xb3ksXZAtyWUlLPjAEuloTw=";

    /** An SCT: version 0, a log id of 32 equal bytes, a timestamp, no extensions, SHA-256/ECDSA and a 2-byte signature. */
    private static byte[] sct(int logIdByte) {
        byte[] logId = new byte[32];
        Arrays.fill(logId, (byte) logIdByte);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.writeBytes(logId);
        // Timestamp (8 bytes), an extensions length of 0 (2 bytes), the two algorithm bytes, then
        // a signature length of 2 and the signature itself; with the version byte and the log id,
        // that makes 49 bytes.
        out.writeBytes(new byte[] {0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 4, 3, 0, 2, 7, 7});
        return out.toByteArray();
    }

    /** A list: its 2-byte length, then each entry after its own 2-byte length. */
    private static byte[] list(byte[]... entries) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] entry : entries) {
            // write keeps only the low byte, so these two calls put the length out big-endian; 49,
            // for example, becomes 0, 49.
            body.write(entry.length >> 8);
            body.write(entry.length);
            body.writeBytes(entry);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body.size() >> 8);
        out.write(body.size());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    @Test
    public void parsesAListSkippingATruncatedSctAndNothingOfATruncatedList() {
        // The second entry keeps 46 of its 49 bytes, losing the low byte of the signature length
        // and the signature; its list length still says 46, so only the SCT itself is broken.
        byte[] scts = list(sct(1), Arrays.copyOf(sct(2), 46));

        List<SignedCertificateTimestamp> parsed = SctVerifier.parseSctList(scts, 0);

        assertEquals(1, parsed.size());
        // The log id is the 32 bytes after the version byte.
        assertArrayEquals(Arrays.copyOfRange(sct(1), 1, 33), parsed.get(0).logId);
        // Cutting one byte off the whole list makes its declared length overrun the input.
        assertTrue(SctVerifier.parseSctList(Arrays.copyOf(scts, scts.length - 1), 0).isEmpty());
    }

    @Test
    public void filesAnSctOfAnUnknownLogAsUnverified() throws Exception {
        SctResult result = new SctResult();

        // The lookup returns null for every log id, so no log key is found for the SCT.
        new SctVerifier(logId -> null).verifyScts(SctVerifier.parseSctList(list(sct(1)), 0),
                OpenSSLX509Certificate.fromX509Der(Base64.getDecoder().decode(CERTIFICATE)), result);

        assertTrue(result.verified.isEmpty());
        assertEquals(3, result.unverified.get(0).status);
    }
}
