/*
 * Decodes the extension value as a SEQUENCE of up to two tagged integers and records each one
 * under its field name, in encoding order.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * PolicyConstraints ::= SEQUENCE {
 *      requireExplicitPolicy [0] SkipCerts OPTIONAL,
 *      inhibitPolicyMapping  [1] SkipCerts OPTIONAL }
 * SkipCerts ::= INTEGER (0..MAX)
 * </pre>
 */
public class PolicyConstraintsExtension extends Extension {

	public PolicyConstraintsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			// The low five bits of the current tag byte give the tag number, which picks the
			// label: 0x80 yields 0 and requireExplicitPolicy, while 0x81 or any other non-zero
			// number yields inhibitPolicyMapping.
			add((_run.get() & 0x1F) == 0 ? "requireExplicitPolicy" : "inhibitPolicyMapping", new INTEGER(_run));
		}
	}
}
