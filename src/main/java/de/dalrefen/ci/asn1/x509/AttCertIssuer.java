/*
 * Parses an attribute certificate issuer in either form. v1Form is plain GeneralNames. v2Form is
 * an implicitly tagged SEQUENCE holding optional names and an optional base certificate ID; its
 * remaining content is skipped. Names and the ID feed flatten and dump.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * AttCertIssuer ::= CHOICE {
 *      v1Form   GeneralNames,
 *      v2Form   [0] IMPLICIT V2Form }
 * V2Form ::= SEQUENCE {
 *      issuerName            GeneralNames  OPTIONAL,
 *      baseCertificateID     [0] IssuerSerial  OPTIONAL,
 *      objectDigestInfo      [1] ObjectDigestInfo  OPTIONAL }
 * </pre>
 * (The objectDigestInfo is skipped.)
 */
public class AttCertIssuer extends ANY implements Flattable, Dumpable {

	private GeneralNames issuerName;

	private IssuerSerial baseCertificateID;

	public AttCertIssuer(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.get();
		// Only a context tag with number 0 selects v2Form; any other tag is parsed as v1Form
		// GeneralNames, whose end becomes this element's end.
		if (!(ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0)) {
			issuerName = new GeneralNames(_run);
			setEnd(_run.pos());
			return;
		}
		// The [0] tag is consumed by hand, and end becomes absolute: the content length plus the
		// position after the length bytes.
		_run.next();
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// Inside v2Form the issuer names are an untagged SEQUENCE, so they come first when
		// present.
		if (_run.pos() < end && _run.get() == 48) {
			issuerName = new GeneralNames(_run);
		}
		if (ValueHelper.isTagged(_run, end, 0)) {
			baseCertificateID = new IssuerSerial(_run);
		}
		// Skipping to end passes over objectDigestInfo or anything else unread, so the next parser
		// starts after this element.
		_run.skip(end - _run.pos());
	}

	/** The issuer's names, or null. */
	public GeneralNames getIssuer() {
		return issuerName;
	}

	public Name getName() {
		// Both name getters return null whenever no names were parsed, which in v2Form means only
		// a base certificate ID or nothing at all.
		return issuerName == null ? null : issuerName.getName();
	}

	public String getDisplayName() {
		return issuerName == null ? null : issuerName.getDisplayName();
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		if (issuerName != null) {
			pairs.addAll(issuerName.flatten(res, _short));
		}
		if (baseCertificateID != null) {
			pairs.addAll(baseCertificateID.flatten(res, _short));
		}
		return pairs;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		// Only the two parsed parts are dumped, each on its own line and in encoding order; null
		// parts are skipped.
		for (Subject s : new Subject[] { issuerName, baseCertificateID }) {
			if (s != null) {
				w.newLine();
				s.dump(w);
			}
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
