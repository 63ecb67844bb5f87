package dk.gov.gardeto.signing.exceptions;

import dk.gov.gardeto.signing.model.IntegrityValues;

/**
 * Thrown when a signed document does not match its integrity values.
 */
public class SignedDocumentIntegrityException extends Exception {

    private final IntegrityValues integrityValues;

    public SignedDocumentIntegrityException(IntegrityValues integrityValues, String message) {
        super(message);
        this.integrityValues = integrityValues;
    }
}
