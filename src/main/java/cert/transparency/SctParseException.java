/*
 * Checked exception for SCT bytes that can't be parsed, carrying either a cause or a message.
 */
package cert.transparency;

public class SctParseException extends Exception {

    public SctParseException(Throwable cause) {
        super(cause);
    }

    public SctParseException(String detailMessage) {
        super(detailMessage);
    }
}
