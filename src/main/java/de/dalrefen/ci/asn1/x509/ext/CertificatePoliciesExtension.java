/*
 * Opens the outer SEQUENCE and adds one PolicyInformation per element until its end is reached.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.PolicyInformation;

/**
 * <pre>
 * certificatePolicies ::= SEQUENCE SIZE (1..MAX) OF PolicyInformation
 * </pre>
 */
public class CertificatePoliciesExtension extends Extension {

	public CertificatePoliciesExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		// Each PolicyInformation moves the cursor past its own element, and only that moves the
		// loop toward end.
		while (_run.pos() < end) {
			add(new PolicyInformation(_run));
		}
	}
}
