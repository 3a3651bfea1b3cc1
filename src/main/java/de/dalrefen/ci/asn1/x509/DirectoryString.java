package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BMPString;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;
import de.dalrefen.ci.asn1.TeletexString;
import de.dalrefen.ci.asn1.UTF8String;
import de.dalrefen.ci.asn1.UniversalString;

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
			switch (_run.get()) {
			case 12:
				return new UTF8String(_run);
			case 19:
				return new PrintableString(_run);
			case 20:
				return new TeletexString(_run);
			case 28:
				return new UniversalString(_run);
			case 30:
				return new BMPString(_run);
			default:
				throw new ParseException(null, "DirectoryString expected at index " + _run.pos(), _run.pos());
			}
		}
	}
}
