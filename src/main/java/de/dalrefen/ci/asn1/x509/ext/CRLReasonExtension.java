package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * CRLReason ::= ENUMERATED {
 *      unspecified (0), keyCompromise (1), cACompromise (2), affiliationChanged (3),
 *      superseded (4), cessationOfOperation (5), certificateHold (6), removeFromCRL (8),
 *      privilegeWithdrawn (9), aACompromise (10) }
 * </pre>
 */
public class CRLReasonExtension extends Extension {

	public CRLReasonExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(null, "reason." + new INTEGER(_run).getValue());
	}
}
