package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * The AlgorithmIdentifier of a signature.
 */
public class SignatureAlgorithmIdentifier extends AlgorithmIdentifier {

	public SignatureAlgorithmIdentifier(Run _run) throws ParseException {
		super(_run);
	}
}
