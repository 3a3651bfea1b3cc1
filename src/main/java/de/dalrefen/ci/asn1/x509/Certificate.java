/*
 * Parses a DER-encoded X.509 certificate from a file, stream, source or Run into its to-be-signed
 * part, signature algorithm and signature bit string, and answers the accessor methods from the
 * to-be-signed part. The forX509 overloads turn JDK certificates into this type, reusing the
 * delegate of a JX509Certificate and otherwise re-parsing the encoded bytes. flatten and
 * getOverviewPairs render the parsed data as key/value pairs labelled from a ResourceBundle, where
 * a pair with null key and null value acts as a blank separator line. The Common PKI helpers check
 * for and pull out extensions whose OIDs ExtensionFactory lists.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ext.KeyUsageExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class Certificate extends AbstractFlatCertificate {

	TBSCertificate tbsCertificate;

	public Certificate(File _file) throws ParseException, IOException {
		this(new BSource(_file));
	}

	public Certificate(InputStream _is) throws ParseException, IOException {
		this(new BSource(_is));
	}

	public Certificate(Source _source) throws ParseException {
		this(Run.create(_source));
	}

	/**
	 * Reads the outer SEQUENCE: tag 0x30, then a length that is added to the position after the
	 * length octets to give the absolute end offset, e.g. a length of 1000 that leaves the
	 * position at 4 gives end 1004. The three components must be parsed in this order because each
	 * constructor consumes its bytes from the shared Run; signatureAlgorithm and signature are
	 * fields inherited from the superclass.
	 */
	public Certificate(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != (byte) 0x30) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 0x30)
					+ " expected at index " + _run.pos(), _run.pos());
		}

		int end = _run.readLength();
		end += _run.pos();

		this.setEnd(end);

		this.tbsCertificate = new TBSCertificate(_run);
		this.signatureAlgorithm = new AlgorithmIdentifier(_run);
		this.signature = new BITSTRING(_run);
	}

	/**
	 * Converts the delegate {@link X509Certificate} to a {@link Certificate}
	 * instance.
	 * 
	 * @param _c
	 *            the {@link X509Certificate}
	 * @return {@link Certificate} instance or <code>null</code> if
	 *         <code>_c</code> is <code>null</code>
	 * @throws CertificateEncodingException
	 * @throws ParseException
	 */
	public static Certificate forX509(X509Certificate _c)
			throws CertificateEncodingException, ParseException {

		if (_c == null) {
			return null;
		}

		// A JX509Certificate already holds a parsed Certificate, so its delegate is returned
		// without encoding and parsing again.
		if (_c instanceof JX509Certificate) {
			return ((JX509Certificate) _c).getDelegate();
		}

		// Any other certificate is re-parsed from its encoding; a getEncoded failure surfaces as
		// CertificateEncodingException and malformed bytes as ParseException.
		return new Certificate(new BSource(_c.getEncoded()));
	}

	/**
	 * Converts the delegate {@link java.security.cert.Certificate} to a
	 * {@link Certificate} instance.
	 * 
	 * @param _c
	 *            the {@link java.security.cert.Certificate}
	 * @return {@link Certificate} instance or <code>null</code> if
	 *         <code>_c</code> is <code>null</code>
	 * @throws CertificateEncodingException
	 * @throws ParseException
	 */
	public static Certificate forX509(java.security.cert.Certificate _c)
			throws CertificateEncodingException, ParseException {

		if (_c == null) {
			return null;
		}

		// Same handling as the X509Certificate overload, for callers holding the generic JDK
		// certificate type.
		if (_c instanceof JX509Certificate) {
			return ((JX509Certificate) _c).getDelegate();
		}

		return new Certificate(new BSource(_c.getEncoded()));
	}

	public TBSCertificate getTBSCertificate() {
		return tbsCertificate;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		this.tbsCertificate.dump(w);

		w.newLine();
		this.signatureAlgorithm.dump(w);

		w.newLine();
		w.write("Signature: ");
		w.write(this.signature.getValueAsString());

		w.outdent();
		w.newLine();
		w.write('}');
	}

	/**
	 * Returns true as soon as any OID from ExtensionFactory's Common PKI list is present, and
	 * false when the certificate carries no extensions at all.
	 */
	@Override
	public boolean hasCommonPKIrestrictions() {

		Extensions exts = this.getExtensions();
		if (exts == null) {
			return false;
		}

		for (String oid : ExtensionFactory.getCommonPKI_OIDs()) {
			Extension e = exts.get(oid);
			if (e != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Collects the present Common PKI extensions in the order of ExtensionFactory's OID list and
	 * removes each one from the caller's list, so that list keeps only the remaining extensions;
	 * with no extensions an empty list is returned.
	 */
	private List<Extension> extractCommonPKIExtensions(
			List<Extension> _extensions) {
		Extensions exts = this.getExtensions();
		if (exts == null) {
			return Collections.emptyList();
		}

		List<Extension> result = new ArrayList<Extension>();
		// return all extension from commonPKI
		for (String oid : ExtensionFactory.getCommonPKI_OIDs()) {
			Extension e = exts.get(oid);
			if (e != null) {
				_extensions.remove(e);
				result.add(e);
			}
		}

		return result;
	}

	/**
	 * Builds the short summary: subject common name, issuer display name, expiry date in the short
	 * or long style or the "na" text when missing, and a key-less note line when Common PKI
	 * extensions exist.
	 */
	@Override
	public List<Pair> getOverviewPairs(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();

		// subject common name
		pairs.add(new Pair(res.getString("subjectdn"), getSubjectCommonName()));

		// issuer common name
		pairs.add(new Pair(res.getString("issuerdn"), getIssuer()
				.getDisplayName()));

		// notAfter
		Date d = this.getNotAfter();
		if (d != null) {
			DateFormat sdf = FlattableUtil.newDateFormat(res, _short);
			pairs.add(new Pair(res.getString("general.validto"), sdf.format(d)));
		} else {
			pairs.add(new Pair(res.getString("general.validto"), res
					.getString("na")));
		}

		if (hasCommonPKIrestrictions()) {
			pairs.add(new Pair(null, res.getString("has.commonPKIExtensions")));
		}

		return pairs;
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();

		// subject

		pairs.add(new Pair(res.getString("subjectdn"), null));
		pairs.addAll(getSubject().flatten(res, false));
		pairs.add(new Pair(null, null));

		// issuer
		pairs.add(new Pair(res.getString("issuerdn"), null));
		pairs.addAll(getIssuer().flatten(res, false));
		pairs.add(new Pair(null, null));

		Extensions exts = getExtensions();
		List<Extension> extensionList = new ArrayList<Extension>();

		if (exts != null) {
			extensionList.addAll(exts.getExtensions());
		}

		List<Extension> commonPKIExtensions = new ArrayList<Extension>();
		// Only short mode separates out Common PKI extensions; in long mode this list stays empty
		// and the section below is skipped.
		if (_short) {
			commonPKIExtensions = extractCommonPKIExtensions(extensionList);
		}

		if (!commonPKIExtensions.isEmpty()) {
			pairs.add(new Pair(res.getString("extensions.commonPKI"), null));
			Collections.sort(commonPKIExtensions,
					ExtensionFactory.getCommonPKIComparator());

			for (Extension ext : commonPKIExtensions) {
				pairs.addAll(ext.flatten(res, false));
				pairs.add(new Pair(null, null));
			}
		}

		// general
		pairs.add(new Pair(res.getString("general"), null));

		if (!_short) {
			pairs.add(new Pair(res.getString("general.type"), "X.509"));
			pairs.add(new Pair(res.getString("general.version"), tbsCertificate
					.getVersion().getValue().toString()));
		}

		// valid from
		DateFormat sdf = FlattableUtil.newDateFormat(res, false);

		// Dates here always use the long style, unlike getOverviewPairs; when a validity time
		// yields no Date, the raw string of that time is shown instead.
		Date d = this.getNotBefore();
		String s;
		if (d != null) {
			s = sdf.format(d);
		} else {
			s = this.getTBSCertificate().getValidity().getNotBeforeTime()
					.getValueAsString();
		}
		pairs.add(new Pair(res.getString("general.validfrom"), s));

		Date d1 = this.getNotAfter();
		String s1;
		if (d1 != null) {
			s1 = sdf.format(d1);
		} else {
			s1 = this.getTBSCertificate().getValidity().getNotAfterTime()
					.getValueAsString();
		}
		pairs.add(new Pair(res.getString("general.validto"), s1));

		pairs.add(new Pair(res.getString("general.serialnumber"), getSerialNumber()
				.getValueAsString()));
		// A second key-less pair shows the hexadecimal form of the serial number directly below
		// the plain value.
		pairs.add(new Pair(null, getSerialNumber().getValueAsHexedString()));

		// Long mode lists the subject public key details; short mode shows only the signature
		// algorithm name from the to-be-signed part.
		if (!_short) {
			// add public key infos
			pairs.addAll(tbsCertificate.getSubjectPublicKeyInfo().flatten(res,
					_short));
		} else {
			pairs.add(new Pair(res.getString("general.signaturealgorithm"),
					tbsCertificate.getSignature().getAlgorithmName()));
		}

		pairs.add(new Pair(null, null));

		if (!_short) {
			pairs.add(new Pair(res.getString("issuersignature"), null));
			pairs.add(new Pair(res
					.getString("general.signaturealgorithm"), tbsCertificate
					.getSignature().getAlgorithmName()));
			pairs.add(new Pair(res.getString("general.signature"), signature
					.getValueAsString()));
			pairs.add(new Pair(null, null));
		}

		if (!_short) {
			// fingerprint
			pairs.add(new Pair(res.getString("fingerprint"), null));
			pairs.add(new Pair("SHA-1", getHexedFingerprint("SHA-1", true)));
			pairs.add(new Pair("MD5", getHexedFingerprint("MD5", true)));
			pairs.add(new Pair(null, null));
		}

		// Remaining extensions appear only in long mode; they are sorted only when the configured
		// comparator reports an order, and otherwise keep the order returned by getExtensions.
		if (!_short && !extensionList.isEmpty()) {
			pairs.add(new Pair(res.getString("extensions"), null));

			ExtensionFactory.ExtComparator comparator = (ExtensionFactory.ExtComparator) ExtensionFactory
					.getComparator();

			if (comparator.hasOrder()) {
				Collections.sort(extensionList, comparator);
			}

			for (Iterator<Extension> iter = extensionList.iterator(); iter
					.hasNext();) {
				Extension ext = iter.next();
				pairs.addAll(ext.flatten(res, false));

				// Separators go only between extensions, so the list ends without a trailing blank
				// pair.
				if (iter.hasNext()) {
					pairs.add(new Pair(null, null));
				}
			}
		}

		return pairs;
	}

	@Override
	public Date getNotAfter() {
		return this.tbsCertificate.getValidity().getNotAfter();
	}

	@Override
	public Date getNotBefore() {
		return this.tbsCertificate.getValidity().getNotBefore();
	}

	@Override
	public String getIssuerCommonName() {
		return this.getIssuer().getCommonName();
	}

	@Override
	public String getSubjectCommonName() {
		return this.tbsCertificate.getSubject().getCommonName();
	}

	@Override
	public Name getSubject() {
		return this.tbsCertificate.getSubject();
	}

	@Override
	public Name getIssuer() {
		return this.tbsCertificate.getIssuer();
	}

	@Override
	public Extensions getExtensions() {
		return this.tbsCertificate.getExtensions();
	}

	@Override
	public CertificateSerialNumber getSerialNumber() {
		return this.tbsCertificate.getSerialNumber();
	}

	/**
	 * Returns null when there are no extensions or no key usage extension, else the bit array of
	 * that extension; the cast expects the entry stored under OID.KeyUsage to be a
	 * KeyUsageExtension.
	 */
	public boolean[] getKeyUsage() {
		Extensions exts = this.getExtensions();
		if (exts == null) {
			return null;
		}

		// key usage extension
		KeyUsageExtension e = (KeyUsageExtension) exts
				.get(OID.KeyUsage);
		if (e == null) {
			return null;
		}

		return e.getKeyUsage().getValue();
	}
}
