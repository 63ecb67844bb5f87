/*
 * Builds a one-page PDF with PDFBox, adds an empty signature field, and saves it incrementally for
 * external signing with an empty signature. The result is a document whose signature contents are
 * a zero-filled placeholder. Each test then checks PadesDocumentIntegrityService against those
 * bytes: the captured digest and ranges, verification after edits, SDK012 errors on bad input, and
 * supports.
 */
package dk.gov.gardeto.signing.pades.integrity;

import static org.junit.jupiter.api.Assertions.*;

import dk.gov.gardeto.signing.exceptions.*;
import dk.gov.gardeto.signing.format.SignatureFormat;
import dk.gov.gardeto.signing.model.*;
import dk.gov.gardeto.signing.service.TransformationContext;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.*;
import org.junit.jupiter.api.Test;

/** Tests of PadesDocumentIntegrityService on PDFs made in code. */
class PadesDocumentIntegrityServiceTest {

    private final PadesDocumentIntegrityService service = new PadesDocumentIntegrityService();
    private final byte[] unsigned;
    private final byte[] pdf;
    private final IntegrityValues values;

    /**
     * By default JUnit creates a new instance for each test, so every test gets fresh arrays. The
     * tests that modify pdf in place rely on this.
     */
    PadesDocumentIntegrityServiceTest() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(out);
        }
        unsigned = out.toByteArray();
        try (PDDocument doc = PDDocument.load(unsigned)) {
            SignatureOptions options = new SignatureOptions();
            // 16 bytes of signature space become 32 hex digits, which gives the '<' + 32 zeros +
            // '>' gap asserted below.
            options.setPreferredSignatureSize(16);
            doc.addSignature(new PDSignature(), options);
            // Without the reset, the incremental save would be appended after the first file's
            // bytes.
            out.reset();
            doc.saveIncrementalForExternalSigning(out).setSignature(new byte[0]);
        }
        pdf = out.toByteArray();
        values = capture(SignatureFormat.PAdES, pdf);
    }

    private IntegrityValues capture(SignatureFormat format, byte[] data) throws GardeToException {
        return service.createIntegrityValues(new TransformationContext(new DataToBeSigned(format, data)));
    }

    @Test
    void capturesDigestOfAllButTheSignatureContents() throws Exception {
        int gapStart = values.getByteRange1End();
        int gapEnd = values.getByteRange2Start();
        // The gap runs from the first range's end to the second range's start and includes both
        // angle brackets.
        assertEquals("<" + "0".repeat(32) + ">", new String(pdf, gapStart, gapEnd - gapStart));
        // The second range must end exactly at the last byte of the file.
        assertEquals(pdf.length, gapEnd + values.getByteRange2Length());
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(pdf, 0, gapStart);
        // Expected digest is SHA-256 over both ranges in order, skipping only the gap.
        assertArrayEquals(md.digest(Arrays.copyOfRange(pdf, gapEnd, pdf.length)), values.getOriginalDigest());
    }

    @Test
    void verifyPassesWhenOnlySignatureContentsChanged() throws Exception {
        // Fills only inside the brackets, using +1 and -1, so the delimiters stay in place as a
        // written signature would leave them.
        Arrays.fill(pdf, values.getByteRange1End() + 1, values.getByteRange2Start() - 1, (byte) 'A');
        service.verifySignedDocument(pdf, values);
    }

    @Test
    void verifyRejectsChangedOrTruncatedDocumentAndUnknownAlgorithm() {
        // Flips one bit of byte 0, which lies in the first hashed range.
        pdf[0] ^= 1;
        assertThrows(SignedDocumentIntegrityException.class, () -> service.verifySignedDocument(pdf, values));
        // Dropping the last byte shortens the document past the end of the second range.
        assertThrows(SignedDocumentIntegrityException.class,
                () -> service.verifySignedDocument(Arrays.copyOf(pdf, pdf.length - 1), values));
        // An unknown algorithm name must also be reported as the integrity exception.
        assertThrows(SignedDocumentIntegrityException.class,
                () -> service.verifySignedDocument(pdf, new IntegrityValues(null, "NO-SUCH", null, 0, 0, 0)));
    }

    @Test
    void captureRejectsNullFormatAndPdfWithoutSignatureAsSdk012() {
        // A null format and a PDF with no signature field both fail with SDK012.
        assertEquals(ErrorCode.SDK012, assertThrows(GardeToException.class, () -> capture(null, pdf)).getErrorCode());
        assertEquals(ErrorCode.SDK012,
                assertThrows(GardeToException.class, () -> capture(SignatureFormat.PAdES, unsigned)).getErrorCode());
    }

    @Test
    void supportsPadesOnly() {
        assertTrue(service.supports(SignatureFormat.PAdES));
        // A null format must give false rather than throw.
        assertFalse(service.supports(null));
    }
}
