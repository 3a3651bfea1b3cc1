package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;

import java.io.IOException;
import java.util.List;

import static de.dalrefen.ci.asn1.cms.SignerInfo.dumpFields;
import static de.dalrefen.ci.asn1.cms.SignerInfo.items;
import static de.dalrefen.ci.asn1.ASN1.Factory.open;

/**
 * <pre>
 * SignerAttributeV2 ::= SEQUENCE {
 *      claimedAttributes [0] EXPLICIT SEQUENCE OF Attribute OPTIONAL,
 *      certifiedAttributesV2 [1] EXPLICIT CertifiedAttributesV2 OPTIONAL,
 *      signedAssertions [2] EXPLICIT SignedAssertions OPTIONAL }
 * CertifiedAttributesV2 ::= SEQUENCE OF CHOICE {
 *      attributeCertificate AttributeCertificate,
 *      otherAttributeCertificate OtherAttributeCertificate }
 * </pre>
 * Other attribute certificates and the signed assertions stay undecoded.
 */
public class SignerAttributeV2 extends ANY implements Dumpable {
    private List<Attribute> claimedAttributes;
    private List<ANY> certifiedAttributesV2;
    private ANY signedAssertions;

    public SignerAttributeV2(Run _run) throws ParseException {
        super(_run, false);
        int end = open(this, _run, 48);
        setEnd(end);
        if (_run.pos() < end && _run.get() == (byte) 0xA0) {
            open(this, _run, 0xA0);
            claimedAttributes = items(this, _run, 48, Attribute::new);
        }
        if (_run.pos() < end && _run.get() == (byte) 0xA1) {
            open(this, _run, 0xA1);
            certifiedAttributesV2 = items(this, _run, 48, r -> {
                // an AttributeCertificate starts with its SEQUENCE acinfo, the other choice with an OID
                Run peek = Run.create(r.getSource(), r.pos());
                peek.next();
                peek.readLength();
                return peek.get() == 48 ? new AttributeCertificate(r) : new ANY(r, false);
            });
        }
        if (_run.pos() < end) {
            open(this, _run, 0xA2);
            signedAssertions = new ANY(_run, false);
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        dumpFields(w, this, "claimedAttributes", claimedAttributes, "certifiedAttributesV2", certifiedAttributesV2,
                "signedAssertions", signedAssertions);
    }
}
