/*
 * Parses a CMS SignerInfo strictly in encoding order. The signer is identified either by issuer
 * name and serial number or by a subject key identifier. Signed and unsigned attribute sets are
 * collected when present. The class also holds dumpFields and field, the label/value printer that
 * the other cms and tsp types call for their dumps.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CertificateSerialNumber;
import de.dalrefen.ci.asn1.x509.Name;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * SignerInfo ::= SEQUENCE {
 *      version CMSVersion,
 *      sid SignerIdentifier,
 *      digestAlgorithm DigestAlgorithmIdentifier,
 *      signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
 *      signatureAlgorithm SignatureAlgorithmIdentifier,
 *      signature SignatureValue,
 *      unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL }
 * SignerIdentifier ::= CHOICE {
 *      issuerAndSerialNumber IssuerAndSerialNumber,
 *      subjectKeyIdentifier [0] SubjectKeyIdentifier }
 * IssuerAndSerialNumber ::= SEQUENCE { issuer Name, serialNumber CertificateSerialNumber }
 * </pre>
 */
public class SignerInfo extends ANY implements Dumpable {
    private INTEGER version;
    /**
     * Either issuer and serialNumber are both set, or subjectKeyIdentifier is set; the other form
     * stays null.
     */
    private Name issuer;
    private CertificateSerialNumber serialNumber;
    private OCTETSTRING subjectKeyIdentifier;
    private AlgorithmIdentifier digestAlgorithm;
    private List<SignedAttribute> signedAttrs;
    private AlgorithmIdentifier signatureAlgorithm;
    private OCTETSTRING signature;
    private List<SignedAttribute> unsignedAttrs;

    public SignerInfo(Run _run) throws ParseException {
        super(_run, false);
        int end = ASN1.Factory.open(this, _run, 48);
        setEnd(end);
        version = new INTEGER(_run);
        // 0x80 is the context [0] primitive tag, so the key identifier is an octet string read
        // through its implicit tag. Every other tag starts the IssuerAndSerialNumber SEQUENCE,
        // whose end is not kept.
        if (_run.get() == (byte) 0x80) {
            subjectKeyIdentifier = new OCTETSTRING(_run);
        } else {
            ASN1.Factory.open(this, _run, 48);
            issuer = new Name(_run, false);
            serialNumber = new CertificateSerialNumber(_run);
        }
        digestAlgorithm = new AlgorithmIdentifier(_run);
        // signedAttrs is null when absent and an empty list when the [0] set has no content.
        if (_run.get() == (byte) 0xA0) {
            int aEnd = ASN1.Factory.open(this, _run, 0xA0);
            signedAttrs = new ArrayList<SignedAttribute>();
            while (_run.pos() < aEnd) {
                signedAttrs.add(new SignedAttribute(_run));
            }
        }
        signatureAlgorithm = new AlgorithmIdentifier(_run);
        signature = new OCTETSTRING(_run);
        // Any bytes left after the signature are read as the [1] unsigned set.
        if (_run.pos() < end) {
            int aEnd = ASN1.Factory.open(this, _run, 0xA1);
            unsignedAttrs = new ArrayList<SignedAttribute>();
            while (_run.pos() < aEnd) {
                unsignedAttrs.add(new SignedAttribute(_run));
            }
        }
    }

    /** Dumps any as "ClassName {", each non-empty label/value pair on a line (core types by value), "}". */
    public static void dumpFields(DumpWriter w, ANY any, Object... fields) throws IOException {
        writeClassName(any, w);
        w.write(" {");
        w.indent();
        // Entries alternate label then value, so the array needs an even length; an odd length
        // fails on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            field(w, (String) fields[i], fields[i + 1]);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    private static void field(DumpWriter w, String label, Object value) throws IOException {
        // Null values and empty lists write nothing at all, not even their label.
        if (value == null || value instanceof List && ((List<?>) value).isEmpty()) {
            return;
        }
        w.newLine();
        if (label != null) {
            // A list label takes no trailing space because its elements follow on their own
            // indented lines. Those elements are printed with a null label.
            w.write(label + (value instanceof List ? ":" : ": "));
        }
        if (value instanceof List) {
            w.indent();
            for (Object o : (List<?>) value) {
                field(w, null, o);
            }
            w.outdent();
        } else if (value instanceof AlgorithmIdentifier) {
            // Algorithm identifiers print as their algorithm name rather than as structure.
            w.write(((AlgorithmIdentifier) value).getAlgorithmName());
        } else if (value instanceof Dumpable && value.getClass().getPackage() != ANY.class.getPackage()) {
            ((Dumpable) value).dump(w);
        } else {
            // Dumpable types outside the base asn1 package have dumped themselves above. This
            // branch serves the remaining core ANY types, which print their value string, and
            // non-ANY values such as a plain String.
            w.write(value instanceof ANY ? ((ANY) value).getValueAsString() : value.toString());
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        // Fields print in the SignerInfo encoding order. Whichever signer identifier form is
        // absent is skipped.
        dumpFields(w, this, "version", version, "issuer", issuer, "serialNumber", serialNumber,
                "subjectKeyIdentifier", subjectKeyIdentifier, "digestAlgorithm", digestAlgorithm, "signedAttrs", signedAttrs,
                "signatureAlgorithm", signatureAlgorithm, "signature", signature, "unsignedAttrs", unsignedAttrs);
    }
}
