package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

/**
 * Who an attribute certificate is about: a {@link Holder} (v2) or the v1 choice
 * <pre>
 * subject CHOICE {
 *      baseCertificateID   [0] IssuerSerial,
 *      subjectName         [1] GeneralNames }
 * </pre>
 */
public interface Subject extends Flattable, Dumpable {

	public String getDisplayName();

	/** The directory name, or null. */
	public Name getName();

	/** True when this subject names the certificate. */
	public boolean matches(FlatCertificate _certificate);

	public final class Factory {

		public static Subject generate(Run _run) throws ParseException {
			byte tag = _run.get();
			if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0) {
				return new IssuerSerial(_run);
			}
			return new GeneralNames(_run, ASN1.Factory.isTagged(tag));
		}
	}
}
