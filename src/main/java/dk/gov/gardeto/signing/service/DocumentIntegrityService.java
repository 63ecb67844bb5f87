/*
 * Contract for a format-specific integrity check. Values are captured from a document before
 * signing, and the signed bytes are later verified against them. supports tells which
 * SignatureFormat an implementation handles.
 */
package dk.gov.gardeto.signing.service;

import dk.gov.gardeto.signing.exceptions.GardeToException;
import dk.gov.gardeto.signing.exceptions.SignedDocumentIntegrityException;
import dk.gov.gardeto.signing.format.SignatureFormat;
import dk.gov.gardeto.signing.model.IntegrityValues;

/**
 * Captures and verifies the integrity values of a document.
 */
public interface DocumentIntegrityService {

    IntegrityValues createIntegrityValues(TransformationContext ctx) throws GardeToException;

    /**
     * A mismatch is signalled by throwing, not by a return value.
     */
    void verifySignedDocument(byte[] signedDocument, IntegrityValues integrityValues)
        throws SignedDocumentIntegrityException;

    boolean supports(SignatureFormat format);
}
