/*
 * Parses the V2 signer attribute: a SEQUENCE of up to three explicitly tagged, optional parts read
 * in tag order. Claimed attributes are decoded. Attribute certificates are decoded only for the
 * [0] choice; other certificate kinds and the signed assertions are kept as generic ANY elements.
 * All parts are dumped through SignerInfo.dumpFields.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * SignerAttributeV2 ::= SEQUENCE {
 *      claimedAttributes [0] EXPLICIT SEQUENCE OF Attribute OPTIONAL,
 *      certifiedAttributesV2 [1] EXPLICIT CertifiedAttributesV2 OPTIONAL,
 *      signedAssertions [2] EXPLICIT SignedAssertions OPTIONAL }
 * CertifiedAttributesV2 ::= SEQUENCE OF CHOICE {
 *      attributeCertificate [0] EXPLICIT AttributeCertificate,
 *      otherAttributeCertificate [1] EXPLICIT OtherAttributeCertificate }
 * </pre>
 * Other attribute certificates and the signed assertions stay undecoded.
 */
public class SignerAttributeV2 extends ANY implements Dumpable {
    /**
     * Each of the three fields is null when its part is absent, which the dump then omits.
     */
    private List<Attribute> claimedAttributes;
    private List<ANY> certifiedAttributesV2;
    private ANY signedAssertions;

    public SignerAttributeV2(Run _run) throws ParseException {
        super(_run, false);
        int end = ASN1.Factory.open(this, _run, 48);
        setEnd(end);
        // Checking the position against end before peeking keeps an empty SEQUENCE from reading
        // the next element's tag.
        if (_run.pos() < end && _run.get() == (byte) 0xA0) {
            ASN1.Factory.open(this, _run, 0xA0);
            int aEnd = ASN1.Factory.open(this, _run, 48);
            claimedAttributes = new ArrayList<Attribute>();
            while (_run.pos() < aEnd) {
                claimedAttributes.add(new Attribute(_run));
            }
        }
        if (_run.pos() < end && _run.get() == (byte) 0xA1) {
            ASN1.Factory.open(this, _run, 0xA1);
            int cEnd = ASN1.Factory.open(this, _run, 48);
            // Typed as ANY so that decoded AttributeCertificates and undecoded other certificates
            // share one list.
            certifiedAttributesV2 = new ArrayList<ANY>();
            while (_run.pos() < cEnd) {
                // Inside the [1] list, only 0xA0 yields a parsed AttributeCertificate; any other
                // tag is opened as [1] and kept raw.
                if (_run.get() == (byte) 0xA0) {
                    ASN1.Factory.open(this, _run, 0xA0);
                    certifiedAttributesV2.add(new AttributeCertificate(_run));
                } else {
                    ASN1.Factory.open(this, _run, 0xA1);
                    certifiedAttributesV2.add(new ANY(_run, false));
                }
            }
        }
        // Whatever remains after the [0] and [1] checks is opened as [2], so an element with any
        // other tag is treated as signedAssertions.
        if (_run.pos() < end) {
            ASN1.Factory.open(this, _run, 0xA2);
            signedAssertions = new ANY(_run, false);
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        SignerInfo.dumpFields(w, this, "claimedAttributes", claimedAttributes, "certifiedAttributesV2", certifiedAttributesV2,
                "signedAssertions", signedAssertions);
    }
}
