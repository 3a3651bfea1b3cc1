package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AdmissionSyntax;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * AdmissionSyntax ::= SEQUENCE {
 *      admissionAuthority   GeneralName OPTIONAL,
 *      contentsOfAdmissions SEQUENCE OF Admissions }
 * </pre>
 */
public class AdmissionExtension extends Extension {

	public AdmissionExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(new AdmissionSyntax(_run));
	}
}
