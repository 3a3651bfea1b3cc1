/*
 * Decodes the extension value as an ICCSNSyntax octet string and adds that object as the sole
 * content.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.ICCSNSyntax;

/**
 * <pre>
 * ICCSNSyntax ::= OCTET STRING (SIZE(8..20))
 * </pre>
 */
public class ICCSNExtension extends Extension {

	public ICCSNExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(new ICCSNSyntax(_run));
	}
}
