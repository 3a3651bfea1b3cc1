/*
 * Decodes a signature policy identifier from the run's cursor. The implied choice is a bare NULL,
 * and only its extent is recorded. The explicit choice is a policy OID, a hash made of an
 * algorithm and a value, and optional qualifiers. Qualifier elements are parsed with
 * CommitmentTypeIndication.Qualifier. The dump goes through SignerInfo.dumpFields.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * SignaturePolicyIdentifier ::= CHOICE {
 *      signaturePolicyId SignaturePolicyId,
 *      signaturePolicyImplied SignaturePolicyImplied }
 * SignaturePolicyId ::= SEQUENCE {
 *      sigPolicyId SigPolicyId,
 *      sigPolicyHash SigPolicyHash,
 *      sigPolicyQualifiers SEQUENCE SIZE (1..MAX) OF SigPolicyQualifierInfo OPTIONAL }
 * SigPolicyHash ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier, hashValue OCTET STRING }
 * SigPolicyQualifierInfo ::= SEQUENCE { sigPolicyQualifierId OBJECT IDENTIFIER, sigQualifier ANY }
 * SignaturePolicyImplied ::= NULL
 * </pre>
 */
public class SignaturePolicyIdentifier extends ANY implements Dumpable {
    /**
     * Null exactly when the implied choice was read; the other three fields then stay null as
     * well.
     */
    private OBJECTIDENTIFIER sigPolicyId;
    private AlgorithmIdentifier hashAlgorithm;
    private OCTETSTRING hashValue;
    private List<CommitmentTypeIndication.Qualifier> sigPolicyQualifiers;

    /**
     * Reached through Factory.generate. The constructor looks at the next tag to choose the CHOICE
     * branch before any open consumes it.
     */
    private SignaturePolicyIdentifier(Run _run) throws ParseException {
        super(_run, false);
        // Tag 5 is the universal NULL, so the NULL's own extent becomes this element's extent.
        if (_run.get() == 5) {
            setEnd(ASN1.Factory.open(this, _run, 5));
            return;
        }
        int end = ASN1.Factory.open(this, _run, 48);
        setEnd(end);
        sigPolicyId = new OBJECTIDENTIFIER(_run);
        // The end of the SigPolicyHash SEQUENCE is not kept. Its algorithm and octet string are
        // read straight after it, in encoding order.
        ASN1.Factory.open(this, _run, 48);
        hashAlgorithm = new AlgorithmIdentifier(_run);
        hashValue = new OCTETSTRING(_run);
        // Bytes left before the outer end can only be the qualifier SEQUENCE. When there are none,
        // the list stays null rather than empty.
        if (_run.pos() < end) {
            int sEnd = ASN1.Factory.open(this, _run, 48);
            sigPolicyQualifiers = new ArrayList<CommitmentTypeIndication.Qualifier>();
            while (_run.pos() < sEnd) {
                sigPolicyQualifiers.add(new CommitmentTypeIndication.Qualifier(_run));
            }
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        // An implied policy dumps the label text in place of the OID. The remaining null fields
        // are dropped by dumpFields.
        SignerInfo.dumpFields(w, this, "sigPolicyId", sigPolicyId == null ? "signaturePolicyImplied" : sigPolicyId, "hashAlgorithm",
                hashAlgorithm, "hashValue", hashValue, "sigPolicyQualifiers", sigPolicyQualifiers);
    }

    public static final class Factory {
        /** Reads either choice: a SignaturePolicyId or the NULL of signaturePolicyImplied. */
        public static SignaturePolicyIdentifier generate(Run _run) throws ParseException {
            return new SignaturePolicyIdentifier(_run);
        }
    }
}
