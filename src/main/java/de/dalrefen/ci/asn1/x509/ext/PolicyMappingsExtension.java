/*
 * Decodes a SEQUENCE of policy pairs, adding each issuer-domain OID and then its subject-domain
 * OID as labelled dotted strings, so the pairs appear in encoding order.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * PolicyMappings ::= SEQUENCE SIZE (1..MAX) OF SEQUENCE {
 *      issuerDomainPolicy  CertPolicyId,
 *      subjectDomainPolicy CertPolicyId }
 * </pre>
 */
public class PolicyMappingsExtension extends Extension {

	public PolicyMappingsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			// 48 is 0x30, the SEQUENCE tag; the pair's end offset is not kept, so each pair has to
			// hold exactly the two OIDs read below for the outer loop to stay in step.
			open(_run, 48);
			add("issuerDomainPolicy", new OBJECTIDENTIFIER(_run).getOID());
			add("subjectDomainPolicy", new OBJECTIDENTIFIER(_run).getOID());
		}
	}
}
