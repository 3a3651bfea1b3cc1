package de.dalrefen.ci;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

public class FlattableUtil {

	/**
	 * The pattern is the bundle's <code>dateformat.short</code> or <code>dateformat.long</code>.
	 */
	public static DateFormat newDateFormat(ResourceBundle res, boolean _short) {
		return new SimpleDateFormat(res.getString(_short ? "dateformat.short" : "dateformat.long"));
	}
}
