package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * TeletexString, decoded as ISO-8859-1
 * </pre>
 */
public class TeletexString extends CharString {

	public TeletexString(Run _run) throws ParseException {
		super(_run, (byte) 20, "ISO-8859-1");
	}
}
