/*
 * Holds what was hashed before signing: the digest algorithm name, the digest, and the two byte
 * ranges around the signature gap. The first range runs from offset 0 to byteRange1End. The second
 * starts at byteRange2Start and covers byteRange2Length bytes, which the tests require to reach
 * the end of the file.
 */
package dk.gov.gardeto.signing.model;

import dk.gov.gardeto.signing.format.SignatureFormat;

/**
 * Digest and byte ranges of a document, captured before signing.
 */
public class IntegrityValues {

    private final SignatureFormat format;
    private final String digestAlgorithm;
    private final byte[] originalDigest;
    /**
     * Exclusive end of the first range, and so the offset where the gap begins. In the tests, the
     * bytes from here to byteRange2Start read '<', 32 zeros and '>'.
     */
    private final int byteRange1End;
    private final int byteRange2Start;
    private final int byteRange2Length;

    public IntegrityValues(SignatureFormat format, String digestAlgorithm, byte[] originalDigest,
            int byteRange1End, int byteRange2Start, int byteRange2Length) {
        this.format = format;
        this.digestAlgorithm = digestAlgorithm;
        this.originalDigest = originalDigest;
        this.byteRange1End = byteRange1End;
        this.byteRange2Start = byteRange2Start;
        this.byteRange2Length = byteRange2Length;
    }

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getOriginalDigest() {
        return originalDigest;
    }

    public int getByteRange1End() {
        return byteRange1End;
    }

    public int getByteRange2Start() {
        return byteRange2Start;
    }

    public int getByteRange2Length() {
        return byteRange2Length;
    }
}
