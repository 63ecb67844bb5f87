/*
 * Computes and checks a SHA-256 digest over the two signed byte ranges of a PAdES PDF.
 * createIntegrityValues loads the document to be signed, reads the byte range of its single
 * signature dictionary, digests the raw bytes outside the signature contents and returns that
 * digest with the range bounds. verifySignedDocument later digests the same positions of a signed
 * document with the stored algorithm and compares the result with the stored digest. supports
 * limits the service to PAdES.
 */
package dk.gov.gardeto.signing.pades.integrity;

import dk.gov.gardeto.signing.exceptions.ErrorCode;
import dk.gov.gardeto.signing.exceptions.GardeToException;
import dk.gov.gardeto.signing.exceptions.SignedDocumentIntegrityException;
import dk.gov.gardeto.signing.format.SignatureFormat;
import dk.gov.gardeto.signing.model.IntegrityValues;
import dk.gov.gardeto.signing.service.DocumentIntegrityService;
import dk.gov.gardeto.signing.service.TransformationContext;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

/**
 * DocumentIntegrityService implementation which supports the Pades format.
 */
public class PadesDocumentIntegrityService implements DocumentIntegrityService {

    @Override
    public IntegrityValues createIntegrityValues(TransformationContext ctx) throws GardeToException {        
        // This check sits outside the try block, so its exception reaches the caller unwrapped.
        if (ctx.getDataToBeSigned().getFormat() != SignatureFormat.PAdES) {
            throw new GardeToException(ErrorCode.SDK012, "Unable to create integrity values, unknown format: " + ctx.getDataToBeSigned().getFormat());
        }
        
        try (InputStream is = ctx.getDataToBeSigned().dataInputStream();
                PDDocument pdDocument = PDDocument.load(is)) {
            // The digest runs over these raw bytes rather than the parsed document, so the
            // signature's byte range offsets index straight into this array.
            byte[] dtbs = ctx.getDataToBeSigned().getData();
            
            List<PDSignature> sigs = pdDocument.getSignatureDictionaries();
            
            // Zero or several signatures are rejected, since only one byte range can be recorded.
            if (sigs.size() != 1) {
                throw new GardeToException(ErrorCode.SDK012, "Expected exactly 1 signature, but found " + sigs.size());
            }
            
            // ByteRange holds start1, length1, start2, length2; for example [0, 1000, 9194, 500]
            // covers bytes 0–999 and 9194–9693, skipping the contents placeholder at 1000–9193.
            int[] byteRange = sigs.get(0).getByteRange();

            
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(dtbs, byteRange[0], byteRange[1]);
            md.update(dtbs, byteRange[2], byteRange[3]);
            byte[] digest = md.digest();
            
            // byteRange[0] is not stored; verification always starts the first range at 0, so the
            // digests match only when that start is 0.
            return new IntegrityValues(ctx.getDataToBeSigned().getFormat(), "SHA-256", digest, byteRange[1], byteRange[2], byteRange[3]);
        } catch(Exception ex) {
            // This also catches the GardeToException thrown above, so every failure arrives
            // wrapped as SDK012.
            throw new GardeToException(ErrorCode.SDK012, "Error capturing integrity values", ex);
        }

    }

    @Override
    public void verifySignedDocument(byte[] signedDocument, IntegrityValues integrityValues)
        throws SignedDocumentIntegrityException {
        
        try {
            // Byte range indices and lengths are absolute positions within the document.
            // byteRange1Start is always 0.
            int byteRange1End = integrityValues.getByteRange1End();     // == byteRange1Length
            int byteRange2Start = integrityValues.getByteRange2Start();
            int byteRange2Length = integrityValues.getByteRange2Length();

            // The original document had this structure:
            // [0, byteRange1End] + ['<' SigContentPlaceHolder '>'] + [byteRange2Start, byteRange2Start+byteRange2Length].
            //
            // Hence we require that document already has this structure and then semantically
            // remove the SigContentPlaceHolder. Since we only ensure the document has this
            // structure, we do not mind if SigContentPlaceHolder has changed its contents.

            if (signedDocument.length < byteRange2Start + byteRange2Length) {
                throw new SignedDocumentIntegrityException(integrityValues,
                        "The documents legnth: " + signedDocument.length + " is less than the expected " + (byteRange2Start + byteRange2Length));
            }

            // The algorithm name comes from the stored values, so both digests use the same
            // algorithm.
            MessageDigest md = MessageDigest.getInstance(integrityValues.getDigestAlgorithm());
            md.update(signedDocument, 0, byteRange1End);
            // With the example ranges, bytes 0–999 and 9194–9693 are hashed, so the embedded
            // signature must fill exactly the old placeholder span for the digests to match.
            md.update(signedDocument, byteRange2Start, byteRange2Length);
            byte[] actualDigest = md.digest();

            // MessageDigest.isEqual compares the whole arrays, so digests of different lengths
            // also count as a mismatch.
            if (!MessageDigest.isEqual(actualDigest, integrityValues.getOriginalDigest())) {
                throw new SignedDocumentIntegrityException(integrityValues,
                        "Document integrity verification failed: Digest mismatch.");
            }
            
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is reported as an integrity failure rather than passed on
            // as a checked exception.
            throw new SignedDocumentIntegrityException(integrityValues,
                "Invalid digest algorithm: " + integrityValues.getDigestAlgorithm());
        }
    }

    @Override
    public boolean supports(SignatureFormat format) {
        // Calling equals on the constant makes a null format return false.
        return SignatureFormat.PAdES.equals(format);
    }
}
