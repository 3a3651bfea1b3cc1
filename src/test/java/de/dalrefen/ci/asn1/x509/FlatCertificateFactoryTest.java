/*
 * Checks the factory's input detection and decoding. One self-signed certificate is fed as raw
 * DER, as PEM text and as bare Base64; each form has to parse to the same bytes. An attribute
 * certificate fed to the same entry point has to come back as that kind. A second test runs
 * ExtensionFactory.main with standard output captured and checks that the printed constant lines
 * are sorted by numeric OID arcs.
 */
package de.dalrefen.ci.asn1.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Source;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.AttributeCertificateIssuer;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2AttributeCertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class FlatCertificateFactoryTest {

	@Test
	public void readsDerPemAndBase64AndFallsBackToAttributeCertificate() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		KeyPair kp = kpg.generateKeyPair();
		ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate());
		X500Name name = new X500Name("CN=Factory Test,O=Org,C=DE");
		// Starts one second in the past so the certificate is already valid.
		Date from = new Date(System.currentTimeMillis() - 1000L);
		Date to = new Date(System.currentTimeMillis() + 86400000L);
		X509CertificateHolder cert = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(255), from, to, name,
				kp.getPublic()).build(signer);
		byte[] der = cert.getEncoded();
		// The MIME encoder breaks lines every 76 characters with CRLF, so detection and decoding
		// have to cope with embedded line breaks.
		String base64 = Base64.getMimeEncoder().encodeToString(der);
		Source pem = new BSource(("-----BEGIN CERTIFICATE-----\n" + base64 + "\n-----END CERTIFICATE-----\n")
				.getBytes(StandardCharsets.US_ASCII));
		Source b64 = new BSource(base64.getBytes(StandardCharsets.US_ASCII));
		Source bin = new BSource(der);

		// Each check has to reject the other forms: bare Base64 is not PEM, and raw DER is not
		// Base64.
		assertTrue(FlatCertificate.Factory.isPEMEncoded(pem));
		assertFalse(FlatCertificate.Factory.isPEMEncoded(b64));
		assertTrue(FlatCertificate.Factory.isBase64Encoded(b64));
		assertFalse(FlatCertificate.Factory.isBase64Encoded(bin));
		for (Source source : Arrays.asList(bin, FlatCertificate.Factory.decodePEM(pem),
				FlatCertificate.Factory.decodeBase64(b64))) {
			FlatCertificate c = FlatCertificate.Factory.generate(source);
			assertTrue(c instanceof Certificate);
			assertEquals("Factory Test", c.getSubjectCommonName());
			assertArrayEquals(der, c.getEncoded());
		}

		X509v2AttributeCertificateBuilder acb = new X509v2AttributeCertificateBuilder(
				new AttributeCertificateHolder(cert), new AttributeCertificateIssuer(name), BigInteger.TEN, from, to);
		acb.addAttribute(new ASN1ObjectIdentifier("1.3.36.8.3.8"), new DERUTF8String("only for tests"));
		byte[] ac = acb.build(signer).getEncoded();
		// The same generate call receives an attribute certificate and has to return that kind,
		// with its serial of 10.
		FlatCertificate c = FlatCertificate.Factory.generate(new BSource(ac));
		assertTrue(c instanceof AttributeCertificate);
		assertEquals(BigInteger.TEN, c.getSerialNumber().getValue());
	}

	@Test
	public void mainPrintsTheConstantsSortedByArcs() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// main prints to System.out, so the output is captured in UTF-8 and the stream restored in
		// finally, even if main throws.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			ExtensionFactory.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// \\R matches any line break, so the split works with any platform line separator.
		String[] lines = bytes.toString("UTF-8").trim().split("\\R");
		assertEquals(28, lines.length);
		assertEquals("static public final String LiabilityLimitationFlag = \"0.2.262.1.10.12.0\";", lines[0]);
		assertTrue(lines[1].contains("LiabilityLimitationFlag2"));
		List<String> oids = new ArrayList<String>();
		for (String line : lines) {
			oids.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
		}
		// Arcs compare as numbers: ...3.13 directly precedes ...3.15, and ...3.8 comes before
		// ...3.13, where string order would put 13 first.
		int i = oids.indexOf("1.3.36.8.3.15");
		assertEquals("1.3.36.8.3.13", oids.get(i - 1));
		assertTrue(oids.indexOf("1.3.36.8.3.8") < oids.indexOf("1.3.36.8.3.13"));
		assertTrue(oids.indexOf("1.3.6.1.5.5.7.48.1.5") < oids.indexOf("1.3.36.8.3.1"));
		assertTrue(oids.indexOf("2.5.29.9") < oids.indexOf("2.5.29.14"));
		// The last of the 28 lines holds 2.5.29.37.
		assertEquals("2.5.29.37", oids.get(27));
	}
}
