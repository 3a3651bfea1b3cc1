/*
 * Tests how the value classes of the x509 package (QCStatement, PolicyInformation, Attribute)
 * decode DER or BER built with Bouncy Castle and how they render it. Helpers build an encoding,
 * DER-encode it into a BSource and hand the resulting Run to a constructor. The rows helper turns
 * the result into text in two parts: first the flattened label and value lines, then the dump
 * output. Labels come from the Flattable bundle, and the last test shows the OID is printed when a
 * key is missing.
 */
package de.dalrefen.ci.asn1.x509;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.DirectoryString;
import org.bouncycastle.asn1.isismtt.x509.DeclarationOfMajority;
import org.bouncycastle.asn1.isismtt.x509.MonetaryLimit;
import org.bouncycastle.asn1.isismtt.x509.ProfessionInfo;
import org.bouncycastle.asn1.isismtt.x509.Restriction;
import org.junit.Test;

public class ValuesTest {

	/**
	 * Shared bundle whose entries supply the labels and names the assertions compare against.
	 */
	static final ResourceBundle RES = ResourceBundle.getBundle(Flattable.class.getName());

	static ASN1ObjectIdentifier oid(String s) {
		// A leading dot is shorthand for an arc under the QC statement prefix, so ".2" becomes
		// "0.4.0.1862.1.2", which is the OID the dump in the first test shows for QcLimitValue.
		return new ASN1ObjectIdentifier(s.startsWith(".") ? "0.4.0.1862.1" + s : s);
	}

	static DERSequence seq(ASN1Encodable... e) {
		return new DERSequence(e);
	}

	static Run run(ASN1Encodable e) throws Exception {
		// The encodable is DER-encoded first, so each parser under test sees definite lengths
		// only.
		return Run.create(new BSource(e.toASN1Primitive().getEncoded(ASN1Encoding.DER)));
	}

