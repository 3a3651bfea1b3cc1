/*
 * Reads the QcPDS statement info: an outer SEQUENCE of PdsLocation SEQUENCEs. Each url and its
 * language are stored one after the other in a single flat list, and location(i) joins them back
 * together. flatten gives one row per location, with the label only on the first. getText joins
 * all locations with commas.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * QcPDS: each URL of a PKI disclosure statement with its language.
 * <pre>
 * QcEuPDS ::= SEQUENCE SIZE (1..MAX) OF PdsLocation
 * PdsLocation ::= SEQUENCE { url IA5String, language PrintableString (SIZE(2)) }
 * </pre>
 */
public class PKIDisclosureStatement extends ANY implements StatementValue, Dumpable {

	/** url, language, url, language ... */
	List<CharString> locations = new ArrayList<CharString>();

	public PKIDisclosureStatement(Run _run) throws ParseException {
		super(_run, false);
		int end = ASN1.Factory.open(this, _run, 48);
		setEnd(end);
		while (_run.pos() < end) {
			// The end of each inner SEQUENCE is not kept; each location is read as exactly a url
			// followed by a language, and those two reads are what move pos towards end.
			ASN1.Factory.open(this, _run, 48);
			locations.add(new IA5String(_run));
			locations.add(new PrintableString(_run));
		}
	}

	/**
	 * i must be the even index of a url, with its language at i + 1: url "u" and language "de"
	 * give "u (de)".
	 */
	private String location(int i) {
		return locations.get(i).getValue() + " (" + locations.get(i + 1).getValue() + ")";
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		for (int i = 0; i < locations.size(); i += 2) {
			// Rows after the first carry a null label, so two locations give rows at i = 0
			// (labelled) and i = 2 (unlabelled).
			rows.add(new Pair(i == 0 ? res.getString("0.4.0.1862.1.5") : null, location(i)));
		}
		return rows;
	}

	@Override
	public Pair getPair(ResourceBundle res) {
		return new Pair(res.getString("0.4.0.1862.1.5"), getText());
	}

	@Override
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < locations.size(); i += 2) {
			// No locations give an empty string; a second location is preceded by ", ".
			sb.append(i == 0 ? "" : ", ").append(location(i));
		}
		return sb.toString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, locations);
	}
}
