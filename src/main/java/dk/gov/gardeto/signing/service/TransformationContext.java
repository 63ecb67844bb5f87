/*
 * Carries the DataToBeSigned that a service such as createIntegrityValues reads through
 * getDataToBeSigned.
 */
package dk.gov.gardeto.signing.service;

import dk.gov.gardeto.signing.model.DataToBeSigned;

/**
 * Context of a signing transformation.
 */
public class TransformationContext {

    private final DataToBeSigned dataToBeSigned;

    public TransformationContext(DataToBeSigned dataToBeSigned) {
        this.dataToBeSigned = dataToBeSigned;
    }

    public DataToBeSigned getDataToBeSigned() {
        return dataToBeSigned;
    }
}
