package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * ValidityModel ::= SEQUENCE {
 *      validityModelId   OBJECT IDENTIFIER,  -- chain model 1.3.6.1.4.1.8301.3.5.1, shell model .2
 *      validityModelInfo ANY DEFINED BY validityModelId OPTIONAL }
 * </pre>
 */
public class ValidityModelExtension extends Extension {

	public ValidityModelExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		add(null, new OBJECTIDENTIFIER(_run).getOID());
		if (_run.pos() < end) {
			add("validityModelInfo", new ANY(_run, false));
		}
	}
}
