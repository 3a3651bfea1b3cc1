package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * UniqueIdentifier ::= BIT STRING
 * </pre>
 */
public class UniqueIdentifier extends BITSTRING {

	/** The BIT STRING takes any context tag, so an IMPLICIT one needs nothing more. */
	public UniqueIdentifier(Run _run, boolean implicit) throws ParseException {
		super(_run);
	}
}
