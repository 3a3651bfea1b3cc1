/*
 * Decodes the extension value as one DirectoryString from the cursor and adds it as the sole
 * entry, with a null label.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DirectoryString;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * AdditionalInformationSyntax ::= DirectoryString (SIZE(1..2048))
 * </pre>
 */
public class AdditionalInformationExtension extends Extension {

	public AdditionalInformationExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		// The DirectoryString factory reads the value straight from the cursor, without first
		// opening any enclosing element here.
		add(null, DirectoryString.Factory.createDirectoryString(_run));
	}
}
