/*
 * An otherName GeneralName parsed as an AttributeTypeAndValue; its display name is the value's
 * string form.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

public class OtherName extends AttributeTypeAndValue implements GeneralName {
	
	public OtherName(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);
	}

	@Override
	public String getDisplayName() {
		return value.getValueAsString();
	}
}
