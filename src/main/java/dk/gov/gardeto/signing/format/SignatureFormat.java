package dk.gov.gardeto.signing.format;

/**
 * Signature formats of the signing SDK.
 */
public enum SignatureFormat {
    PAdES
}
