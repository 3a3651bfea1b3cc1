/*
 * Base for the string types. The constructor reads a primitive element whose tag must be the given
 * one or an IMPLICIT context tag, decodes the content once with the named charset and keeps the
 * text. generate looks at the tag byte at the cursor without moving it, so the chosen subclass
 * reads that tag itself.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A string type, decoded in its own character set.
 */
public abstract class AbstractString extends ANY implements Dumpable {

	private final String value;

	protected AbstractString(Run _run, byte _tag, String _charsetName) throws ParseException {
		super(_run, false);
		// This must run before getContent, because it sets the end that getContent reads up to.
		ASN1.Factory.readHeader(this, _run, _tag);
		value = new String(getContent(), Charset.forName(_charsetName));
	}

	/**
	 * Picks the string type by the tag at the cursor.
	 */
	public static AbstractString generate(Run _run) throws ParseException {
		switch (_run.get()) {
		case 12:
			return new UTF8String(_run);
		case 18:
			return new NumericString(_run);
		case 19:
			return new PrintableString(_run);
		case 20:
			return new TeletexString(_run);
		case 22:
			return new IA5String(_run);
		case 26:
			return new VisibleString(_run);
		case 28:
			return new UniversalString(_run);
		case 30:
			return new BMPString(_run);
		default:
			throw new ParseException(null, "string expected at index " + _run.pos(), _run.pos());
		}
	}

	public String getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return value;
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
