/*
 * Decodes one signed certificate timestamp in a fixed order: a one-byte version that must be 0, a
 * 32-byte log id, an 8-byte timestamp, length-prefixed extensions, hash and signature algorithm
 * bytes, then a length-prefixed signature. Only the log id is kept on the object.
 */
package cert.transparency;

import static app.util.ResourceUtil.read_byte;
import static app.util.ResourceUtil.read_fixed_bytes;
import static app.util.ResourceUtil.read_uint;
import static app.util.ResourceUtil.read_var_bytes;

import java.io.ByteArrayInputStream;

/**
 * A signed certificate timestamp parsed from its encoded form.
 */
public class SignedCertificateTimestamp {

    public final byte[] logId;

    public SignedCertificateTimestamp(int version, byte[] logId, long timestamp, byte[] extensions,
                                      DigitallySigned signature, int source) {
        this.logId = logId;
    }

    public static SignedCertificateTimestamp parse(byte[] encodedSct, int source) throws SctParseException {
        ByteArrayInputStream bis = new ByteArrayInputStream(encodedSct);
        int rawVersion = read_uint(bis, 1);
        if (rawVersion != 0) {
            throw new SctParseException("Unsupported SCT version " + rawVersion);
        }
        byte[] logId = read_fixed_bytes(bis, 32);
        // 64-bit big-endian timestamp
        long timeStamp = 0;
        // For example, six zero bytes followed by 01 02 give 0x0102, which is 258.
        for (int c = 0, length = 8; c < length; ++c) {
            timeStamp <<= 8;
            // Masking keeps only the low eight bits, so a byte read as negative can't fill the
            // higher bits with ones.
            timeStamp |= read_byte(bis) & 0xff;
        }
        byte[] extensions = read_var_bytes(bis, 2);
        DigitallySigned sig;
        try {
            int hashAlgo = read_uint(bis, 1);
            int signAlgo = read_uint(bis, 1);
            byte[] signature =
                    read_var_bytes(bis, 2);
            sig = new DigitallySigned(hashAlgo, signAlgo, signature);
        } catch (IllegalArgumentException e) {
            // Wrapping the exception lets SctVerifier.parseSctList skip just this SCT and keep the
            // others.
            throw new SctParseException(e);
        }
        return new SignedCertificateTimestamp(1, logId, timeStamp,
                extensions, sig, source);
    }

}
