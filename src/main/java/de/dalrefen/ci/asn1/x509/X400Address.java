/*
 * Reads the x400Address choice of a GeneralName through ORAddress parsing and shows its value
 * string both as the display name and as one row with a null label.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * x400Address [3] ORAddress
 * </pre>
 */
public class X400Address extends ORAddress implements GeneralName {

	public X400Address(Run _run) throws ParseException {
		super(_run);
	}

	public String getDisplayName() {
		return getValueAsString();
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		return Collections.singletonList(new Pair(null, getValueAsString()));
	}
}
