/*
 * Checked exception that carries an ErrorCode beside its message, so callers can branch on the
 * code, as the tests do with SDK012.
 */
package dk.gov.gardeto.signing.exceptions;

/**
 * Exception of the signing SDK, with an ErrorCode.
 */
public class GardeToException extends Exception {

    private final ErrorCode errorCode;

    public GardeToException(ErrorCode errorCode, String message) {
        // With a null cause, getCause() returns null.
        this(errorCode, message, null);
    }

    public GardeToException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
