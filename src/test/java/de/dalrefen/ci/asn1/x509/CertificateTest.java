/*
 * Builds X.509 certificates and attribute certificates with BouncyCastle, all signed by one shared
 * CA key pair. It checks what the parser makes of them against the JDK's own X509Certificate,
 * against expected label=value rows and against fragments of the text dump. The alice helper is
 * the common source: each test passes its extensions as alternating OID and value arguments, then
 * encodes, parses and compares. The rows helper turns flattened pairs into plain strings so tests
 * can search them with contains. Further tests cover each GeneralName choice, public key rows per
 * algorithm, error offsets for wrong tags, and certificates without optional fields.
 */
package de.dalrefen.ci.asn1.x509;

import static org.junit.Assert.*;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable.Pair;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.*;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.*;

import org.bouncycastle.asn1.*;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.*;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class CertificateTest {

	/**
	 * English labels, so row strings such as Valid from match the literals below.
	 */
	static final ResourceBundle RES = FlatCertificate.Factory.res(Locale.ENGLISH);
	/**
	 * Generated once for the class; OTHER serves only as a key that must not verify the attribute
	 * certificate.
	 */
	static final KeyPair CA = keys("RSA", 2048), OTHER = keys("RSA", 2048);
	/**
	 * NOW is cut to whole seconds because certificate times carry no milliseconds, so dates read
	 * back compare equal to NOW. DAY is 24 × 3600 × 1000 ms.
	 */
	static final long NOW = System.currentTimeMillis() / 1000 * 1000, DAY = 86400000L;
	static final X500Name CA_NAME = new X500Name("C=DE,O=Org,CN=Test CA");

	/**
	 * Wraps the checked exception so the helper can run in static field initialisers.
	 */
	static KeyPair keys(String alg, int size) {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance(alg);
			g.initialize(size);
			return g.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A v3 certificate of Alice (serial 4711, valid 10 days), signed by the CA, with the extensions. */
	static X509CertificateHolder alice(Object... ext) throws Exception {
		// The subject reuses the CA public key. Extensions come as OID, value pairs, all
		// non-critical; an odd argument count fails on ext[i + 1].
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.valueOf(4711), new Date(NOW),
				new Date(NOW + 10 * DAY), new X500Name("C=DE,O=Org,OU=Unit,CN=Alice"), CA.getPublic());
		for (int i = 0; i < ext.length; i += 2) {
			b.addExtension((ASN1ObjectIdentifier) ext[i], false, (ASN1Encodable) ext[i + 1]);
		}
		return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(CA.getPrivate()));
	}

	static X509Certificate jdk(byte[] der) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	/**
	 * Goes through the factory, which chooses the certificate kind, then casts.
	 */
	static Certificate parse(byte[] der) throws ParseException {
		return (Certificate) FlatCertificate.Factory.generate(new BSource(der));
	}

	/**
	 * An attribute certificate for the given holder, with serial 99, five days of validity and two
	 * attributes, parsed back through the factory.
	 */
	static AttributeCertificate ac(AttributeCertificateHolder holder) throws Exception {
		X509v2AttributeCertificateBuilder b = new X509v2AttributeCertificateBuilder(holder,
				new AttributeCertificateIssuer(CA_NAME), BigInteger.valueOf(99), new Date(NOW), new Date(NOW + 5 * DAY));
		b.addAttribute(new ASN1ObjectIdentifier("1.3.36.8.3.8"), new DERUTF8String("Only for tests"));
		b.addAttribute(new ASN1ObjectIdentifier("2.5.4.72"), new DERUTF8String("role"));
		byte[] der = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(CA.getPrivate())).getEncoded();
		return (AttributeCertificate) FlatCertificate.Factory.generate(new BSource(der));
	}

	static List<String> rows(List<Pair> pairs) {
		List<String> rows = new ArrayList<String>();
		for (Pair p : pairs) {
			// String concatenation prints a null label or value as null, which is why the expected
			// rows include Subject=null for heading rows and null=12 67 for an unlabelled value.
			rows.add(p.label + "=" + p.value);
		}
		return rows;
	}

	static String dump(de.dalrefen.ci.asn1.Dumpable d) throws Exception {
		StringWriter s = new StringWriter();
		d.dump(new DumpWriter(s));
		return s.toString();
	}

	static String date(long time) {
		// Long date format, matching rows flattened with the short flag false.
		return FlattableUtil.newDateFormat(RES, false).format(new Date(time));
	}

	@Test
	public void longRows() throws Exception {
		byte[] der = alice().getEncoded();
		List<String> rows = rows(parse(der).flatten(RES, false));
		String sha1 = Hex.hexify(MessageDigest.getInstance("SHA-1").digest(der));
		// Serial 4711 is 0x1267, shown as the hex pair 12 67 in an unlabelled row.
		for (String row : new String[] { "Subject=null", "CN=Alice", "OU=Unit", "Issuer=null", "CN=Test CA",
				"Version=3", "Valid from=" + date(NOW), "Valid to=" + date(NOW + 10 * DAY), "Serial number=4711",
				"null=12 67", "Public key algorithm=RSA", "Key size (bits)=2048", "Public exponent=65537",
				"Signature algorithm=SHA256withRSA", "Signature=" + Hex.hexify(jdk(der).getSignature()),
				"SHA-1=" + sha1 }) {
			assertTrue(row, rows.contains(row));
		}
		// The subject was built as C, O, OU, CN, yet the rows list CN before O: names are shown in
		// the reverse of their encoded order.
		assertTrue(rows.indexOf("CN=Alice") < rows.indexOf("O=Org"));
		// A 2048-bit modulus has its top bit set, so toByteArray gives 257 bytes starting with 00,
		// and the row is expected to show that byte too.
		assertTrue(rows.contains("Modulus=" + Hex.hexify(((java.security.interfaces.RSAPublicKey) CA.getPublic())
				.getModulus().toByteArray())));
	}

	@Test
	public void shortAndOverviewRows() throws Exception {
		Certificate c = parse(alice().getEncoded());
		// The short flag true drops detail rows such as Version and Public key algorithm.
		List<String> rows = rows(c.flatten(RES, true));
		assertTrue(rows.contains("Signature algorithm=SHA256withRSA"));
		assertTrue(rows.contains("Serial number=4711"));
		assertFalse(rows.contains("Version=3"));
		assertFalse(rows.contains("Public key algorithm=RSA"));
		// The overview holds exactly the subject CN, the issuer CN and the end date in the short
		// format, in that order.
		assertEquals(Arrays.asList("Subject=Alice", "Issuer=Test CA",
				"Valid to=" + FlattableUtil.newDateFormat(RES, true).format(new Date(NOW + 10 * DAY))),
				rows(c.getOverviewPairs(RES, true)));
	}

	@Test
	public void dumpShowsTheTree() throws Exception {
		String d = dump(parse(alice().getEncoded()));
		for (String s : new String[] { "Certificate {", "TBSCertificate {", "Version[3] CertificateSerialNumber[4711]",
				"issuer Name {", "CN=Test CA", "subject Name {", "OU=Unit", "Validity {", "RSAPublicKey {",
				"exponent: 65537", "SHA256withRSA (1.2.840.113549.1.1.11)" }) {
			assertTrue(s, d.contains(s));
		}
	}

	@Test
	public void certificateFacts() throws Exception {
		// Key usage bits, a GeneralizedTime one day before NOW under 1.3.36.8.3.1, and two QC
		// statements; the assertions below read these back as key usage, generation time and QC
		// level.
		byte[] der = alice(Extension.keyUsage, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyAgreement),
				new ASN1ObjectIdentifier("1.3.36.8.3.1"), new DERGeneralizedTime(new Date(NOW - DAY)),
				Extension.qCStatements, new DERSequence(new ASN1Encodable[] {
						new DERSequence(new ASN1ObjectIdentifier("0.4.0.1862.1.1")),
						new DERSequence(new ASN1ObjectIdentifier("0.4.0.1862.1.4")) })).getEncoded();
		Certificate c = parse(der);
		X509Certificate x = jdk(der);
		assertEquals(x.getNotBefore(), c.getNotBefore());
		assertEquals(x.getNotAfter(), c.getNotAfter());
		assertEquals("Alice", c.getSubjectCommonName());
		assertEquals("Test CA", c.getIssuerCommonName());
		// Arrays.copyOf trims or pads the parser's array to the JDK's length, so only the
		// positions the JDK reports are compared.
		assertArrayEquals(x.getKeyUsage(), Arrays.copyOf(c.getKeyUsage(), x.getKeyUsage().length));
		assertEquals(x.getSerialNumber(), c.getSerialNumber().getValue());
		assertEquals("12 67", c.getSerialNumber().getValueAsHexedString());
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(der), c.getFingerprint("SHA-256"));
		// The hexed fingerprint is the spaced hex form with the spaces removed.
		assertEquals(Hex.hexify(c.getFingerprint("MD5")).replace(" ", ""), c.getHexedFingerprint("MD5"));
		assertEquals(10, c.remainingDaysValid(new Date(NOW)));
		// Two days and one millisecond after NOW leave 7.99... days, and the result is 7: partial
		// days are dropped.
		assertEquals(7, c.remainingDaysValid(new Date(NOW + 2 * DAY + 1)));
		assertEquals(new Date(NOW - DAY), c.getGenerationTime());
		assertEquals(QLevel.QC_SSCD, c.getQLevel());
		assertEquals("SHA256withRSA", c.getSignatureAlgorithm().getAlgorithmName());
		// getEncoded returns the exact input bytes.
		assertArrayEquals(der, c.getEncoded());
	}

	@Test
	public void attributeCertificate() throws Exception {
		X509CertificateHolder base = alice();
		// The holder names Alice's certificate by issuer and serial 4711, so its rows include the
		// CA name and that serial.
		AttributeCertificate a = ac(new AttributeCertificateHolder(base));
		List<String> rows = rows(a.flatten(RES, false));
		for (String row : new String[] { "CN=Test CA", "Serial number=4711", "Version=2", "Serial number=99",
				"Valid to=" + date(NOW + 5 * DAY), "Attributes=null", "2.5.4.72=role" }) {
			assertTrue(row, rows.contains(row));
		}
		// Row index 3 of the overview names the base certificate by its issuer's common name.
		assertEquals("Base certificate=Test CA", rows(a.getOverviewPairs(RES, false)).get(3));
		assertTrue(dump(a).contains("Holder {"));
		// The signature check succeeds against the CA key and fails against an unrelated key.
		assertTrue(a.verify(CA.getPublic()));
		assertFalse(a.verify(OTHER.getPublic()));
		assertTrue(a.isBase(parse(base.getEncoded())));
		// A certificate for Bob with serial 1 is not the holder's base.
		assertFalse(a.isBase(parse(new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.ONE, new Date(NOW),
				new Date(NOW + DAY), new X500Name("CN=Bob"), CA.getPublic()).build(
				new JcaContentSignerBuilder("SHA256withRSA").build(CA.getPrivate())).getEncoded())));
		assertEquals(BigInteger.valueOf(99), a.getSerialNumber().getValue());
		assertEquals("Test CA", a.getIssuer().getCommonName());
	}

	@Test
	public void fromJdkAndCertificateSets() throws Exception {
		byte[] der = alice().getEncoded();
		X509Certificate x = jdk(der);
		// Both forX509 overloads and the factory variant yield the JDK's DER unchanged.
		assertArrayEquals(der, Certificate.forX509(x).getEncoded());
		assertArrayEquals(der, Certificate.forX509((java.security.cert.Certificate) x).getEncoded());
		assertArrayEquals(der, FlatCertificate.Factory.forX509(x).getEncoded());
		assertTrue(FlatCertificate.Factory.generateCertificateSet(Run.create(new BSource(der))) instanceof Certificate);
		AttributeCertificate alone = ac(new AttributeCertificateHolder(new X500Name("CN=Bob")));
		byte[] acDer = alone.getEncoded();
		// 0xA2 is a constructed context tag [2] in place of the SEQUENCE tag, the form an
		// attribute certificate takes inside a certificate set; the set parser has to accept it
		// and still yield the attribute certificate.
		acDer[0] = (byte) 0xA2;
		AttributeCertificate a = (AttributeCertificate) FlatCertificate.Factory.generateCertificateSet(Run.create(new BSource(acDer)));
		assertEquals("Bob", a.getSubjectCommonName());
		assertArrayEquals(alone.getFingerprint("SHA-1"), a.getFingerprint("SHA-1"));
		// With [1], that is 0xA1, generateInternal is expected to give an AttributeCertificate as
		// well.
		acDer[0] = (byte) 0xA1;
		assertTrue(FlatCertificate.Factory.generateInternal(Run.create(new BSource(acDer))) instanceof AttributeCertificate);
	}

	@Test
	public void generalNamesEachChoice() throws Exception {
		// One name for each GeneralName choice 0 to 8, with three IP forms: IPv4, IPv6 and an
		// address with a mask.
		org.bouncycastle.asn1.x509.GeneralName[] n = {
				new org.bouncycastle.asn1.x509.GeneralName(0, new DERSequence(new ASN1Encodable[] {
						new ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2.3"), new DERTaggedObject(0, new DERUTF8String("upn@x")) })),
				new org.bouncycastle.asn1.x509.GeneralName(1, "a@b.de"),
				new org.bouncycastle.asn1.x509.GeneralName(2, "example.com"),
				new org.bouncycastle.asn1.x509.GeneralName(3, new DERSequence(new DERPrintableString("x4"))),
				new org.bouncycastle.asn1.x509.GeneralName(new X500Name("O=Org,CN=Dir")),
				new org.bouncycastle.asn1.x509.GeneralName(5, new DERSequence(new DERTaggedObject(1, new DERUTF8String("edi")))),
				new org.bouncycastle.asn1.x509.GeneralName(6, "http://x.de/"),
				new org.bouncycastle.asn1.x509.GeneralName(7, "192.168.1.1"),
				new org.bouncycastle.asn1.x509.GeneralName(7, "2001:db8::1"),
				new org.bouncycastle.asn1.x509.GeneralName(7, "10.0.0.0/255.0.0.0"),
				new org.bouncycastle.asn1.x509.GeneralName(8, "1.2.3.4") };
		GeneralNames g = new GeneralNames(Run.create(new BSource(new org.bouncycastle.asn1.x509.GeneralNames(n).getEncoded())));
		// Expected display: the otherName shows its inner value, the directory name its CN, and
		// the x400 and EDI choices their content bytes in hex. IPv6 appears unabbreviated with its
		// zero groups, and the masked address as address/mask.
		assertEquals("upn@x, a@b.de, example.com, 13 02 78 34, Dir, A1 05 0C 03 65 64 69, http://x.de/, 192.168.1.1, "
				+ "2001:db8:0:0:0:0:0:1, 10.0.0.0/255.0.0.0, 1.2.3.4", g.getDisplayName());
		assertEquals("Dir", g.getName().getCommonName());
		assertEquals("O=Org", rows(g.getName().flatten(RES, false)).get(1));
		// When flattened, the otherName is labelled by its type OID.
		assertEquals("1.3.6.1.4.1.311.20.2.3=upn@x", rows(g.flatten(RES, false)).get(0));
		assertTrue(dump(g).contains("IPAddress[192.168.1.1]"));
		assertTrue(dump(g).contains("ORAddress[13 02 78 34]"));
	}

	@Test
	public void publicKeyRows() throws Exception {
		// Per algorithm: the name, the key size, then the labels expected from row 2 on; the row
		// count has to equal the array length, so no extra rows may appear.
		String[][] expected = { { "RSA", "1024", "Modulus", "Public exponent" },
				{ "DSA", "2048", "Public value (y)", "Prime (p)", "Subprime (q)", "Base (g)" },
				{ "EC", "256", "Curve", "Public point" } };
		for (String[] e : expected) {
			PublicKey k = keys(e[0], Integer.parseInt(e[1])).getPublic();
			List<Pair> p = new SubjectPublicKeyInfo(Run.create(new BSource(k.getEncoded()))).flatten(RES, false);
			assertEquals("Public key algorithm=" + e[0], rows(p).get(0));
			assertEquals("Key size (bits)=" + e[1], rows(p).get(1));
			for (int i = 2; i < e.length; i++) {
				assertEquals(e[i], p.get(i).label);
			}
			assertEquals(e.length, p.size());
		}
		PublicKey ec = keys("EC", 256).getPublic();
		List<Pair> p = new SubjectPublicKeyInfo(Run.create(new BSource(ec.getEncoded()))).flatten(RES, false);
		assertTrue(p.get(2).value.contains("secp256r1"));
		byte[] enc = ec.getEncoded();
		// An uncompressed P-256 point is 65 bytes, one marker byte plus two 32-byte coordinates,
		// and it ends the encoded key.
		assertEquals(Hex.hexify(Arrays.copyOfRange(enc, enc.length - 65, enc.length)), p.get(3).value);
	}

	@Test
	public void wrongTagsThrowWithTheirIndex() throws Exception {
		byte[] der = alice().getEncoded();
		// The certificate header is 30 82 LL LL, four bytes because the body exceeds 255 bytes, so
		// tbsCertificate starts at 4 and its version tag [0] at 8; 0x31 (SET) replaces each tag,
		// and the expected error offset is the byte after it.
		int[][] cases = { { 0, 1 }, { 4, 5 }, { 8, 9 } }; // certificate, tbsCertificate, version [0]
		for (int[] c : cases) {
			byte[] bad = der.clone();
			bad[c[0]] = 0x31;
			try {
				new Certificate(new BSource(bad));
				fail("no exception at " + c[0]);
			} catch (ParseException e) {
				assertEquals(c[1], e.getErrorOffset());
			}
		}
		// A SET where a Name's SEQUENCE is expected fails at offset 1, and a SEQUENCE where its
		// first RDN SET is expected fails at offset 3; both offsets lie one byte after the wrong
		// tag.
		for (byte[] bad : new byte[][] { { 0x31, 0 }, { 0x30, 2, 0x30, 0 } }) {
			try {
				new Name(Run.create(new BSource(bad)), false);
				fail();
			} catch (ParseException e) {
				assertEquals(bad.length - 1, e.getErrorOffset());
			}
		}
	}

	@Test
	public void optionalFieldsAbsent() throws Exception {
		// A version 1 certificate has no version field and no extensions, and its subject has no
		// CN.
		byte[] der = new X509v1CertificateBuilder(CA_NAME, BigInteger.TEN, new Date(NOW), new Date(NOW + DAY),
				new X500Name("O=No CN"), spki(CA.getPublic())).build(
				new JcaContentSignerBuilder("SHA256withRSA").build(CA.getPrivate())).getEncoded();
		Certificate c = parse(der);
		// The absent version reads as 1, the default.
		assertEquals(Integer.valueOf(1), c.getTBSCertificate().getVersion().getValue());
		assertNull(c.getExtensions());
		assertNull(c.getKeyUsage());
		assertNull(c.getGenerationTime());
		assertNull(c.getQLevel());
		assertNull(c.getSubjectCommonName());
		assertEquals("O=No CN", c.getSubject().getDisplayName());
		// holder with an entity name only: it names the certificate by its subject
		AttributeCertificate a = ac(new AttributeCertificateHolder(new X500Name("O=No CN")));
		assertNull(a.getAttributeCertificateInfo().getHolder().getIssuerSerial());
		// With only an entity name, the holder matches a certificate whose subject equals that
		// name; Alice's certificate does not match.
		assertTrue(a.isBase(c));
		assertFalse(a.isBase(parse(alice().getEncoded())));
		assertNull(a.getExtensions());
	}

	/**
	 * Turns a JDK key into the BouncyCastle structure that the v1 builder takes.
	 */
	static org.bouncycastle.asn1.x509.SubjectPublicKeyInfo spki(PublicKey k) {
		return org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(k.getEncoded());
	}
}
