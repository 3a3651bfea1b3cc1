package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * IA5String, decoded as US-ASCII
 * </pre>
 */
public class IA5String extends CharString {

	public IA5String(Run _run) throws ParseException {
		super(_run, (byte) 22, "US-ASCII");
	}
}
