/*
 * Parses a pair of Time values, notBefore then notAfter, from a SEQUENCE and exposes them either
 * as Dates or as Time objects. flatten formats both values with one date format from
 * FlattableUtil. When a Time yields no Date, flatten shows its encoded text instead. dump writes
 * both values through their toString.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * Validity ::= SEQUENCE {
 *      notBefore      Time,
 *      notAfter       Time }
 * </pre>
 * Also the attribute certificate's AttCertValidityPeriod (two GeneralizedTimes).
 */
public class Validity extends ANY implements Flattable, Dumpable {

	private final Time notBefore;

	private final Time notAfter;

	public Validity(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// Order matters: the first Time read from the shared cursor is notBefore and the second is
		// notAfter.
		notBefore = Time.Factory.generate(_run);
		notAfter = Time.Factory.generate(_run);
	}

	/**
	 * This may return null, because a Time can give no date, as format below allows for; the same
	 * holds for getNotAfter.
	 */
	public Date getNotBefore() {
		return notBefore.getDate();
	}

	public Date getNotAfter() {
		return notAfter.getDate();
	}

	public Time getNotBeforeTime() {
		return notBefore;
	}

	public Time getNotAfterTime() {
		return notAfter;
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		// A single formatter serves both rows, so the two dates read alike.
		DateFormat f = FlattableUtil.newDateFormat(res, false);
		return Arrays.asList(new Pair(res.getString("general.validfrom"), format(f, notBefore)),
				new Pair(res.getString("general.validto"), format(f, notAfter)));
	}

	/** The date, or the encoded text when it gives no date. */
	private static String format(DateFormat f, Time t) {
		// A Time without a usable date falls back to its raw value string instead of formatting
		// null.
		return t.getDate() != null ? f.format(t.getDate()) : t.getValueAsString();
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write("notBefore " + notBefore);
		w.newLine();
		w.write("notAfter " + notAfter);
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
