package de.dalrefen.ci;

public class Hex {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Two upper-case hex digits, e.g. "0A".
	 */
	public static String hexify(byte _b) {
		return new String(new char[] { DIGITS[(_b >> 4) & 0x0F], DIGITS[_b & 0x0F] });
	}

	/**
	 * Hex pairs separated by blanks, e.g. "00 FF".
	 */
	public static String hexify(byte[] _bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : _bytes) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(hexify(b));
		}
		return sb.toString();
	}

	/**
	 * Replaces the first occurrence of <code>_what</code> only.
	 */
	public static String replace(String _s, String _what, String _with) {
		int i = _s.indexOf(_what);
		if (i < 0) {
			return _s;
		}
		return _s.substring(0, i) + _with + _s.substring(i + _what.length());
	}
}
