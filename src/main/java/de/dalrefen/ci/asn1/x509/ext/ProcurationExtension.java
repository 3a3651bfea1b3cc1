package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.ProcurationSyntax;

/**
 * <pre>
 * ProcurationSyntax ::= SEQUENCE {
 *      country            [1] EXPLICIT PrintableString OPTIONAL,
 *      typeOfSubstitution [2] EXPLICIT DirectoryString OPTIONAL,
 *      signingFor         [3] EXPLICIT SigningFor }
 * </pre>
 */
public class ProcurationExtension extends Extension {

	public ProcurationExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(new ProcurationSyntax(_run));
	}
}
