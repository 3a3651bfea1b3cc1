package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <pre>
 * Time ::= CHOICE {
 *      utcTime        UTCTime,
 *      generalTime    GeneralizedTime }
 * </pre>
 */
public interface Time {

	/**
	 * The point in time, or null when the text cannot be read.
	 */
	public Date getDate();

	public String getValueAsString();

	public final class Factory {

		public static Time generate(Run _run) throws ParseException {
			if (_run.get() == 23) {
				return new UTCTime(_run);
			}
			return new GeneralizedTime(_run);
		}

		/**
		 * Parses <code>_text</code> with the pattern after cutting fractions of seconds; "Z" or an
		 * offset "+hhmm" / "-hhmm" gives the zone, no zone means local time.
		 */
		static Date parse(String _text, String _pattern) {
			String s = _text.replaceAll("[.,][0-9]+", "");
			SimpleDateFormat format = new SimpleDateFormat(_pattern);
			if (s.endsWith("Z")) {
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				s = s.substring(0, s.length() - 1);
			} else if (s.length() > 5 && (s.charAt(s.length() - 5) == '+' || s.charAt(s.length() - 5) == '-')) {
				format.setTimeZone(TimeZone.getTimeZone("GMT" + s.substring(s.length() - 5)));
				s = s.substring(0, s.length() - 5);
			}
			if (s.length() < _pattern.length()) {
				// seconds (or minutes) left out
				format.applyPattern(_pattern.substring(0, s.length()));
			}
			format.setLenient(false);
			try {
				return format.parse(s);
			} catch (java.text.ParseException ex) {
				return null;
			}
		}
	}
}
