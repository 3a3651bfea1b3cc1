package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DeclarationOfMajoritySyntax;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * DeclarationOfMajoritySyntax ::= CHOICE {
 *      notYoungerThan   [0] IMPLICIT INTEGER,
 *      fullAgeAtCountry [1] IMPLICIT SEQUENCE { fullAge BOOLEAN DEFAULT TRUE, country PrintableString },
 *      dateOfBirth      [2] IMPLICIT GeneralizedTime }
 * </pre>
 */
public class DeclarationOfMajorityExtension extends Extension {

	public DeclarationOfMajorityExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		add(new DeclarationOfMajoritySyntax(_run));
	}
}
