package dk.gov.gardeto.signing.exceptions;

/**
 * Error codes of GardeToException.
 */
public enum ErrorCode {
    SDK012
}