	static String rows(Flattable f, ResourceBundle res) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each pair becomes one "label=value" line, and a null label prints as "null", which is
		// the form the assertions match.
		for (Flattable.Pair p : f.flatten(res, false)) {
			sb.append(p.label).append('=').append(p.value).append('\n');
		}
		StringWriter sw = new StringWriter();
		// The dump text goes after the flattened rows, so tests use startsWith for the rows and
		// contains for parts of the dump.
		DumpWriter w = new DumpWriter(sw);
		((Dumpable) f).dump(w);
		w.flush();
		return sb.append(sw).toString();
	}

	static ASN1Encodable pds(String url, String lang) {
		return seq(new DERIA5String(url), new DERPrintableString(lang));
	}

	static ASN1Encodable role(String id, String name) {
		// A role entry is a SEQUENCE of an OID under 0.4.0.19495.1 and a UTF8 name, as used inside
		// the PSD2 statement below.
		return seq(oid("0.4.0.19495.1." + id), new DERUTF8String(name));
	}

	@Test
	public void qcStatementsOfEachKind() throws Exception {
		// The outer SEQUENCE holds ten statements: compliance, SSCD, two limit values (alphabetic
		// and numeric currency), retention, PDS with two entries, type, PSD2, one unknown OID and
		// a second compliance.
		Run run = run(seq(seq(oid(".1")), seq(oid(".4")),
				seq(oid(".2"), seq(new DERPrintableString("EUR"), new ASN1Integer(1000), new ASN1Integer(2))),
				seq(oid(".2"), seq(new ASN1Integer(978), new ASN1Integer(5), new ASN1Integer(0))),
				seq(oid(".3"), new ASN1Integer(30)),
				seq(oid(".5"), seq(pds("https://p.eu/en", "en"), pds("https://p.eu/de", "de"))),
				seq(oid(".6"), seq(oid(".6.3"))),
				seq(oid("0.4.0.19495.2"), seq(seq(role("1", "PSP_AS"), role("2", "PSP_PI")),
						new DERUTF8String("Bank"), new DERUTF8String("X1"))),
				seq(oid("1.2.3.4"), new DERUTF8String("abc")), seq(oid(".1"))));
		run.next();
		// After next() the outer header has been entered and readLength() consumes the length, so
		// adding pos() gives the offset just past the contents; the loop depends on each
		// QCStatement constructor advancing the run past exactly one statement.
		int end = run.readLength() + run.pos();
		List<String> all = new ArrayList<String>();
		while (run.pos() < end) {
			QCStatement s = new QCStatement(run);
			all.add(s.getName() + ":" + rows(s, RES));
		}
		assertEquals(10, all.size());
		assertTrue(all.get(0).startsWith("QcCompliance:null=QC compliance\n"));
		assertTrue(all.get(1).startsWith("QcSSCD:null=QC SSCD\n"));
		// Amount 1000 and exponent 2 render as "1000 x 10^2 EUR"; the dump follows the single
		// flattened row.
		assertTrue(all.get(2).startsWith("QcLimitValue:QC limit value=1000 x 10^2 EUR\nQCStatement {\n  0.4.0.1862.1.2\n  MonetaryValue {"));
		// A numeric currency code is printed as its number, here 978 after "5 x 10^0".
		assertTrue(all.get(3).contains("=5 x 10^0 978\n"));
		assertTrue(all.get(4).startsWith("QcRetentionPeriod:QC retention period (years)=30\n"));
		// Only the first PDS entry carries the heading label; the second gets a null label.
		assertTrue(all.get(5).startsWith("QcPDS:QC PDS=https://p.eu/en (en)\nnull=https://p.eu/de (de)\n"));
		assertTrue(all.get(6).startsWith("QcType:QC type=Web\n"));
		String psd2 = all.get(7);
		assertTrue(psd2.startsWith("QcPSD2:PSD2=Bank (ID: X1)"));
		assertTrue(psd2.contains("1) PSP_AS (Account servicing)") && psd2.contains("2) PSP_PI (Payment initiation)"));
		// An unrecognised statement shows its value's content bytes in hex, here the UTF8 bytes of
		// "abc".
		assertTrue(all.get(8).startsWith("Unknown:Uninterpreted=61 62 63\n"));
	}

	static final ASN1Encodable CPS = seq(oid("1.3.6.1.5.5.7.2.1"), new DERIA5String("https://cps.example"));

	static final ASN1Encodable UNOTICE = seq(oid("1.3.6.1.5.5.7.2.2"), seq(seq(new DERUTF8String("Org"),
			seq(new ASN1Integer(1), new ASN1Integer(2))), new DERUTF8String("Text")));

	/**
	 * Expected rows for policy 1.2.9 with one CPS qualifier and one user notice; both tests below
	 * share it.
	 */
	static final String POLICY_ROWS = "Policy identifier=1.2.9\nnull=CPS pointer\nCPS URL=https://cps.example\n"
			+ "null=User notice\nNotice organization=Org\nNotice numbers=1, 2\nExplicit text=Text\n";

	@Test
	public void policyWithCpsUriAndUserNotice() throws Exception {
		String r = rows(new PolicyInformation(run(seq(oid("1.2.9"), seq(CPS, UNOTICE)))), RES);
		assertTrue(r, r.startsWith(POLICY_ROWS + "PolicyInformation {"));
		assertTrue(r, r.contains("1.3.6.1.5.5.7.2.2 : UserNotice {"));
	}

	@Test
	public void indefiniteLengthsInPolicyInformation() throws Exception {
		// BERSequence encodes with indefinite lengths, so the parser has to find the
		// end-of-contents octets instead of using a length.
		BERSequence ber = new BERSequence(new ASN1Encodable[] {oid("1.2.9"), new BERSequence(new ASN1Encodable[] {CPS, UNOTICE})});
		byte[] one = ber.getEncoded(ASN1Encoding.BER);
		// 0x80 in the length position is the BER marker for indefinite length, confirming the
		// encoding really exercises that path.
		assertEquals((byte) 0x80, one[1]);
		byte[] two = Arrays.copyOf(one, 2 * one.length);
		// Two copies back to back: the second parse only starts at the right place if the first
		// consumed its end-of-contents octets exactly.
		System.arraycopy(one, 0, two, one.length, one.length);
		Run run = Run.create(new BSource(two));
		for (int i = 0; i < 2; i++) {
			assertTrue(rows(new PolicyInformation(run), RES).startsWith(POLICY_ROWS));
		}
		// The run must end precisely at the buffer's end, with nothing left over and nothing read
		// beyond it.
		assertEquals(two.length, run.pos());
	}

	static String attribute(String type, ASN1Encodable value) throws Exception {
		// Wraps the value as SEQUENCE { OID 1.3.36.8.3.<type>, SET { value } } and compares the
		// Attribute's toString output.
		return new Attribute(run(seq(oid("1.3.36.8.3." + type), new DERSet(value)))).toString();
	}

	@Test
	public void commonPkiAttributes() throws Exception {
		// Only the dd.MM.yyyy date prefix is checked, not the time that follows.
		assertTrue(attribute("1", new ASN1GeneralizedTime("20240615120000Z")).startsWith("Date of certificate generation  15.06.2024 "));
		// Tag [1] carries the country and tag [3] wraps an implicitly tagged [1] IA5 string, which
		// shows up as "Signing for".
		assertEquals("Procuration  \nCountry      DE\nSigning for  a@b.de", attribute("2", seq(new DERTaggedObject(1,
				new DERPrintableString("DE")), new DERTaggedObject(3, new DERTaggedObject(false, 1, new DERIA5String("a@b.de"))))));
		ProfessionInfo info = new ProfessionInfo(null, new DirectoryString[] {new DirectoryString("Arzt")}, null, "123", null);
		// The admission value is nested four SEQUENCEs deep around the ProfessionInfo; the blank
		// second line is part of the expected layout.
		assertEquals("Admission            \n" + "                   " + "\nProfession info      \nProfession           Arzt\nRegistration number  123",
				attribute("3", seq(seq(seq(seq(info))))));
		assertEquals("Monetary limit  500 x 10^3 EUR", attribute("4", new MonetaryLimit("EUR", 500, 3)));
		assertEquals("Declaration of majority   \nNot younger than (years)  18", attribute("5", new DeclarationOfMajority(18)));
		// Three DeclarationOfMajority forms are covered: a minimum age, full age with a country,
		// and a date of birth.
		assertEquals("Declaration of majority  \nFull age                 true\nCountry                  DE",
				attribute("5", new DeclarationOfMajority(true, "DE")));
		assertEquals("Declaration of majority  \nDate of birth            06.05.1980",
				attribute("5", new DeclarationOfMajority(new ASN1GeneralizedTime("19800506120000Z"))));
		assertEquals("ICC serial number  12 34", attribute("6", new DEROctetString(new byte[] {0x12, 0x34})));
		assertEquals("Public key reference  01 02", attribute("7", new DEROctetString(new byte[] {1, 2})));
		assertEquals("Restriction  none", attribute("8", new Restriction("none")));
	}

	@Test
	public void missingBundleKeyFallsBackToOid() throws Exception {
		QCStatement type = new QCStatement(run(seq(oid(".6"), seq(oid("1.2.3.5")))));
		assertTrue(rows(type, RES).startsWith("QC type=1.2.3.5\n"));
		// With an empty bundle both the label (null) and the name fall back, and the name becomes
		// the expanded OID 0.4.0.1862.1.1.
		assertTrue(rows(new QCStatement(run(seq(oid(".1")))), new PropertyResourceBundle(new StringReader(""))).startsWith("null=0.4.0.1862.1.1\n"));
		Attribute unknown = new Attribute(run(seq(oid("1.2.3.6"), new DERSet(new DERUTF8String("x")))));
		// An unknown attribute type prints its OID as the label, followed by the decoded string.
		assertEquals("1.2.3.6  x", unknown.toString());
	}
}
