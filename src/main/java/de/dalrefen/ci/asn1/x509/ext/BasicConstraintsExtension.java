/*
 * Reads cA and the optional path length from a SEQUENCE that may be empty. A cA entry is added in
 * every case.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * BasicConstraints ::= SEQUENCE {
 *      cA                BOOLEAN DEFAULT FALSE,
 *      pathLenConstraint INTEGER (0..MAX) OPTIONAL }
 * </pre>
 */
public class BasicConstraintsExtension extends Extension {

	public BasicConstraintsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		// cA is false unless a BOOLEAN (tag 1) comes first and holds true; short-circuiting leaves
		// a leading INTEGER unread for pathLenConstraint.
		add("cA", _run.pos() < end && _run.get() == 1 && new BOOLEAN(_run).getValue());
		// Whatever remains after the cA check is read as the path length.
		if (_run.pos() < end) {
			add("pathLenConstraint", new INTEGER(_run));
		}
	}
}
