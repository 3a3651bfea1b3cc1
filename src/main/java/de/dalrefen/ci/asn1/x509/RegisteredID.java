/*
 * A registeredID GeneralName parsed as an OBJECTIDENTIFIER; the display name and flatten both use
 * getOID, while toString and dump show getValueAsString inside a RegID wrapper.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class RegisteredID extends OBJECTIDENTIFIER implements GeneralName {
	public RegisteredID(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public String toString() {
		return "RegID["+getValueAsString()+"]";
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		// Returns a single pair with a null label and the OID as its value.
		return Arrays.asList( new Flattable.Pair(null, getOID()) );
	}

	@Override
	public String getDisplayName() {
		return getOID();
	}
}
