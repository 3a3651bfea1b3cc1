package de.dalrefen.ci.asn1;

/**
 * A parse failure of the element <code>_any</code>; the error offset is the index in the source
 * where it was found.
 */
public class ParseException extends java.text.ParseException {

	private static final long serialVersionUID = 1L;

	public ParseException(ANY _any, String _message, int _index) {
		super(_message, _index);
	}

	public ParseException(String _message) {
		this(null, _message, -1);
	}
}
