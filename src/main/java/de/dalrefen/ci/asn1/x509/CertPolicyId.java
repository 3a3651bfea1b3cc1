/*
 * Reads a certificate policy identifier; all parsing and access come from the object identifier it
 * extends.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * CertPolicyId ::= OBJECT IDENTIFIER
 * </pre>
 */
public class CertPolicyId extends OBJECTIDENTIFIER {

	public CertPolicyId(Run _run) throws ParseException {
		super(_run);
	}
}
