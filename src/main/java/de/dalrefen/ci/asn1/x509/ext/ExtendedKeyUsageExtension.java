/*
 * Reads the SEQUENCE of key-purpose OIDs and adds each one as its OID string with a null label,
 * keeping the encoded order.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId
 * KeyPurposeId ::= OBJECT IDENTIFIER
 * </pre>
 */
public class ExtendedKeyUsageExtension extends Extension {

	public ExtendedKeyUsageExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			add(null, new OBJECTIDENTIFIER(_run).getOID());
		}
	}
}
