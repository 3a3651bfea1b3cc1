/*
 * Parses the generation date into CertGenerationDateSyntax, keeps it for getDate, and adds it as
 * the content of the extension.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CertGenerationDateSyntax;
import de.dalrefen.ci.asn1.x509.Extension;

import java.util.Date;

/**
 * <pre>
 * DateOfCertGenSyntax ::= GeneralizedTime
 * </pre>
 */
public class CertGenerationDateExtension extends Extension {

	private CertGenerationDateSyntax date;

	public CertGenerationDateExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		date = new CertGenerationDateSyntax(_run);
		add(date);
	}

	public Date getDate() {
		// Returns null while the date field is unset, so callers must check before use.
		return date == null ? null : date.getDate();
	}
}
