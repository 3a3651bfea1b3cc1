package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * PrintableString, decoded as US-ASCII
 * </pre>
 */
public class PrintableString extends CharString {

	public PrintableString(Run _run) throws ParseException {
		super(_run, (byte) 19, "US-ASCII");
	}
}
