package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * UniversalString, decoded as UTF-32BE
 * </pre>
 */
public class UniversalString extends CharString {

	public UniversalString(Run _run) throws ParseException {
		super(_run, (byte) 28, "UTF-32BE");
	}
}
