/*
 * Decodes the extension value as one INTEGER and adds it with a null label as the only entry.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * CRLNumber ::= INTEGER (0..MAX)
 * </pre>
 */
public class CRLNumberExtension extends Extension {

	public CRLNumberExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(null, new INTEGER(_run));
	}
}
