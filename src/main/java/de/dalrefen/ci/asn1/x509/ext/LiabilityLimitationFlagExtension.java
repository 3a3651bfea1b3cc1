/*
 * Reads the extension value as one BOOLEAN and adds it with a null label as the only entry.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * LiabilityLimitationFlagSyntax ::= BOOLEAN
 * </pre>
 */
public class LiabilityLimitationFlagExtension extends Extension {

	public LiabilityLimitationFlagExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(null, new BOOLEAN(_run));
	}
}
