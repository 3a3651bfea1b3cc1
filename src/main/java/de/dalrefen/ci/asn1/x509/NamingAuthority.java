/*
 * Reads a SEQUENCE whose three fields are all OPTIONAL. Each field is tried in order, and only
 * while bytes remain before the end. The first two are chosen by the peeked tag, and whatever
 * element is left is taken as the DirectoryString text. flatten and dump hand all three fields to
 * ValueHelper, absent ones as null.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * NamingAuthority ::= SEQUENCE {
 *     namingAuthorityId   OBJECT IDENTIFIER OPTIONAL,
 *     namingAuthorityUrl  IA5String OPTIONAL,
 *     namingAuthorityText DirectoryString OPTIONAL }
 * </pre>
 */
public class NamingAuthority extends ANY implements Flattable, Dumpable {

	OBJECTIDENTIFIER namingAuthorityId;
	IA5String namingAuthorityUrl;
	CharString namingAuthorityText;

	public NamingAuthority(Run _run) throws ParseException {
		super(_run, false);
		int end = ASN1.Factory.open(this, _run, 48);
		setEnd(end);
		// Tag 6 is OBJECT IDENTIFIER; with another tag the id stays null and the same element is
		// offered to the next check.
		if (_run.pos() < end && _run.get() == 6) {
			namingAuthorityId = new OBJECTIDENTIFIER(_run);
		}
		// Tag 22 is IA5String, the URL.
		if (_run.pos() < end && _run.get() == 22) {
			namingAuthorityUrl = new IA5String(_run);
		}
		// Any element still left is read as a DirectoryString without checking its tag here.
		if (_run.pos() < end) {
			namingAuthorityText = DirectoryString.Factory.createDirectoryString(_run);
		}
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> rows = new ArrayList<Pair>();
		ValueHelper.row(rows, res, "naming_authority.id", namingAuthorityId);
		ValueHelper.row(rows, res, "naming_authority.url", namingAuthorityUrl);
		ValueHelper.row(rows, res, "naming_authority.text", namingAuthorityText);
		return rows;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, namingAuthorityId, namingAuthorityUrl, namingAuthorityText);
	}
}
