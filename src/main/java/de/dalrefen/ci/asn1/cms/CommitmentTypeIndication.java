/*
 * Parses a CommitmentTypeIndication SEQUENCE: the type OID, then, if bytes remain, an inner
 * SEQUENCE read as Qualifier elements up to its end. Each Qualifier holds an id OID and, when
 * present, one element built by ASN1.Factory.generate. Both dump through SignerInfo.dumpFields and
 * name their OIDs through nameFor.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * CommitmentTypeIndication ::= SEQUENCE {
 *      commitmentTypeId CommitmentTypeIdentifier,
 *      commitmentTypeQualifier SEQUENCE SIZE (1..MAX) OF CommitmentTypeQualifier OPTIONAL }
 * CommitmentTypeIdentifier ::= OBJECT IDENTIFIER
 * CommitmentTypeQualifier ::= SEQUENCE {
 *      commitmentTypeIdentifier CommitmentTypeIdentifier,
 *      qualifier ANY DEFINED BY commitmentTypeIdentifier OPTIONAL }
 * </pre>
 */
public class CommitmentTypeIndication extends ANY implements Dumpable {
    /**
     * Order matters here: nameFor maps indices 0 to 5 to arcs 6.1 to 6.6, and indices 6 and 7 to
     * arcs 5.1 and 5.2.
     */
    private static final String[] NAMES = { "proofOfOrigin", "proofOfReceipt", "proofOfDelivery", "proofOfSender",
            "proofOfApproval", "proofOfCreation", "sPuri", "sPUserNotice" };

    private final OBJECTIDENTIFIER commitmentTypeId;
    /**
     * This stays null when the optional qualifier sequence is absent; an empty inner SEQUENCE
     * instead gives an empty list.
     */
    private List<Qualifier> commitmentTypeQualifier;

    public CommitmentTypeIndication(Run _run) throws ParseException {
        super(_run, false);
        // open returns the absolute end, e.g. 30 10 at offset 0 gives 2 + 16 = 18.
        int end = ASN1.Factory.open(this, _run, 48);
        setEnd(end);
        commitmentTypeId = new OBJECTIDENTIFIER(_run);
        // Anything left after the OID is taken as the qualifier SEQUENCE; a different tag throws
        // ParseException.
        if (_run.pos() < end) {
            int cEnd = ASN1.Factory.open(this, _run, 48);
            commitmentTypeQualifier = new ArrayList<Qualifier>();
            // Each Qualifier reads its id and at most one more element; the loop ends once the run
            // reaches cEnd.
            while (_run.pos() < cEnd) {
                commitmentTypeQualifier.add(new Qualifier(_run));
            }
        }
    }

    /** "name (oid)" for the commitment types and signature policy qualifier ids, else the dotted OID. */
    static String nameFor(OBJECTIDENTIFIER _oid) {
        String oid = _oid.getOID();
        for (int i = 0; i < NAMES.length; i++) {
            // For i = 2 this builds 1.2.840.113549.1.9.16.6.3 (proofOfDelivery); for i = 6 it
            // builds 1.2.840.113549.1.9.16.5.1 (sPuri).
            if (oid.equals("1.2.840.113549.1.9.16." + (i < 6 ? "6." + (i + 1) : "5." + (i - 5)))) {
                return NAMES[i] + " (" + oid + ")";
            }
        }
        return oid;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        SignerInfo.dumpFields(w, this, "commitmentTypeId", nameFor(commitmentTypeId), "commitmentTypeQualifier", commitmentTypeQualifier);
    }

    /**
     * <pre>
     * Qualifier ::= SEQUENCE { id OBJECT IDENTIFIER, qualifier ANY DEFINED BY id OPTIONAL }
     * </pre>
     */
    static class Qualifier extends ANY implements Dumpable {
        private final OBJECTIDENTIFIER id;
        private ANY qualifier;

        Qualifier(Run _run) throws ParseException {
            super(_run, false);
            int end = ASN1.Factory.open(this, _run, 48);
            setEnd(end);
            id = new OBJECTIDENTIFIER(_run);
            if (_run.pos() < end) {
                // generate picks a typed parser for the universal tags it knows and falls back to
                // a plain ANY, so an unknown qualifier still parses.
                qualifier = ASN1.Factory.generate(_run);
            }
        }

        @Override
        public void dump(DumpWriter w) throws IOException {
            SignerInfo.dumpFields(w, this, "id", nameFor(id), "qualifier", qualifier);
        }
    }
}
