/*
 * Parses both SigningCertificate and SigningCertificateV2. The Version passed in is handed to
 * every ESSCertID, and its only effect is whether a hash algorithm is read before each hash. The
 * certificate list is mandatory and always built; policies follow when bytes remain. Dumps use
 * SignerInfo.dumpFields.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.x509.IssuerSerial;
import de.dalrefen.ci.asn1.x509.PolicyInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * SigningCertificate ::= SEQUENCE {
 *      certs SEQUENCE OF ESSCertID,
 *      policies SEQUENCE OF PolicyInformation OPTIONAL }
 * ESSCertID ::= SEQUENCE { certHash Hash, issuerSerial IssuerSerial OPTIONAL }
 *
 * SigningCertificateV2 ::= SEQUENCE {
 *      certs SEQUENCE OF ESSCertIDv2,
 *      policies SEQUENCE OF PolicyInformation OPTIONAL }
 * ESSCertIDv2 ::= SEQUENCE {
 *      hashAlgorithm AlgorithmIdentifier DEFAULT {algorithm id-sha256},
 *      certHash Hash,
 *      issuerSerial IssuerSerial OPTIONAL }
 * </pre>
 */
public class SigningCertificate extends ANY implements Dumpable {
    /**
     * The caller chooses the version, because the encoding does not carry one.
     */
    public enum Version { V1, V2 }

    /**
     * Never null, though it may be empty.
     */
    private final List<ESSCertID> certs;
    private List<PolicyInformation> policies;

    public SigningCertificate(Run _run, Version _version) throws ParseException {
        super(_run, false);
        int end = ASN1.Factory.open(this, _run, 48);
        setEnd(end);
        int cEnd = ASN1.Factory.open(this, _run, 48);
        certs = new ArrayList<ESSCertID>();
        while (_run.pos() < cEnd) {
            certs.add(new ESSCertID(_run, _version));
        }
        // policies stays null when the outer SEQUENCE ends after the certs.
        if (_run.pos() < end) {
            int pEnd = ASN1.Factory.open(this, _run, 48);
            policies = new ArrayList<PolicyInformation>();
            while (_run.pos() < pEnd) {
                policies.add(new PolicyInformation(_run));
            }
        }
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        SignerInfo.dumpFields(w, this, "certs", certs, "policies", policies);
    }

    /**
     * One certificate reference: an optional hash algorithm, the certificate hash, and an optional
     * issuer and serial number.
     */
    static class ESSCertID extends ANY implements Dumpable {
        /**
         * Holds an AlgorithmIdentifier, the String "SHA-256" for the default, or null for V1.
         * dumpFields prints the first by name and the String as it is.
         */
        private Object hashAlgorithm;
        private final OCTETSTRING certHash;
        private IssuerSerial issuerSerial;

        ESSCertID(Run _run, Version _version) throws ParseException {
            super(_run, false);
            int end = ASN1.Factory.open(this, _run, 48);
            setEnd(end);
            if (_version == Version.V2) {
                // A V2 element that starts with a SEQUENCE (48) carries its algorithm. Otherwise
                // the next element is the octet string hash and the default applies; for example,
                // an element beginning with tag 04 gets "SHA-256".
                hashAlgorithm = _run.get() == 48 ? new AlgorithmIdentifier(_run) : "SHA-256";
            }
            certHash = new OCTETSTRING(_run);
            // Anything after the hash is taken as the IssuerSerial.
            if (_run.pos() < end) {
                issuerSerial = new IssuerSerial(_run);
            }
        }

        @Override
        public void dump(DumpWriter w) throws IOException {
            SignerInfo.dumpFields(w, this, "hashAlgorithm", hashAlgorithm, "certHash", certHash, "issuerSerial", issuerSerial);
        }
    }
}
