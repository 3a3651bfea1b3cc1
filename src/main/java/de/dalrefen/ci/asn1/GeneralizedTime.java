/*
 * Keeps a GeneralizedTime as US-ASCII text and turns it into a Date only when asked.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * <pre>
 * GeneralizedTime: YYYYMMDDhh[mm[ss[.fff]]](Z|+hhmm|-hhmm)?
 * </pre>
 */
public class GeneralizedTime extends ANY implements Time, Dumpable {

	private final String value;

	public GeneralizedTime(Run _run) throws ParseException {
		super(_run, false);
		ASN1.Factory.readHeader(this, _run, (byte) 24);
		value = new String(getContent(), StandardCharsets.US_ASCII);
	}

	public Date getDate() {
		// The shared parser removes fractions and the zone and shortens the pattern to fit the
		// text, so text without seconds is parsed with yyyyMMddHHmm; text it cannot read gives
		// null.
		return Time.Factory.parse(value, "yyyyMMddHHmmss");
	}

	@Override
	public String getValueAsString() {
		return value;
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
