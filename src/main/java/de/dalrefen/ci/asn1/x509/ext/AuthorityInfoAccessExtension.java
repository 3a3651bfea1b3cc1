/*
 * Reads the outer SEQUENCE and, for each AccessDescription in it, the access-method OID and the
 * location name. It adds one entry per description, keyed by the OID string.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.GeneralName;

/**
 * <pre>
 * AuthorityInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
 * AccessDescription ::= SEQUENCE {
 *      accessMethod   OBJECT IDENTIFIER,
 *      accessLocation GeneralName }
 * </pre>
 */
public class AuthorityInfoAccessExtension extends Extension {

	public AuthorityInfoAccessExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			// The end of the inner SEQUENCE is not kept, so the loop relies on the OID and the
			// GeneralName consuming exactly that element's contents.
			open(_run, 48);
			add(new OBJECTIDENTIFIER(_run).getOID(), GeneralName.Factory.generate(_run));
		}
	}
}
