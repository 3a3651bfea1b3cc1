/*
 * Parses admission data: an optional authority GeneralName followed by a SEQUENCE OF Admissions.
 * It flattens them into display rows under an admission header and dumps them through ValueHelper.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * AdmissionSyntax ::= SEQUENCE {
 *     admissionAuthority   GeneralName OPTIONAL,
 *     contentsOfAdmissions SEQUENCE OF Admissions }
 * </pre>
 */
public class AdmissionSyntax extends ANY implements Flattable, Dumpable {

	GeneralName admissionAuthority;
	List<Admissions> contentsOfAdmissions = new ArrayList<Admissions>();

	public AdmissionSyntax(Run _run) throws ParseException {
		super(_run, false);
		setEnd(ASN1.Factory.open(this, _run, 48));
		// The contents list is a SEQUENCE (48), so any other leading tag must be the optional
		// authority.
		if (_run.get() != 48) {
			admissionAuthority = GeneralName.Factory.generate(_run);
		}
		// The outer end set above is not used here; the inner SEQUENCE end bounds the Admissions
		// loop.
		int end = ASN1.Factory.open(this, _run, 48);
		while (_run.pos() < end) {
			contentsOfAdmissions.add(new Admissions(_run));
		}
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		// Header row: its label is looked up with the Admission OID key, and its value is empty.
		rows.add(new Pair(res.getString(OID.Admission), ""));
		ValueHelper.rows(rows, res.getString("admission.authority"), admissionAuthority, res, _short);
		// Each Admissions element appends its own rows after the authority rows.
		for (Admissions admissions : contentsOfAdmissions) {
			rows.addAll(admissions.flatten(res, _short));
		}
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, admissionAuthority, contentsOfAdmissions);
	}
}
