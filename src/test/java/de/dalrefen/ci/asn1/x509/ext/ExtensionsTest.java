/*
 * Checks that the Certificate parser maps each extension OID to its own Extension subclass,
 * flattens and dumps it, and orders it as expected. Each table is a flat array of four-element
 * groups: OID, Bouncy Castle value, expected class prefix and a fragment of the flattened rows.
 * The encode helper turns a table into a signed self-issued certificate, and parse reads it back
 * with the code under test. Further tests compare the long-form heading order with the
 * Extension.order resource, check the Common PKI restriction flag, and compare key usage with the
 * JDK's own parser.
 */
package de.dalrefen.ci.asn1.x509.ext;

import static org.junit.Assert.*;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Flattable.Pair;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.Extensions;

import java.io.*;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.*;

import org.bouncycastle.asn1.*;
import org.bouncycastle.asn1.misc.NetscapeCertType;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.*;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class ExtensionsTest {

	private static final ResourceBundle RES = ResourceBundle.getBundle(Flattable.class.getName());

	/**
	 * GeneralName tag 6 is a URI; it is reused as the distribution point name and as the
	 * certificate issuer.
	 */
	private static final GeneralNames URI = new GeneralNames(new GeneralName(6, "http://crl.example/c.crl"));

	/** OID, value, class, a row of the flattened extension. */
	private static final Object[] RFC5280 = { "2.5.29.19", new BasicConstraints(1), "BasicConstraints", "CA=true",
			"2.5.29.15", new KeyUsage(KeyUsage.keyCertSign), "KeyUsage", "null=Certificate signing",
			"2.5.29.37", new ExtendedKeyUsage(KeyPurposeId.id_kp_OCSPSigning), "ExtendedKeyUsage", "(OCSPSigning)",
			"2.5.29.17", new GeneralNames(new GeneralName(7, "10.0.0.1")), "SubjectAltNames", "null=10.0.0.1",
			"2.5.29.18", new GeneralNames(new GeneralName(1, "ca@example.org")), "IssuerAltNames", "ca@example.org",
			"2.5.29.9", new DERSequence(new Attribute(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.9.4"), new DERSet(new DERPrintableString("DE")))), "SubjectDirectoryAttributes", "=DE",
			"2.5.29.14", new SubjectKeyIdentifier(new byte[] { 3 }), "SubjectKeyIdentifier", "Key identifier=03",
			"2.5.29.35", new AuthorityKeyIdentifier(new byte[] { 1, 2 }), "AuthorityKeyIdentifier", "Key identifier=01 02",
			"2.5.29.32", new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("1.2.3.4"))), "CertificatePolicies", "Policy identifier=1.2.3.4",
			"2.5.29.33", new PolicyMappings(CertPolicyId.getInstance(new ASN1ObjectIdentifier("1.2.3")), CertPolicyId.getInstance(new ASN1ObjectIdentifier("1.2.4"))), "PolicyMappings", "Subject domain policy=1.2.4",
			"2.5.29.36", new PolicyConstraints(BigInteger.ONE, null), "PolicyConstraints", "Require explicit policy=1",
			"2.5.29.30", new NameConstraints(new GeneralSubtree[] { new GeneralSubtree(new GeneralName(2, "example.org")) }, null), "NameConstraints", "Permitted=example.org",
			"2.5.29.31", new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(new DistributionPointName(URI), new ReasonFlags(ReasonFlags.keyCompromise), null) }), "CRLDistributionPoints", "Reasons=Key compromise",
			"1.3.6.1.5.5.7.1.1", new AuthorityInformationAccess(AccessDescription.id_ad_ocsp, new GeneralName(6, "http://ocsp.example")), "AuthorityInfoAccess", "OCSP=http://ocsp.example",
			"1.3.6.1.5.5.7.1.3", new DERSequence(new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance)), "QCStatements", "QC compliance",
			"1.3.6.1.5.5.7.48.1.5", DERNull.INSTANCE, "OCSPNoCheck", "Critical=false",
			"2.16.840.1.113730.1.1", new NetscapeCertType(NetscapeCertType.sslServer), "NetscapeCertificateType", "null=SSL server",
			"2.5.29.20", new ASN1Integer(7), "CRLNumber", "null=7",
			"2.5.29.21", CRLReason.lookup(CRLReason.superseded), "CRLReason", "null=Superseded",
			"2.5.29.28", new IssuingDistributionPoint(new DistributionPointName(URI), true, false, null, false, false), "IssuingDistributionPoint", "Only user certificates=true",
			"2.5.29.29", URI, "CertificateIssuer", "null=http://crl.example/c.crl",
			"1.2.3.4.5", new DEROctetString(new byte[] { 1 }), "Unprocessed", "Uninterpreted=04 01 01" };

	/**
	 * Common PKI and related extensions, with the same four-element layout as RFC5280; the first
	 * test checks each one decodes, and another that each one alone sets the restriction flag.
	 */
	private static final Object[] COMMON_PKI = { "1.3.36.8.3.1", new DERGeneralizedTime("20240101120000Z"), "CertGenerationDate", "2024",
			"1.3.36.8.3.2", new DERSequence(new DERTaggedObject(true, 3, new GeneralName(1, "boss@example.org"))), "Procuration", "boss@example.org",
			"1.3.36.8.3.3", new DERSequence(new DERSequence(new DERSequence(new DERSequence(new DERSequence(new DERSequence(new DERUTF8String("Apotheker"))))))), "Admission", "Apotheker",
			"1.3.36.8.3.4", new DERSequence(new ASN1Encodable[] { new DERPrintableString("EUR"), new ASN1Integer(5000), new ASN1Integer(0) }), "MonetaryLimit", "5000",
			"1.3.36.8.3.5", new DERTaggedObject(false, 0, new ASN1Integer(18)), "DeclarationOfMajority", "18",
			"1.3.36.8.3.6", new DEROctetString(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }), "ICCSN", "01 02 03 04 05 06 07 08",
			"1.3.36.8.3.8", new DERUTF8String("For tests"), "Restriction", "For tests",
			"1.3.36.8.3.15", new DERUTF8String("More text"), "AdditionalInformation", "null=More text",
			"0.2.262.1.10.12.0", ASN1Boolean.TRUE, "LiabilityLimitationFlag", "null=true",
			"1.3.6.1.4.1.8301.3.5", new DERSequence(new ASN1ObjectIdentifier("1.3.6.1.4.1.8301.3.5.2")), "ValidityModel", "null=Shell model" };

	/**
	 * Created on first use and then reused, so every certificate in a test run is signed with the
	 * same EC key pair.
	 */
	private static KeyPair keys;

	/** A self-signed certificate with the extensions of the table (every fourth element an OID). */
	private static byte[] encode(Object[] _table) throws Exception {
		if (keys == null) {
			keys = KeyPairGenerator.getInstance("EC").generateKeyPair();
		}
		X500Name dn = new X500Name("CN=Test");
		// Issuer and subject are both CN=Test, and the validity runs one day (86400000 ms) from
		// now.
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(dn, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), dn, keys.getPublic());
		for (int i = 0; i < _table.length; i += 4) {
			// Only the OID and the value of each group are used here, which is why tables built
			// inline pass null for the other two slots.
			b.addExtension(new ASN1ObjectIdentifier((String) _table[i]), i == 0, (ASN1Encodable) _table[i + 1]);
		}
		return b.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate())).getEncoded();
	}

	private static Certificate parse(byte[] _der) throws Exception {
		return new Certificate(new BSource(_der));
	}

	private static void check(Object[] _table) throws Exception {
		// The extensions are read back from a real signed encoding, so the parser sees them inside
		// a full certificate.
		Extensions exts = parse(encode(_table)).getExtensions();
		for (int i = 0; i < _table.length; i += 4) {
			Extension e = exts.get((String) _table[i]);
			// The decoded class name must be the table's prefix plus "Extension", e.g. "KeyUsage"
			// gives KeyUsageExtension.
			assertEquals(_table[i + 2] + "Extension", e.getClass().getSimpleName());
			StringBuilder rows = new StringBuilder();
			for (Pair p : e.flatten(RES, false)) {
				rows.append(p.label).append('=').append(p.value).append('\n');
			}
			// The row fragment only needs to appear somewhere in the text; the text itself is the
			// assertion message when it fails.
			assertTrue(rows.toString(), rows.toString().contains((String) _table[i + 3]));
			StringWriter w = new StringWriter();
			e.dump(new DumpWriter(w));
			assertTrue(w.toString().startsWith(e.getClass().getSimpleName() + " {"));
		}
		// The count must equal the number of groups, so no extension may be lost or duplicated
		// while decoding.
		assertEquals(_table.length / 4, exts.getExtensions().size());
	}

	@Test
	public void decodesEveryKind() throws Exception {
		check(RFC5280);
		check(COMMON_PKI);
		// 1704110400000 is the epoch milliseconds of 20240101120000Z, the CertGenerationDate value
		// in COMMON_PKI.
		assertEquals(1704110400000L, parse(encode(COMMON_PKI)).getGenerationTime().getTime());
	}

	@Test
	public void longFormFollowsExtensionOrder() throws Exception {
		List<Pair> pairs = parse(encode(RFC5280)).flatten(RES, false);
		List<String> headings = new ArrayList<String>();
		boolean in = false;
		for (Pair p : pairs) {
			in |= RES.getString("extensions").equals(p.label);
			if (in && p.label != null && p.value == null) {
				headings.add(p.label);
			}
		}
		List<String> expected = new ArrayList<String>();
		expected.add(RES.getString("extensions"));
		BufferedReader r = new BufferedReader(new InputStreamReader(Extension.class.getResourceAsStream("Extension.order")));
		// Reading stops at the end of the resource or at its first empty line; each line holds an
		// OID before '='.
		for (String line = r.readLine(); line != null && !line.isEmpty(); line = r.readLine()) {
			// Without '=' the max with 0 yields an empty OID, which matches no table entry and is
			// skipped.
			String oid = line.substring(0, Math.max(0, line.indexOf('=')));
			for (int i = 0; i < RFC5280.length; i += 4) {
				if (RFC5280[i].equals(oid)) {
					expected.add(RES.getString(oid));
				}
			}
		}
		// The unknown 1.2.3.4.5 has no place in the order file and is expected last, headed with
		// its OID.
		expected.add("Unprocessed (1.2.3.4.5)");
		assertEquals(expected, headings);
	}

	@Test
	public void commonPKIRestrictions() throws Exception {
		assertFalse(parse(encode(RFC5280)).hasCommonPKIrestrictions());
		for (int i = 0; i < COMMON_PKI.length; i += 4) {
			// The class and row slots are null because encode reads only the OID and the value.
			Object[] one = { COMMON_PKI[i], COMMON_PKI[i + 1], null, null };
			assertTrue(parse(encode(one)).hasCommonPKIrestrictions());
		}
	}

	@Test
	public void keyUsageAsTheJdk() throws Exception {
		// decipherOnly lies beyond the first byte of the bit string, so the second mask checks a
		// two-byte KeyUsage against the JDK.
		for (int bits : new int[] { KeyUsage.digitalSignature, KeyUsage.keyEncipherment | KeyUsage.decipherOnly }) {
			byte[] der = encode(new Object[] { "2.5.29.15", new KeyUsage(bits), null, null });
			X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
			// assertArrayEquals compares both the length and each element of the two boolean
			// arrays.
			assertArrayEquals(jdk.getKeyUsage(), parse(der).getKeyUsage());
		}
	}
}
