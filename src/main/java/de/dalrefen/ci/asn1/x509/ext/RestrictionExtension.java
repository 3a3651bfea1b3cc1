/*
 * Decodes the extension value as a single RestrictionSyntax, a directory string, and adds it as
 * the extension's only shown child.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.RestrictionSyntax;

/**
 * <pre>
 * RestrictionSyntax ::= DirectoryString (SIZE(1..1024))
 * </pre>
 */
public class RestrictionExtension extends Extension {

	public RestrictionExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(new RestrictionSyntax(_run));
	}
}
