/*
 * Parses a signer location: a SEQUENCE with up to three explicitly tagged, optional parts, namely
 * country, locality and a postal address of several lines. Each string is read through
 * DirectoryString.Factory into a CharString. The dump goes through SignerInfo.dumpFields.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DirectoryString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * SignerLocation ::= SEQUENCE {
 *      countryName [0] EXPLICIT DirectoryString OPTIONAL,
 *      localityName [1] EXPLICIT DirectoryString OPTIONAL,
 *      postalAddress [2] EXPLICIT PostalAddress OPTIONAL }
 * PostalAddress ::= SEQUENCE SIZE(1..6) OF DirectoryString
 * </pre>
 */
public class SignerLocation extends ANY implements Dumpable {
    private CharString countryName;
    private CharString localityName;
    private List<CharString> postalAddress;

    public SignerLocation(Run _run) throws ParseException {
        super(_run, false);
        int end = ASN1.Factory.open(this, _run, 48);
        setEnd(end);
        // The optional parts are tested in tag order, and each test is guarded by the end so that
        // a short SEQUENCE stops cleanly.
        if (_run.pos() < end && _run.get() == (byte) 0xA0) {
            ASN1.Factory.open(this, _run, 0xA0);
            countryName = DirectoryString.Factory.createDirectoryString(_run);
        }
        if (_run.pos() < end && _run.get() == (byte) 0xA1) {
            ASN1.Factory.open(this, _run, 0xA1);
            localityName = DirectoryString.Factory.createDirectoryString(_run);
        }
        // Remaining bytes are opened as [2] without a tag check. The postal address line count is
        // not limited to six.
        if (_run.pos() < end) {
            ASN1.Factory.open(this, _run, 0xA2);
            int pEnd = ASN1.Factory.open(this, _run, 48);
            // postalAddress stays null when absent and is an empty list for an empty SEQUENCE.
            postalAddress = new ArrayList<CharString>();
            while (_run.pos() < pEnd) {
                postalAddress.add(DirectoryString.Factory.createDirectoryString(_run));
            }
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        SignerInfo.dumpFields(w, this, "countryName", countryName, "localityName", localityName, "postalAddress", postalAddress);
    }
}
