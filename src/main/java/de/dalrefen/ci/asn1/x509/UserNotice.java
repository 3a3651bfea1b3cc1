/*
 * Parses the user-notice policy qualifier, in which both the notice reference and the explicit
 * text are optional, and turns it into rows or a dump. The code tells the two apart only by tag: a
 * SEQUENCE first means a notice reference. Anything left before the end is then read as the
 * explicit text string.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The qualifier of id-qt-unotice; DisplayText is any string type.
 * <pre>
 * UserNotice ::= SEQUENCE {
 *     noticeRef    NoticeReference OPTIONAL,
 *     explicitText DisplayText OPTIONAL }
 * NoticeReference ::= SEQUENCE {
 *     organization  DisplayText,
 *     noticeNumbers SEQUENCE OF INTEGER }
 * </pre>
 */
class UserNotice extends ANY implements PolicyQualifier {

	/**
	 * organization stays null when no notice reference was read, and noticeNumbers then stays
	 * empty; flatten relies on this null to decide whether to add the numbers row.
	 */
	AbstractString organization;
	List<INTEGER> noticeNumbers = new ArrayList<INTEGER>();
	AbstractString explicitText;

	UserNotice(Run _run) throws ParseException {
		super(_run, false);
		int end = ASN1.Factory.open(this, _run, 48);
		setEnd(end);
		// The position check keeps an empty UserNotice, whose end is reached at once, from peeking
		// at the tag of the next element.
		if (_run.pos() < end && _run.get() == 48) {
			ASN1.Factory.open(this, _run, 48);
			organization = AbstractString.generate(_run);
			// nEnd bounds the INTEGER list, so an empty SEQUENCE OF adds no numbers.
			int nEnd = ASN1.Factory.open(this, _run, 48);
			while (_run.pos() < nEnd) {
				noticeNumbers.add(new INTEGER(_run));
			}
		}
		if (_run.pos() < end) {
			explicitText = AbstractString.generate(_run);
		}
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		ValueHelper.row(rows, res, "unotice.organization", organization);
		if (organization != null) {
			StringBuilder sb = new StringBuilder();
			for (INTEGER n : noticeNumbers) {
				// Numbers are joined with ", ", so 1 and 3 give "1, 3"; an empty list still adds
				// the row, with the value "".
				sb.append(sb.length() == 0 ? "" : ", ").append(n.getValueAsString());
			}
			rows.add(new Pair(res.getString("unotice.numbers"), sb.toString()));
		}
		ValueHelper.row(rows, res, "unotice.text", explicitText);
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, organization, noticeNumbers, explicitText);
	}
}
