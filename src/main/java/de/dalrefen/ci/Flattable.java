package de.dalrefen.ci;

import java.util.List;
import java.util.ResourceBundle;

/**
 * Shows a parsed object as label/value rows; labels come from the bundle
 * <code>de.dalrefen.ci.Flattable</code>.
 */
public interface Flattable {

	public List<Pair> flatten(ResourceBundle res, boolean _short);

	/**
	 * One row. <code>Pair(null, null)</code> is a blank separator row.
	 */
	public static class Pair {

		public final String label;

		public final String value;

		public Pair(String _label, String _value) {
			label = _label;
			value = _value;
		}

		/**
		 * The label padded to <code>_indent</code> characters, then the value.
		 */
		public String toString(int _indent) {
			StringBuilder sb = new StringBuilder(label == null ? "" : label);
			while (sb.length() < _indent) {
				sb.append(' ');
			}
			if (value != null) {
				sb.append("  ").append(value);
			}
			return sb.toString();
		}

		@Override
		public String toString() {
			return toString(0);
		}
	}
}
