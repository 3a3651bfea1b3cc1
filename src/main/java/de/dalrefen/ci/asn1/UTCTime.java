/*
 * Keeps a UTCTime as US-ASCII text and builds a Date from it only when asked.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * <pre>
 * UTCTime: YYMMDDhhmm[ss](Z|+hhmm|-hhmm); YY below 50 is 20YY, else 19YY (RFC 5280)
 * </pre>
 */
public class UTCTime extends ANY implements Time, Dumpable {

	private final String value;

	public UTCTime(Run _run) throws ParseException {
		super(_run, false);
		ASN1.Factory.readHeader(this, _run, (byte) 23);
		value = new String(getContent(), StandardCharsets.US_ASCII);
	}

	public Date getDate() {
		// Two-digit years below 50 get the prefix 20 and all others 19, e.g. 49 gets 20 and 50
		// gets 19. Non-digit leading characters throw NumberFormatException.
		int yy = Integer.parseInt(value.substring(0, 2));
		return Time.Factory.parse((yy < 50 ? "20" : "19") + value, "yyyyMMddHHmmss");
	}

	@Override
	public String getValueAsString() {
		return value;
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
