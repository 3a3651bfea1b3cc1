/*
 * Decodes a SEQUENCE of directory attributes, parsing one Attribute after another until the read
 * position reaches the end offset of the opened sequence, and adds each in order.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * SubjectDirectoryAttributes ::= SEQUENCE SIZE (1..MAX) OF Attribute
 * </pre>
 */
public class SubjectDirectoryAttributesExtension extends Extension {

	public SubjectDirectoryAttributesExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			add(new Attribute(_run));
		}
	}
}
