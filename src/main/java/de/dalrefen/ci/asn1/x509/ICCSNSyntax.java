/*
 * Reads a chip card serial number held as a single OCTET STRING. flatten gives one row keyed by
 * the ICCSN OID through ValueHelper.row, and dump passes the octet string to ValueHelper.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The serial number of the chip card holding the key.
 * <pre>
 * ICCSNSyntax ::= OCTET STRING (SIZE(8..20))
 * </pre>
 */
public class ICCSNSyntax extends ANY implements Flattable, Dumpable {

	OCTETSTRING iccsn;

	public ICCSNSyntax(Run _run) throws ParseException {
		super(_run, false);
		iccsn = new OCTETSTRING(_run);
		// No outer length is read here, so the end is where the octet string finished.
		setEnd(_run.pos());
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		ValueHelper.row(rows, res, OID.ICCSN, iccsn);
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, iccsn);
	}
}
