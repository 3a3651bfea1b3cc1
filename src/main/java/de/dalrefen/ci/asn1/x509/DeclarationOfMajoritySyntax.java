/*
 * Parses one of three alternatives of a declaration of majority, chosen by the context tag at the
 * cursor, into the fields it fills; the rest stay null. flatten emits a heading row and then rows
 * only for the set fields, and dump hands all four fields to ValueHelper.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * DeclarationOfMajoritySyntax ::= CHOICE {
 *     notYoungerThan   [0] IMPLICIT INTEGER,
 *     fullAgeAtCountry [1] IMPLICIT SEQUENCE {
 *         fullAge BOOLEAN DEFAULT TRUE,
 *         country PrintableString (SIZE(2)) },
 *     dateOfBirth      [2] IMPLICIT GeneralizedTime }
 * </pre>
 */
public class DeclarationOfMajoritySyntax extends ANY implements Flattable, Dumpable {

	INTEGER notYoungerThan;
	BOOLEAN fullAge;
	PrintableString country;
	GeneralizedTime dateOfBirth;

	public DeclarationOfMajoritySyntax(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.get();
		// get peeks at the tag without moving the cursor; only context tags 0 to 2 pass this
		// check.
		if (!ASN1.Factory.isTagged(tag) || (tag & 0x1F) > 2) {
			throw new ParseException(this, "[0], [1] or [2] expected at index " + _run.pos(), _run.pos());
		}
		// The check above limits the low five bits to 0..2, so the low four bits give the same
		// choice: 0x80 reads the integer, 0xA1 the sequence, and 0x82 the birth date.
		if ((tag & 0x0F) == 0) {
			notYoungerThan = new INTEGER(_run);
		} else if ((tag & 0x0F) == 1) {
			// For [1] the sequence tag and length are consumed, and its members are read straight
			// from the content.
			_run.next();
			_run.readLength();
			// fullAge is optional, so it is read only when the next tag is 1, the universal
			// BOOLEAN tag; otherwise it stays null.
			if (_run.get() == 1) {
				fullAge = new BOOLEAN(_run);
			}
			country = new PrintableString(_run);
		} else {
			dateOfBirth = new GeneralizedTime(_run);
		}
		// The end comes from the cursor after the chosen alternative.
		setEnd(_run.pos());
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		rows.add(new Pair(res.getString(OID.DeclarationOfMajority), ""));
		ValueHelper.row(rows, res, "majority.notYoungerThan", notYoungerThan);
		if (country != null) {
			// A null fullAge stands for the default TRUE, so this row shows true unless false was
			// encoded; it appears only for the country alternative.
			rows.add(new Pair(res.getString("majority.fullAge"), String.valueOf(fullAge == null || fullAge.getValue())));
		}
		ValueHelper.row(rows, res, "majority.country", country);
		if (dateOfBirth != null) {
			rows.add(new Pair(res.getString("majority.dateOfBirth"), FlattableUtil.newDateFormat(res, true).format(dateOfBirth.getDate())));
		}
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, notYoungerThan, fullAge, country, dateOfBirth);
	}
}
