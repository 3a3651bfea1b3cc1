package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * DirectoryString ::= CHOICE {
 *     teletexString   TeletexString,
 *     printableString PrintableString,
 *     universalString UniversalString,
 *     utf8String      UTF8String,
 *     bmpString       BMPString }
 * </pre>
 */
public interface DirectoryString {

	final class Factory {

		private Factory() {
		}

		/**
		 * The string of the type the tag at the cursor chooses.
		 */
		public static CharString createDirectoryString(Run _run) throws ParseException {
			byte tag = _run.get();
			if (tag != 12 && tag != 19 && tag != 20 && tag != 28 && tag != 30) {
				throw new ParseException(null, "DirectoryString expected at index " + _run.pos(), _run.pos());
			}
			return (CharString) AbstractString.generate(_run);
		}
	}
}
