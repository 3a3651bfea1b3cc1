/*
 * Accepts an EDI party name without decoding its fields. The constructor checks the outer tag,
 * skips the content by its length and records the end. The display name, the single unlabelled row
 * and the dump all come from the inherited string forms of the element.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * ediPartyName [5] EDIPartyName
 * EDIPartyName ::= SEQUENCE {
 *      nameAssigner  [0] DirectoryString OPTIONAL,
 *      partyName     [1] DirectoryString }
 * </pre>
 * Kept undecoded, as {@link ORAddress} is: shown as hex of its content.
 */
public class EdiPartyName extends ANY implements GeneralName {

	public EdiPartyName(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		// Besides 48, any context tag passes, so the element may carry its [5] tag.
		if (tag != 48 && !ASN1.Factory.isTagged(tag)) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int len = _run.readLength();
		// Skipping by the read length leaves the cursor just past the element, which setEnd then
		// records.
		_run.skip(len);
		setEnd(_run.pos());
	}

	public String getDisplayName() {
		return getValueAsString();
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		return Collections.singletonList(new Pair(null, getValueAsString()));
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
