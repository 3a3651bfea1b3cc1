/*
 * Builds CMS and ETSI signed attributes with BouncyCastle, encodes each one to DER and parses it
 * back through SignedAttribute. The check helper is the single path: it encodes, parses, requires
 * that every byte was consumed, compares the name looked up for the attribute type, then searches
 * the text dump for the expected fragments. The small builders wrap values the way the attribute
 * grammars want them, so each case reads as nested constructors. A last test checks the
 * content-type name table directly, including the fallback to the dotted OID.
 */
package de.dalrefen.ci.asn1.cms;

import static org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.*;
import static org.junit.Assert.*;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.util.Date;
import org.bouncycastle.asn1.*;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.*;
import org.bouncycastle.cert.*;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class SignedAttributeTest {
    static final X500Name DN = new X500Name("CN=Signer,C=DE");
    static final ASN1Encodable TXT = new DERUTF8String("Berlin");

    /**
     * An attribute carries its values in a SET; every case here uses exactly one value.
     */
    static Attribute attr(ASN1ObjectIdentifier oid, ASN1Encodable value) {
        return new Attribute(oid, new DERSet(value));
    }

    /** Parses it whole, checks the name and the dump. */
    static void check(ASN1ObjectIdentifier oid, ASN1Encodable value, String name, String... parts) throws Exception {
        byte[] der = attr(oid, value).getEncoded();
        Run run = Run.create(new BSource(der));
        SignedAttribute a = new SignedAttribute(run);
        // Equal offsets show the parser read the whole attribute; a parser that stopped early
        // inside a nested structure fails here even if its dump looks right.
        assertEquals(der.length, run.pos());
        assertEquals(name, SignedAttribute.nameFor(a.getType()));
        StringWriter s = new StringWriter();
        a.dump(new DumpWriter(s));
        for (String p : parts) {
            // The whole dump serves as the failure message, so a missing fragment shows what was
            // printed instead.
            assertTrue(s.toString(), s.toString().contains(p));
        }
    }

    static ASN1ObjectIdentifier oid(String s) {
        return new ASN1ObjectIdentifier(s);
    }

    static ASN1Sequence seq(ASN1Encodable... e) {
        return new DERSequence(e);
    }

    /**
     * One-byte octet string; the dump prints it as two hex digits, so 0xAB appears as AB and 7 as
     * 07.
     */
    static ASN1Encodable oct(int b) {
        return new DEROctetString(new byte[] { (byte) b });
    }

    /**
     * Explicit tagging: the tag wraps the complete inner encoding, unlike the
     * DERTaggedObject(false, ...) calls below, which replace the inner tag.
     */
    static ASN1Encodable tag(int n, ASN1Encodable e) {
        return new DERTaggedObject(true, n, e);
    }

    @Test
    public void cmsAttributes() throws Exception {
        AlgorithmIdentifier sha256 = new AlgorithmIdentifier(oid("2.16.840.1.101.3.4.2.1"));
        check(pkcs_9_at_contentType, id_ct_TSTInfo, "contentType", "TSTInfo (1.2.840.113549.1.9.16.1.4)");
        check(pkcs_9_at_messageDigest, oct(0xAB), "messageDigest", "AB");
        check(pkcs_9_at_signingTime, new DERUTCTime("700101000000Z"), "signingTime", "700101000000Z");
        // A version 3 SignerInfo whose signer is an implicit [0] key identifier (07), followed by
        // digest and signature algorithms and the signature 09; it is nested below as a
        // countersignature.
        ASN1Sequence counter = seq(new ASN1Integer(3), new DERTaggedObject(false, 0, oct(7)), sha256, sha256, oct(9));
        // A version 1 SignerInfo that names its signer by issuer and serial 10, with signed
        // attributes in implicit [0] and, in implicit [1], unsigned attributes holding the
        // countersignature above, so the parser has to recurse into a SignerInfo inside an
        // attribute inside a SignerInfo.
        ASN1Sequence si = seq(new ASN1Integer(1), seq(DN, new ASN1Integer(10)), sha256, new DERTaggedObject(false, 0, new DERSet(attr(pkcs_9_at_contentType, data))),
                sha256, oct(8), new DERTaggedObject(false, 1, new DERSet(attr(pkcs_9_at_counterSignature, counter))));
        check(pkcs_9_at_counterSignature, si, "counterSignature", "version: 1", "CN=Signer", "[10]", "digestAlgorithm: SHA-256",
                "data (1.2.840.113549.1.7.1)", "signature: 08", "unsignedAttrs:", "version: 3", "subjectKeyIdentifier: 07", "signature: 09");
        // 06 09 is the object identifier tag followed by its length of nine bytes, as printed for
        // the content that is not decoded.
        check(id_aa_ets_contentTimestamp, seq(signedData), "id-aa-ets-contentTimestamp", "06 09");
    }

    @Test
    public void etsiAttributes() throws Exception {
        IssuerSerial is = new IssuerSerial(new GeneralNames(new GeneralName(DN)), BigInteger.TEN);
        // SigningCertificate: a list of one ESSCertID (hash 05 plus issuer and serial) and a
        // policy list with OID 1.2.3.
        check(id_aa_signingCertificate, seq(seq(seq(oct(5), is)), seq(new PolicyInformation(oid("1.2.3")))),
                "signingCertificate", "certHash: 05", "Signer", "1.2.3");
        // The V2 ID omits hashAlgorithm, so the dump has to show the SHA-256 default.
        check(id_aa_signingCertificateV2, seq(seq(seq(oct(6)))), "signingCertificateV2", "hashAlgorithm: SHA-256", "certHash: 06");
        // Explicit [0] is countryName and [2] the postal address lines, so Berlin is expected
        // under countryName.
        check(id_aa_ets_signerLocation, seq(tag(0, TXT), tag(2, seq(new DERPrintableString("Street 1")))), "id-aa-ets-signerLocation",
                "countryName: Berlin", "Street 1");
        check(id_aa_ets_commitmentType, seq(oid("1.2.840.113549.1.9.16.6.5"), seq(seq(oid("1.2.4"), TXT))), "id-aa-ets-commitmentType",
                "proofOfApproval (1.2.840.113549.1.9.16.6.5)", "1.2.4", "Berlin");
        // A NULL value selects the implied-policy choice.
        check(id_aa_ets_sigPolicyId, DERNull.INSTANCE, "id-aa-ets-sigPolicyId", "signaturePolicyImplied");
        // An explicit policy: identifier 1.2.5, a hash with the SHA-1 algorithm and value 03, and
        // one qualifier of the URI kind.
        check(id_aa_ets_sigPolicyId, seq(oid("1.2.5"), seq(new AlgorithmIdentifier(oid("1.3.14.3.2.26")),
                oct(3)), seq(seq(id_spq_ets_uri, new DERIA5String("http://x")))), "id-aa-ets-sigPolicyId",
                "1.2.5", "SHA-1", "hashValue: 03", "sPuri", "http://x");

        // A signed attribute certificate with one attribute, built with a fresh EC key because
        // only its structure is checked.
        AttributeCertificate ac = new X509v2AttributeCertificateBuilder(new AttributeCertificateHolder(DN), new AttributeCertificateIssuer(DN),
                BigInteger.ONE, new Date(0), new Date()).addAttribute(oid("2.5.4.72"), TXT)
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate()))
                .toASN1Structure();
        Attribute claimed = attr(oid("2.5.4.12"), TXT);
        check(id_aa_ets_signerAttr, seq(tag(0, seq(claimed)), tag(1, ac)), "id-aa-ets-signerAttr", "claimedAttributes:", "AttributeCertificate");
        ASN1Encodable other = seq(oid("1.2.6"), TXT);
        // The V2 attribute is given by its numeric OID; the certified attributes carry an
        // attribute certificate in [0] and another kind in [1], and [2] holds signed assertions.
        // The other kind is not decoded, so its OID 1.2.6 appears raw as 06 02 2A 06, where 2A is
        // 40 times 1 plus 2.
        check(oid("0.4.0.19122.1.1"), seq(tag(0, seq(claimed)), tag(1, seq(tag(0, ac), tag(1, other))), tag(2, seq(other))), "id-aa-ets-signerAttrV2",
                "claimedAttributes:", "AttributeCertificate", "06 02 2A 06", "signedAssertions:");
    }

    @Test
    public void contentTypeNames() {
        String[] names = { "data", "signedData", "envelopedData", "signedAndEnvelopedData", "digestedData", "encryptedData" };
        // Arcs 1 to 6 under 1.2.840.113549.1.7 map to the names in array order, so i = 0 checks
        // ...7.1 as data.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ContentType.nameFor(OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.7." + (i + 1))));
        }
        assertEquals("authData", ContentType.nameFor(OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.1.2")));
        // An unknown content type falls back to its dotted form.
        assertEquals("1.2.3", ContentType.nameFor(OBJECTIDENTIFIER.valueOf("1.2.3")));
    }
}
