/*
 * Parses currency, amount and exponent through MonetaryLimitSyntax and adds that object as the
 * whole content of the extension.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.MonetaryLimitSyntax;

/**
 * <pre>
 * MonetaryLimitSyntax ::= SEQUENCE {
 *      currency PrintableString,
 *      amount   INTEGER,
 *      exponent INTEGER }
 * </pre>
 */
public class MonetaryLimitExtension extends Extension {

	public MonetaryLimitExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(new MonetaryLimitSyntax(_run));
	}
}
