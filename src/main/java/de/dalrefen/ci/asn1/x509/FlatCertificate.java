package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.commons.base64.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Common view over X.509 and attribute certificates.
 */
public interface FlatCertificate extends Flattable, Dumpable {

	public byte[] getFingerprint(String _name);

	public String getHexedFingerprint(String _name);

	public String getHexedFingerprint(String _name, boolean _addBlanks);

	public Name getSubject();

	public Name getIssuer();

	public String getSubjectCommonName();

	public String getIssuerCommonName();

	public Date getNotAfter();

	public Date getNotBefore();

	public Date getGenerationTime();

	public Source getSource();

	public Extensions getExtensions();

	public CertificateSerialNumber getSerialNumber();

	public boolean hasCommonPKIrestrictions();

	/**
	 * Returns the assumed qualification level by the certifying CA of the
	 * signer.
	 * 
	 * @return the {@link QLevel} or <code>null</code> if the
	 *         qualified statement extensions is missing or does not represent
	 *         any qualified statement specified.
	 */
	@Deprecated
	public QLevel getQLevel();

	public byte[] getEncoded();

	/**
	 * Returns the offset of the start of this ASN1 certificate in the overall
	 * run.
	 * 
	 * @return the start offset
	 */
	public int getOffset();

	/**
	 * Returns the length of this ASN1 certificate.
	 * 
	 * @return the length of the ASN1 certificate
	 */
	public int getLength();

	/**
	 * Returns the number of days, starting at the given date, that this
	 * certificate remains valid.
	 * 
	 * @param _from
	 *            the reference start date
	 * @return the difference of validity end date and <code>_from</code> in
	 *         days
	 */
	public long remainingDaysValid(Date _from);

	public AlgorithmIdentifier getSignatureAlgorithm();

	public BITSTRING getSignature();
	
	public List<Pair> getOverviewPairs(ResourceBundle res, boolean _short);

	public final static class Factory {

		private final static String PEM_HEADER = "-----BEGIN CERTIFICATE-----";

		private final static String PEM_FOOTER = "-----END CERTIFICATE-----";

		public static ResourceBundle res(Locale locale) {
			// The bundle base name is the Flattable class name.
			return ResourceBundle.getBundle(Flattable.class.getName(), locale);
		}

		public static ResourceBundle res() {
			return res(Locale.getDefault());
		}
		
		public final static FlatCertificate generate(InputStream source)
				throws ParseException {

			try {
				return generate(new BSource(source));
			} catch (IOException e) {
				// Only the message is carried over, not the IOException itself.
				throw new ParseException(e.getMessage());
			}
		}

		public final static FlatCertificate generate(Source source)
				throws ParseException {

			// Tries X.509 first, then an attribute certificate on the same source. Only the second
			// failure is reported.
			try {
				return new Certificate(source);
			} catch (ParseException ex) {
				try {
					return new AttributeCertificate(source);
				} catch (ParseException ex2) {
					throw ex2;
				}
			}

		}

		public final static boolean isPEMEncoded(Source source) {
			try {
				// Detection runs the full decode. Only IllegalArgumentException counts as "not
				// PEM"; any other exception propagates.
				decodePEM(source);
				return true;
			} catch (IllegalArgumentException e) {
				return false;
			}
		}

		public final static Source decodePEM(Source source) {
			// The text is read as UTF-8 and trimmed, so surrounding whitespace is accepted.
			// Anything after the footer makes the footer check fail.
			String s = source.toCharBuffer("UTF-8").toString().trim();

			if (!s.startsWith(PEM_HEADER)) {
				throw new IllegalArgumentException("PEM header missing");
			}

			s = s.substring(PEM_HEADER.length());

			if (!s.endsWith(PEM_FOOTER)) {
				throw new IllegalArgumentException("PEM footer missing");
			}

			s = s.substring(0, s.length() - PEM_FOOTER.length());

			byte[] bytes = Base64.toBinary(s);

			return new BSource(bytes);
		}

		public final static boolean isBase64Encoded(Source source) {
			try {
				// Returns false only when decoding throws IllegalArgumentException.
				decodeBase64(source);
				return true;
			} catch (IllegalArgumentException e) {
				return false;
			}
		}

		public final static Source decodeBase64(Source source) {
			byte[] bytes = Base64.toBinary(source.toCharBuffer("UTF-8")
					.toString());

			return new BSource(bytes);
		}

		public final static FlatCertificate generateCertificate(Run run)
				throws ParseException {
			return new Certificate(run);
		}

		public final static FlatCertificate generateAttributeCertificate(Run run)
				throws ParseException {
			return new AttributeCertificate(run);
		}

		public final static FlatCertificate generateInternal(final Run run) throws ParseException {
			byte tag = run.get();
			// The choice is made by the low four bits of a tagged type. [0] is rejected, [1] is an
			// attribute certificate, and anything else is parsed as a plain certificate.
			if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0) {
				throw new UnsupportedOperationException("ExtendedCertificate not supported");
			} else if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 1) {
				return new AttributeCertificate(run, true);
			} else {
				return new Certificate(run);
			}
		}

		public final static FlatCertificate generateCertificateSet(Run run)
				throws ParseException {

			// PKCS#6 or PKCS#7
			byte tag = run.get();

			// extendedCertificate [0] EXPLICIT ExtendedCertificate, -- tagged
			// with 0b10100000
			// v1AttrCert [1] EXPLICIT AttributeCertificateV1, -- tagged with
			// 0b10100001
			// v2AttrCert [2] IMPLICIT AttributeCertificateV2, -- tagged with
			// 0b10000010
			// other [3] IMPLICIT OtherCertificateFormat } -- tagged with
			// 0b10000011

			if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0) {
				throw new UnsupportedOperationException("ExtendedCertificate "
						+ "not supported");
			}

			if (ASN1.Factory.isTagged(tag)
					&& ((tag & 0x0F) == 1 || (tag & 0x0F) == 2)) {
				return new AttributeCertificate(run, true);
			}

			return new Certificate(run);
		}

		public final static FlatCertificate forX509(
				java.security.cert.Certificate c) throws ParseException,
				CertificateEncodingException {

			// A wrapper returns its delegate. Everything else goes through the
			// X.509-then-attribute-certificate fallback.
			if (c instanceof JCertificate) {
				return ((JCertificate) c).getDelegate();
			}

			return Factory.generate(new BSource(c.getEncoded()));
		}
	}
}
