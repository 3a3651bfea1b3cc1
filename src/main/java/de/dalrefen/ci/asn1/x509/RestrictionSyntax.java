/*
 * Reads a lone DirectoryString, with no enclosing SEQUENCE, as a restriction. It is shown as a
 * single row labelled by the Restriction OID key, and dump hands it to ValueHelper.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * RestrictionSyntax ::= DirectoryString (SIZE(1..1024))
 * </pre>
 */
public class RestrictionSyntax extends ANY implements Flattable, Dumpable {

	CharString restriction;

	public RestrictionSyntax(Run _run) throws ParseException {
		super(_run, false);
		restriction = DirectoryString.Factory.createDirectoryString(_run);
		// The end is taken from the position after the string, because no outer length is read.
		setEnd(_run.pos());
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		ValueHelper.row(rows, res, OID.Restriction, restriction);
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, restriction);
	}
}
