package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class ASN1 {

	public static final class Factory {

		private static final String[] NAMES = { "EOC", "BOOLEAN", "INTEGER", "BIT STRING", "OCTET STRING", "NULL",
				"OBJECT IDENTIFIER", "ObjectDescriptor", "EXTERNAL", "REAL", "ENUMERATED", "EMBEDDED PDV", "UTF8String",
				"RELATIVE-OID", "TIME", "", "SEQUENCE", "SET", "NumericString", "PrintableString", "TeletexString",
				"VideotexString", "IA5String", "UTCTime", "GeneralizedTime", "GraphicString", "VisibleString",
				"GeneralString", "UniversalString", "CHARACTER STRING", "BMPString" };

		/**
		 * A readable name of the tag, e.g. "SEQUENCE", "INTEGER" or "[3]".
		 */
		public static String toString(byte _tag) {
			int number = _tag & 0x1F;
			if (isTagged(_tag)) {
				return "[" + number + "]";
			}
			if ((_tag & 0xC0) == 0 && number < NAMES.length) {
				return NAMES[number];
			}
			return "tag 0x" + Integer.toHexString(_tag & 0xFF);
		}

		/**
		 * True for a context-specific tag.
		 */
		public static boolean isTagged(byte _tag) {
			return (_tag & 0xC0) == 0x80;
		}

		/**
		 * Parses the universal types that callers show; anything else becomes a plain ANY.
		 */
		public static ANY generate(Run _run) throws ParseException {
			switch (_run.get()) {
			case 1:
				return new BOOLEAN(_run);
			case 2:
			case 10:
				return new INTEGER(_run);
			case 3:
				return new BITSTRING(_run);
			case 4:
				return new OCTETSTRING(_run);
			case 6:
				return new OBJECTIDENTIFIER(_run);
			case 23:
			case 24:
				return (ANY) Time.Factory.generate(_run);
			case 12:
			case 18:
			case 19:
			case 20:
			case 22:
			case 26:
			case 28:
			case 30:
				return AbstractString.generate(_run);
			default:
				return new ANY(_run, false);
			}
		}

		/**
		 * Reads the tag, which must be <code>_tag</code>, and the length of an element inside
		 * <code>_any</code>; returns the element's absolute end.
		 */
		public static int open(ANY _any, Run _run, int _tag) throws ParseException {
			if (_run.next() != (byte) _tag) {
				throw new ParseException(_any, toString((byte) _tag) + " expected at index " + _run.pos(), _run.pos());
			}
			int end = _run.readLength();
			return end + _run.pos();
		}

		/**
		 * Reads the tag of a primitive element and its length, moves the run past the content and
		 * returns the content's end; the content is read with getContent(). A
		 * universal tag other than the expected ones throws; a primitive context-specific tag (an
		 * IMPLICIT field) is taken as it is.
		 */
		static int readHeader(ANY _any, Run _run, byte... _expected) throws ParseException {
			byte tag = _run.next();
			// an IMPLICIT tag keeps the primitive form
			boolean ok = isTagged(tag) && (tag & 0x20) == 0;
			for (byte expected : _expected) {
				ok |= tag == expected;
			}
			if (!ok) {
				throw new ParseException(_any, toString(_expected[0]) + " expected at index " + _run.pos(), _run.pos());
			}
			int end = _run.readLength();
			end += _run.pos();
			_any.setEnd(end);
			_run.skip(end - _run.pos());
			return end;
		}
	}
}
