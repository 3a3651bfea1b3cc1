package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

/**
 * The limit of the transactions the certificate may be used for; read and shown as a MonetaryValue.
 * <pre>
 * MonetaryLimitSyntax ::= SEQUENCE {
 *     currency PrintableString (SIZE(3)),
 *     amount   INTEGER,
 *     exponent INTEGER }
 * </pre>
 */
public class MonetaryLimitSyntax extends MonetaryValue {

	public MonetaryLimitSyntax(Run _run) throws ParseException {
		super(_run, OID.MonetaryLimit);
	}
}
