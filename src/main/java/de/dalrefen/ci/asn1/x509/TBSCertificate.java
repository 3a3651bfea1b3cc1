/*
 * Parses the to-be-signed body of an X.509 certificate from a Run cursor, reading each field in
 * the fixed order of the encoding. Optional trailing fields stay null when they are absent. The
 * absolute end offset from the outer length bounds every optional-field check through
 * ValueHelper.isTagged, so a tagged element after this SEQUENCE is never taken for one of its
 * fields. dump writes the fields in the same order and skips the null optional ones.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

/**
 * <pre>
 * TBSCertificate ::= SEQUENCE {
 *      version         [0]  EXPLICIT Version DEFAULT v1,
 *      serialNumber         CertificateSerialNumber,
 *      signature            AlgorithmIdentifier,
 *      issuer               Name,
 *      validity             Validity,
 *      subject              Name,
 *      subjectPublicKeyInfo SubjectPublicKeyInfo,
 *      issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *      subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *      extensions      [3]  EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class TBSCertificate extends ANY implements Dumpable {

	private final Version version;

	private final CertificateSerialNumber serialNumber;

	private final AlgorithmIdentifier signature;

	private final Name issuer;

	private final Validity validity;

	private final Name subject;

	private final SubjectPublicKeyInfo subjectPublicKeyInfo;

	/**
	 * This field and the next two are not final because they stay null unless context tag [1], [2]
	 * or [3] is present, so callers of getExtensions must expect null.
	 */
	private UniqueIdentifier issuerUniqueID;

	private UniqueIdentifier subjectUniqueID;

	private Extensions extensions;

	public TBSCertificate(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// Without a leading [0] element the version defaults to the encoded value 0, which Version
		// reports as 1.
		version = ValueHelper.isTagged(_run, end, 0) ? new Version(_run) : new Version((byte) 0);
		serialNumber = new CertificateSerialNumber(_run);
		signature = new AlgorithmIdentifier(_run);
		issuer = new Name(_run, false);
		validity = new Validity(_run);
		subject = new Name(_run, false);
		subjectPublicKeyInfo = new SubjectPublicKeyInfo(_run);
		// The optional fields are checked only in tag order 1, 2, 3, each at most once, and each
		// check sees only the element at the current position.
		if (ValueHelper.isTagged(_run, end, 1)) {
			issuerUniqueID = new UniqueIdentifier(_run, true);
		}
		if (ValueHelper.isTagged(_run, end, 2)) {
			subjectUniqueID = new UniqueIdentifier(_run, true);
		}
		if (ValueHelper.isTagged(_run, end, 3)) {
			// [3] is EXPLICIT, so its own tag and length are skipped here before Extensions parses
			// the inner SEQUENCE.
			_run.next();
			_run.readLength();
			extensions = new Extensions(_run);
		}
	}

	public Version getVersion() {
		return version;
	}

	public CertificateSerialNumber getSerialNumber() {
		return serialNumber;
	}

	public AlgorithmIdentifier getSignature() {
		return signature;
	}

	public Name getIssuer() {
		return issuer;
	}

	public Validity getValidity() {
		return validity;
	}

	public Name getSubject() {
		return subject;
	}

	public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return subjectPublicKeyInfo;
	}

	public Extensions getExtensions() {
		return extensions;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		// Version and serial number share one line, each written through its toString.
		w.write(version + " " + serialNumber);
		w.newLine();
		signature.dump(w);
		w.newLine();
		w.write("issuer ");
		issuer.dump(w);
		w.newLine();
		validity.dump(w);
		w.newLine();
		w.write("subject ");
		subject.dump(w);
		w.newLine();
		subjectPublicKeyInfo.dump(w);
		if (issuerUniqueID != null) {
			w.newLine();
			w.write("issuer " + issuerUniqueID);
		}
		if (subjectUniqueID != null) {
			w.newLine();
			w.write("subject " + subjectUniqueID);
		}
		if (extensions != null) {
			w.newLine();
			extensions.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
