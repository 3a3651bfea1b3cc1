package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * VisibleString, decoded as US-ASCII
 * </pre>
 */
public class VisibleString extends CharString {

	public VisibleString(Run _run) throws ParseException {
		super(_run, (byte) 26, "US-ASCII");
	}
}
