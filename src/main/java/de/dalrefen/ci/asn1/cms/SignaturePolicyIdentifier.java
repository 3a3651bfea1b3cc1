package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.List;

import static de.dalrefen.ci.asn1.cms.SignerInfo.dumpFields;
import static de.dalrefen.ci.asn1.cms.SignerInfo.items;
import static de.dalrefen.ci.asn1.ASN1.Factory.open;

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
    private OBJECTIDENTIFIER sigPolicyId;
    private AlgorithmIdentifier hashAlgorithm;
    private OCTETSTRING hashValue;
    private List<CommitmentTypeIndication.Qualifier> sigPolicyQualifiers;

    private SignaturePolicyIdentifier(Run _run) throws ParseException {
        super(_run, false);
        if (_run.get() == 5) {
            setEnd(open(this, _run, 5));
            return;
        }
        int end = open(this, _run, 48);
        setEnd(end);
        sigPolicyId = new OBJECTIDENTIFIER(_run);
        open(this, _run, 48);
        hashAlgorithm = new AlgorithmIdentifier(_run);
        hashValue = new OCTETSTRING(_run);
        if (_run.pos() < end) {
            sigPolicyQualifiers = items(this, _run, 48, CommitmentTypeIndication.Qualifier::new);
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        dumpFields(w, this, "sigPolicyId", sigPolicyId == null ? "signaturePolicyImplied" : sigPolicyId, "hashAlgorithm",
                hashAlgorithm, "hashValue", hashValue, "sigPolicyQualifiers", sigPolicyQualifiers);
    }

    public static final class Factory {
        /** Reads either choice: a SignaturePolicyId or the NULL of signaturePolicyImplied. */
        public static SignaturePolicyIdentifier generate(Run _run) throws ParseException {
            return new SignaturePolicyIdentifier(_run);
        }
    }
}
