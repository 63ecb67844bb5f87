/*
 * Pairs raw document bytes with the signature format they are meant for. The array is stored and
 * returned as given, so later changes by the caller show through.
 */
package dk.gov.gardeto.signing.model;

import dk.gov.gardeto.signing.format.SignatureFormat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A document to be signed, in a given signature format.
 */
public class DataToBeSigned {

    private final SignatureFormat format;
    private final byte[] data;

    public DataToBeSigned(SignatureFormat format, byte[] data) {
        this.format = format;
        this.data = data;
    }

    public SignatureFormat getFormat() {
        return format;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Each call wraps the same array in a new stream starting at offset 0, so the data can be read
     * more than once.
     */
    public InputStream dataInputStream() {
        return new ByteArrayInputStream(data);
    }
}
