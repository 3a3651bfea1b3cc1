/*
 * Decodes the extension value as a bare OCTET STRING and shows it under the label keyIdentifier;
 * the identifier bytes are not interpreted further.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * SubjectKeyIdentifier ::= KeyIdentifier
 * KeyIdentifier ::= OCTET STRING
 * </pre>
 */
public class SubjectKeyIdentifierExtension extends Extension {

	public SubjectKeyIdentifierExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add("keyIdentifier", new OCTETSTRING(_run));
	}
}
