package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * <pre>
 * BMPString, decoded as UTF-16BE
 * </pre>
 */
public class BMPString extends CharString {

	public BMPString(Run _run) throws ParseException {
		super(_run, (byte) 30, "UTF-16BE");
	}
}
