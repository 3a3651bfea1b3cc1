/*
 * Decodes the extension value as GeneralNames and adds that object as the whole content, without
 * making per-name entries here.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.GeneralNames;

/**
 * <pre>
 * CertificateIssuer ::= GeneralNames
 * </pre>
 */
public class CertificateIssuerExtension extends Extension {

	public CertificateIssuerExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(new GeneralNames(_run));
	}
}
