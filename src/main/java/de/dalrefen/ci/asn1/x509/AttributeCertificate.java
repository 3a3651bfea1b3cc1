/*
 * Parses an attribute certificate from bytes, a file, a stream or a source: each constructor wraps
 * its input and passes it down to the Run-based one. That constructor reads the outer SEQUENCE and
 * then, in order, the certificate info, the signature algorithm and the signature bit string. The
 * parsed info is the shared state that the getters, getOverviewPairs, flatten and dump read from.
 * verify checks the signature over the re-encoded info with the outer algorithm.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SignatureAlgorithmIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public class AttributeCertificate extends AbstractFlatCertificate {

	/**
	 * Set once by the constructor; nearly every accessor and listing method reads through it.
	 */
	AttributeCertificateInfo acinfo;

	public AttributeCertificate(byte[] _bytes) throws ParseException, IOException {
		this(new BSource(_bytes));
	}

	public AttributeCertificate(File _file) throws ParseException, IOException {
		this(new BSource(_file));
	}

	public AttributeCertificate(InputStream _is) throws ParseException, IOException {
		this(new BSource(_is));
	}

	public AttributeCertificate(Source _source) throws ParseException {
		this(Run.create(_source));
	}

	public AttributeCertificate(Run _run) throws ParseException {
		this(_run, false);
	}

	public AttributeCertificate(Run _run, boolean implicit) throws ParseException {
		super(_run, implicit);
		byte tag = _run.next();
		// When implicit is true the tag byte is still consumed but not checked, so a tag other
		// than SEQUENCE is accepted.
		if (!implicit && tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// These three reads follow the order of the encoding, and each advances the shared run
		// past what it parsed.
		acinfo = new AttributeCertificateInfo(_run);
		signatureAlgorithm = new SignatureAlgorithmIdentifier(_run);
		signature = new BITSTRING(_run);
	}

	public AttributeCertificateInfo getAttributeCertificateInfo() {
		return acinfo;
	}

	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(32);
		w.write('{');
		w.indent();
		w.newLine();
		// Children are written one indent level in: the info, the algorithm, then the signature's
		// string form.
		acinfo.dump(w);
		w.newLine();
		signatureAlgorithm.dump(w);
		w.newLine();
		w.write(signature.toString());
		w.newLine();
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> getOverviewPairs(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		pairs.add(new Pair(res.getString("subjectdn"), getSubjectCommonName()));
		pairs.add(new Pair(res.getString("issuerdn"), getIssuer().getDisplayName()));
		// When notAfter is null, the resource text "na" is shown as the end of validity.
		Date d = getNotAfter();
		if (d != null) {
			DateFormat sdf = FlattableUtil.newDateFormat(res, false);
			pairs.add(new Pair(res.getString("general.validto"), sdf.format(d)));
		} else {
			pairs.add(new Pair(res.getString("general.validto"), res.getString("na")));
		}
		if (hasCommonPKIrestrictions()) {
			pairs.add(new Pair(null, res.getString("has.commonPKIExtensions")));
		}
		Subject subject = getAttributeCertificateInfo().getSubject();
		String baseCertificateSCN = subject.getDisplayName();
		String baseCertificateSN = null;
		// Only an IssuerSerial subject carries a serial number, and its presence picks the key
		// baseCertificate.with.sn over baseCertificate.without.sn.
		if (subject instanceof IssuerSerial) {
			IssuerSerial is = (IssuerSerial) subject;
			baseCertificateSN = is.getSerialnumber().getValueAsString();
		}
		String n = res.getString("baseCertificate.with" + (baseCertificateSN != null ? "" : "out") + ".sn");
		// The '#' placeholder is replaced once with the display name and, when a serial exists,
		// once more with the serial.
		n = Hex.replace(n, "#", baseCertificateSCN);
		if (baseCertificateSN != null) {
			n = Hex.replace(n, "#", baseCertificateSN);
		}
		pairs.add(new Pair(res.getString("baseCertificate.scn"), n));
		return pairs;
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		// Sections begin with a labelled pair whose value is null, and most end with a pair whose
		// label and value are both null.
		List<Pair> pairs = new ArrayList<Pair>();
		// subjectdn
		pairs.add(new Pair(res.getString("subjectdn"), null));
		pairs.addAll(acinfo.subject.flatten(res, false));
		pairs.add(new Pair(null, null));
		// issuerdn
		pairs.add(new Pair(res.getString("issuerdn"), null));
		pairs.addAll(acinfo.issuer.flatten(res, false));
		pairs.add(new Pair(null, null));
		// issuer.unique.id
		if (acinfo.issuerUniqueID != null) {
			pairs.add(new Pair(res.getString("issuer.unique.id"), acinfo.issuerUniqueID.getValueAsString()));
		}
		// general
		pairs.add(new Pair(res.getString("general"), null));
		// general.type
		pairs.add(new Pair(res.getString("general.type"), "X.509"));
		// general.version
		pairs.add(new Pair(res.getString("general.version"), acinfo.version.getValue().toString()));
		// validity period
		pairs.addAll(acinfo.attrCertValidityPeriod.flatten(res, false));
		// general.serialnumber
		BigInteger sn = acinfo.serialNumber.getValue();
		pairs.add(new Pair(res.getString("general.serialnumber"), sn.toString()));
		// The serial is shown in decimal and as its two's-complement bytes: 255 gives "255" and
		// bytes 0x00 0xFF, because toByteArray adds a sign byte.
		pairs.add(new Pair(null, Hex.hexify(sn.toByteArray())));
		pairs.add(new Pair(null, null));
		// --- attributes
		boolean hasAttributes = false;
		// The attributes section is written only if at least one attribute has a non-null type;
		// the loop stops at the first such one, and an empty list writes no section.
		for (Attribute attribute : acinfo.attributes) {
			hasAttributes = attribute.type != null;
			if (hasAttributes) {
				break;
			}
		}
		if (hasAttributes) {
			pairs.add(new Pair(res.getString("attributes"), null));
			for (Attribute attribute : acinfo.attributes) {
				pairs.addAll(attribute.flatten(res, false));
			}
			pairs.add(new Pair(null, null));
		}
		// --- issuersignature
		pairs.add(new Pair(res.getString("issuersignature"), null));
		// general.signaturealgorithm
		pairs.add(new Pair(res.getString("general.signaturealgorithm"), acinfo.signature.getAlgorithmName()));
		// general.signature
		pairs.add(new Pair(res.getString("general.signature"), signature.getValueAsString()));
		pairs.add(new Pair(null, null));
		// fingerprint
		pairs.add(new Pair(res.getString("fingerprint"), null));
		pairs.add(new Pair("SHA-1", getHexedFingerprint("SHA-1", true)));
		pairs.add(new Pair("MD5", getHexedFingerprint("MD5", true)));
		pairs.add(new Pair(null, null));
		// --- extensions
		if (acinfo.getExtensions() != null) {
			pairs.addAll(acinfo.getExtensions().flatten(res, false));
		}
		return pairs;
	}

	public Date getNotAfter() {
		return acinfo.attrCertValidityPeriod.getNotAfter();
	}

	public Date getNotBefore() {
		return acinfo.attrCertValidityPeriod.getNotBefore();
	}

	public String getIssuerCommonName() {
		return acinfo.issuer.getDisplayName();
	}

	public String getSubjectCommonName() {
		return acinfo.subject.getDisplayName();
	}

	public Extensions getExtensions() {
		return acinfo.getExtensions();
	}

	public CertificateSerialNumber getSerialNumber() {
		return acinfo.serialNumber;
	}

	public boolean isBase(FlatCertificate _base) {
		// Whether a certificate counts as the base is decided by the matches method of the parsed
		// Subject.
		return acinfo.subject.matches(_base);
	}

	@Override
	public Name getIssuer() {
		return acinfo.issuer.getName();
	}

	@Override
	public Name getSubject() {
		return acinfo.subject.getName();
	}

	public boolean verify(PublicKey publicKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		// Signature.getInstance throws NoSuchAlgorithmException for an unknown name, and
		// initVerify throws InvalidKeyException for a key that doesn't fit.
		Signature sig = Signature.getInstance(signatureAlgorithm.getAlgorithmName());
		sig.initVerify(publicKey);
		// Verifies over the encoded bytes of the info alone, then compares them against the bit
		// string's bytes; a mismatch returns false.
		sig.update(acinfo.asByteArray());
		return sig.verify(signature.getValueAsByteArray());
	}

	@Override
	public boolean hasCommonPKIrestrictions() {
		// Fixed to false, so getOverviewPairs never adds the common PKI line for this class.
		return false;
	}
}
