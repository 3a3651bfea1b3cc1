/*
 * Reads a DNS name as an IA5String and gives its text as both the display name and a single row
 * with a null label.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * dNSName [2] IA5String
 * </pre>
 */
public class DNSName extends IA5String implements GeneralName {

	public DNSName(Run _run) throws ParseException {
		super(_run);
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		return Collections.singletonList(new Pair(null, getValue()));
	}

	public String getDisplayName() {
		return getValue();
	}
}
