/*
 * Reads a SEQUENCE with two optional explicitly tagged fields, [1] country and [2]
 * typeOfSubstitution, and a required [3] signingFor. signingFor is either an IssuerSerial or a
 * GeneralName. flatten emits a header row with an empty value, then one row per field, then the
 * signingFor rows. dump hands all three fields to ValueHelper.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * ProcurationSyntax ::= SEQUENCE {
 *     country            [1] EXPLICIT PrintableString (SIZE(2)) OPTIONAL,
 *     typeOfSubstitution [2] EXPLICIT DirectoryString (SIZE(1..128)) OPTIONAL,
 *     signingFor         [3] EXPLICIT SigningFor }
 * SigningFor ::= CHOICE { thirdPerson GeneralName, certRef IssuerSerial }
 * </pre>
 */
public class ProcurationSyntax extends ANY implements Flattable, Dumpable {

	PrintableString country;
	CharString typeOfSubstitution;
	SigningFor signingFor;

	public ProcurationSyntax(Run _run) throws ParseException {
		super(_run, false);
		int end = ASN1.Factory.open(this, _run, 48);
		setEnd(end);
		// When explicit reports the [1] tag, the country is read; otherwise it stays null and the
		// same element is checked for [2].
		if (ValueHelper.explicit(_run, end, 1)) {
			country = new PrintableString(_run);
		}
		if (ValueHelper.explicit(_run, end, 2)) {
			typeOfSubstitution = DirectoryString.Factory.createDirectoryString(_run);
		}
		// The result is ignored: signingFor is read next whether or not the [3] tag was reported.
		ValueHelper.explicit(_run, end, 3);
		// A peeked SEQUENCE tag means certRef and is read as an IssuerSerial; any other tag goes
		// to GeneralName.Factory as thirdPerson.
		signingFor = _run.get() == 48 ? new IssuerSerial(_run) : GeneralName.Factory.generate(_run);
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		// Header row labelled by the procuration OID key, with an empty value.
		rows.add(new Pair(res.getString(OID.Procuration), ""));
		ValueHelper.row(rows, res, "procuration.country", country);
		ValueHelper.row(rows, res, "procuration.typeOfSubstitution", typeOfSubstitution);
		// The signingFor rows are grouped under their own label and follow the _short flag.
		ValueHelper.rows(rows, res.getString("procuration.signingFor"), signingFor, res, _short);
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, country, typeOfSubstitution, signingFor);
	}
}
