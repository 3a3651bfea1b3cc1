/*
 * An rfc822Name GeneralName parsed as an IA5String; its text value serves as display name, as
 * toString content and as the single unlabelled pair returned by flatten.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class RFC822Name extends IA5String implements GeneralName {
	
	public RFC822Name(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		return Arrays.asList( new Flattable.Pair(null, getValue()) );
	}

	@Override
	public String toString() {
		return "RFC822Name["+getValue()+"]";
	}

	@Override
	public String getDisplayName() {
		return getValue();
	}
	
}
