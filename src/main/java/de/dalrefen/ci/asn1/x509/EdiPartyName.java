package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * ediPartyName [5] EDIPartyName
 * EDIPartyName ::= SEQUENCE {
 *      nameAssigner  [0] DirectoryString OPTIONAL,
 *      partyName     [1] DirectoryString }
 * </pre>
 */
public class EdiPartyName extends UndecodedName {

	public EdiPartyName(Run _run) throws ParseException {
		super(_run);
	}
}
