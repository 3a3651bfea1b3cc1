/*
 * Parses a holder sequence whose three optional parts are told apart by context tags 0, 1 and 2,
 * each tested with ValueHelper.isTagged against the sequence end. Display and name lookups prefer
 * the entity names and fall back to the issuer-serial. A certificate matches if either part
 * matches it, and the digest info is only kept for dump.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * Holder ::= SEQUENCE {
 *      baseCertificateID   [0] IssuerSerial OPTIONAL,
 *      entityName          [1] GeneralNames OPTIONAL,
 *      objectDigestInfo    [2] ObjectDigestInfo OPTIONAL }
 * </pre>
 * (IMPLICIT tags; the objectDigestInfo is kept undecoded.)
 */
public class Holder extends ANY implements Subject {

	private IssuerSerial baseCertificateID;

	private GeneralNames entityName;

	private ANY objectDigestInfo;

	public Holder(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// Each part is looked for once, in the order 0, 1, 2.
		if (ValueHelper.isTagged(_run, end, 0)) {
			baseCertificateID = new IssuerSerial(_run);
		}
		if (ValueHelper.isTagged(_run, end, 1)) {
			// The [1] tag replaces the SEQUENCE tag, hence implicit is true.
			entityName = new GeneralNames(_run, true);
		}
		if (ValueHelper.isTagged(_run, end, 2)) {
			// The digest info is kept as an opaque element.
			objectDigestInfo = new ANY(_run, false);
		}
	}

	public IssuerSerial getIssuerSerial() {
		return baseCertificateID;
	}

	public GeneralNames getEntityName() {
		return entityName;
	}

	/** The entity name, else the base certificate's issuer, else null. */
	private Subject first() {
		return entityName != null ? entityName : baseCertificateID;
	}

	public String getDisplayName() {
		return first() == null ? null : first().getDisplayName();
	}

	public Name getName() {
		return first() == null ? null : first().getName();
	}

	public boolean matches(FlatCertificate _certificate) {
		// && binds tighter than ||, so this is true when either present part matches the
		// certificate.
		return baseCertificateID != null && baseCertificateID.matches(_certificate) || entityName != null
				&& entityName.matches(_certificate);
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		// flatten lists the entity names before the issuer-serial, while dump writes them in the
		// reverse order.
		for (Subject s : new Subject[] { entityName, baseCertificateID }) {
			if (s != null) {
				pairs.addAll(s.flatten(res, _short));
			}
		}
		return pairs;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		for (Subject s : new Subject[] { baseCertificateID, entityName }) {
			if (s != null) {
				w.newLine();
				s.dump(w);
			}
		}
		if (objectDigestInfo != null) {
			w.newLine();
			// The digest info is written through its own toString.
			w.write("objectDigestInfo " + objectDigestInfo);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
