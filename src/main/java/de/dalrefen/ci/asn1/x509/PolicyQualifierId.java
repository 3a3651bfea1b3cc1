/*
 * Reads a policy qualifier id as an OBJECT IDENTIFIER. tagForOID then uses that id to choose the
 * reader for the qualifier that follows: CPSUri for the CPS qualifier id, UserNotice for the user
 * notice id, and otherwise a fallback that skips the element and keeps it raw.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * PolicyQualifierId ::= OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )
 * </pre>
 */
public class PolicyQualifierId extends OBJECTIDENTIFIER {

	public PolicyQualifierId(Run _run) throws ParseException {
		super(_run);
	}

	/**
	 * Reads the qualifier that <code>_id</code> names; one of another id stays undecoded.
	 */
	public static PolicyQualifier tagForOID(PolicyQualifierId _id, Run _run) throws ParseException {
		if ("1.3.6.1.5.5.7.2.1".equals(_id.getOID())) {
			return new CPSUri(_run);
		} else if ("1.3.6.1.5.5.7.2.2".equals(_id.getOID())) {
			return new UserNotice(_run);
		}
		return new Undecoded(_run);
	}

	private static class Undecoded extends ANY implements PolicyQualifier {

		Undecoded(Run _run) {
			super(_run, false);
			// The tag is consumed without a check and the content is skipped by its length, so the
			// end falls just after the element, whatever its type.
			_run.next();
			_run.skip(_run.readLength());
			setEnd(_run.pos());
		}

		@Override
		public List<Pair> flatten(ResourceBundle res, boolean _short) {
			// A single row under "uninterpreted" holding the raw element text.
			return Arrays.asList(new Pair(res.getString("uninterpreted"), getValueAsString()));
		}

		@Override
		public void dump(DumpWriter w) throws IOException {
			w.write(toString());
		}
	}
}
