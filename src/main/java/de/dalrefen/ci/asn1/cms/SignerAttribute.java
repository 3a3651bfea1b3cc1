/*
 * Parses a SEQUENCE of explicitly tagged choices. Each [0] element contributes a SEQUENCE OF
 * Attribute, and each [1] element contributes one attribute certificate. Results are sorted into
 * two lists that the dump prints through SignerInfo.dumpFields.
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
 * SignerAttribute ::= SEQUENCE OF CHOICE {
 *      claimedAttributes [0] ClaimedAttributes,
 *      certifiedAttributes [1] CertifiedAttributes }
 * ClaimedAttributes ::= SEQUENCE OF Attribute
 * CertifiedAttributes ::= AttributeCertificate
 * </pre>
 * The tags are explicit, as in the ETSI ExplicitSyntax modules.
 */
public class SignerAttribute extends ANY implements Dumpable {
    /**
     * Both lists are created up front, so a choice that never occurs leaves an empty list rather
     * than null. Entries from several [0] elements pile into one list, and the order between the
     * two choices is lost.
     */
    private final List<Attribute> claimedAttributes = new ArrayList<>();
    private final List<AttributeCertificate> certifiedAttributes = new ArrayList<>();

    public SignerAttribute(Run _run) throws ParseException {
        super(_run, false);
        int end = ASN1.Factory.open(this, _run, 48);
        setEnd(end);
        while (_run.pos() < end) {
            // Only 0xA0 selects the claimed branch; every other tag is handled as the [1] choice.
            if (_run.get() == (byte) 0xA0) {
                // The explicit wrapper's end is discarded, and the inner SEQUENCE end bounds the
                // attribute loop.
                ASN1.Factory.open(this, _run, 0xA0);
                int aEnd = ASN1.Factory.open(this, _run, 48);
                while (_run.pos() < aEnd) {
                    claimedAttributes.add(new Attribute(_run));
                }
            } else {
                ASN1.Factory.open(this, _run, 0xA1);
                certifiedAttributes.add(new AttributeCertificate(_run));
            }
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        SignerInfo.dumpFields(w, this, "claimedAttributes", claimedAttributes, "certifiedAttributes", certifiedAttributes);
    }
}
