/*
 * Parses one Admissions entry: an optional [0] authority name, an optional [1] naming authority,
 * then a mandatory SEQUENCE OF ProfessionInfo. flatten builds rows from the two optional parts and
 * then appends every profession's own rows. dump passes all three to ValueHelper.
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
 * Admissions ::= SEQUENCE {
 *     admissionAuthority [0] EXPLICIT GeneralName OPTIONAL,
 *     namingAuthority    [1] EXPLICIT NamingAuthority OPTIONAL,
 *     professionInfos    SEQUENCE OF ProfessionInfo }
 * </pre>
 */
public class Admissions extends ANY implements Flattable, Dumpable {

	GeneralName admissionAuthority;
	NamingAuthority namingAuthority;
	List<ProfessionInfo> professionInfos = new ArrayList<ProfessionInfo>();

	public Admissions(Run _run) throws ParseException {
		super(_run, false);
		int end = ASN1.Factory.open(this, _run, 48);
		setEnd(end);
		// Each optional part is decoded only when ValueHelper.explicit accepts the [n] tag before
		// end. The [0] test must come before [1] to follow encoding order.
		if (ValueHelper.explicit(_run, end, 0)) {
			admissionAuthority = GeneralName.Factory.generate(_run);
		}
		if (ValueHelper.explicit(_run, end, 1)) {
			namingAuthority = new NamingAuthority(_run);
		}
		// end is reused here for the inner SEQUENCE, since the outer bound is no longer needed
		// once the optional parts are read.
		end = ASN1.Factory.open(this, _run, 48);
		while (_run.pos() < end) {
			professionInfos.add(new ProfessionInfo(_run));
		}
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		ValueHelper.rows(rows, res.getString("admission.authority"), admissionAuthority, res, _short);
		ValueHelper.rows(rows, res.getString("naming_authority"), namingAuthority, res, _short);
		// Profession rows follow the authority rows in list order.
		for (ProfessionInfo info : professionInfos) {
			rows.addAll(info.flatten(res, _short));
		}
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, admissionAuthority, namingAuthority, professionInfos);
	}
}
