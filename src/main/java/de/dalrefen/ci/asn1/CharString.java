package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

/**
 * The character string types, e.g. the choices of a DirectoryString.
 */
public abstract class CharString extends AbstractString {

	protected CharString(Run _run, byte _tag, String _charsetName) throws ParseException {
		super(_run, _tag, _charsetName);
	}
}
