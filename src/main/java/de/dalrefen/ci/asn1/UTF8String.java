package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * UTF8String, decoded as UTF-8
 * </pre>
 */
public class UTF8String extends CharString {

	public UTF8String(Run _run) throws ParseException {
		super(_run, (byte) 12, "UTF-8");
	}
}
