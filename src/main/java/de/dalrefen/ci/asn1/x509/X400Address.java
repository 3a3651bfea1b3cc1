package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * x400Address [3] ORAddress
 * </pre>
 */
public class X400Address extends UndecodedName {

	public X400Address(Run _run) throws ParseException {
		super(_run);
	}
}
