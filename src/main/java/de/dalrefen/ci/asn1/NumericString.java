package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * NumericString, decoded as US-ASCII
 * </pre>
 */
public class NumericString extends CharString {

	public NumericString(Run _run) throws ParseException {
		super(_run, (byte) 18, "US-ASCII");
	}
}
