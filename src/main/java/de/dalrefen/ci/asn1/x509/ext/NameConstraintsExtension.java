package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.GeneralName;

/**
 * <pre>
 * NameConstraints ::= SEQUENCE {
 *      permittedSubtrees [0] GeneralSubtrees OPTIONAL,
 *      excludedSubtrees  [1] GeneralSubtrees OPTIONAL }
 * GeneralSubtrees ::= SEQUENCE SIZE (1..MAX) OF GeneralSubtree
 * GeneralSubtree ::= SEQUENCE {
 *      base    GeneralName,
 *      minimum [0] BaseDistance DEFAULT 0,
 *      maximum [1] BaseDistance OPTIONAL }
 * </pre>
 */
public class NameConstraintsExtension extends Extension {

	public NameConstraintsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			String key = (_run.get() & 0x1F) == 0 ? "permittedSubtrees" : "excludedSubtrees";
			int trees = open(_run, _run.get());
			while (_run.pos() < trees) {
				int tree = open(_run, 48);
				add(key, GeneralName.Factory.generate(_run));
				while (_run.pos() < tree) {
					add((_run.get() & 0x1F) == 0 ? "minimum" : "maximum", new INTEGER(_run));
				}
			}
		}
	}
}
