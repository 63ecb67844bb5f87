/*
 * Command-line check of a PAdES document. It captures the digest and byte ranges of the PDF named
 * by the first argument and prints them. When a second path is given, it verifies that signed file
 * against the captured values.
 */
package dk.gov.gardeto.signing.example;

import dk.gov.gardeto.signing.exceptions.SignedDocumentIntegrityException;
import dk.gov.gardeto.signing.format.SignatureFormat;
import dk.gov.gardeto.signing.model.DataToBeSigned;
import dk.gov.gardeto.signing.pades.integrity.PadesDocumentIntegrityService;
import dk.gov.gardeto.signing.service.TransformationContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;

/**
 * Prints the integrity values of a prepared PDF and whether a signed copy matches them.
 */
public class IntegrityExample {

    public static void main(String[] args) throws Exception {
        DataToBeSigned data = new DataToBeSigned(SignatureFormat.PAdES, Files.readAllBytes(Path.of(args[0])));
        PadesDocumentIntegrityService service = new PadesDocumentIntegrityService();
        var values = service.createIntegrityValues(new TransformationContext(data));
        // The first range is printed as starting at 0, so its end is also its length. The array
        // follows the PDF /ByteRange order of offset, length, offset, length.
        System.out.printf("%s: %s%nByteRange: [0 %d %d %d]%n", values.getDigestAlgorithm(),
                HexFormat.of().formatHex(values.getOriginalDigest()), values.getByteRange1End(),
                values.getByteRange2Start(), values.getByteRange2Length());
        if (args.length > 1) {
            try {
                service.verifySignedDocument(Files.readAllBytes(Path.of(args[1])), values);
                System.out.println("The signed document matches.");
            } catch (SignedDocumentIntegrityException e) {
                // A mismatch is printed rather than rethrown, so the program still ends normally.
                System.out.println(e.getMessage());
            }
        }
    }
}
