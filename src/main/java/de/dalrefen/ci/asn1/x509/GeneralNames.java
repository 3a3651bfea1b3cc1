/*
 * Parses a sequence of general names, building each with the GeneralName factory until the cursor
 * reaches the end given by the outer length, and keeps them in order. The list answers display,
 * directory-name lookup and subject matching. flatten and dump join each name's own output.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName
 * </pre>
 */
public class GeneralNames extends ANY implements Subject, DistributionPointName {

	private final List<GeneralName> names = new ArrayList<GeneralName>();

	public GeneralNames(Run _run) throws ParseException {
		this(_run, false);
	}

	public GeneralNames(Run _run, boolean implicit) throws ParseException {
		super(_run, implicit);
		byte tag = _run.next();
		// When implicit is set, the tag byte is consumed unchecked, so a context tag such as the
		// [1] in a Holder stands in for 48.
		if (!implicit && tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		// The length counts from after the length octets, so adding the cursor gives the absolute
		// end; content length 10 read with the cursor at 5 gives end 15.
		end += _run.pos();
		setEnd(end);
		// A zero length leaves the list empty.
		while (_run.pos() < end) {
			names.add(GeneralName.Factory.generate(_run));
		}
	}

	/** The display names, separated by ", ". */
	public String getDisplayName() {
		StringBuilder sb = new StringBuilder();
		for (GeneralName name : names) {
			// Names "a" and "b" give "a, b".
			sb.append(sb.length() > 0 ? ", " : "").append(name.getDisplayName());
		}
		return sb.toString();
	}

	/** The first directoryName, or null. */
	public Name getName() {
		for (GeneralName name : names) {
			if (name instanceof Name) {
				return (Name) name;
			}
		}
		return null;
	}

	/** True when the certificate's subject is one of these names. */
	public boolean matches(FlatCertificate _certificate) {
		// Matching rests on the equals of the stored names against the certificate's subject Name.
		return names.contains(_certificate.getSubject());
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		for (GeneralName name : names) {
			pairs.addAll(name.flatten(res, _short));
		}
		return pairs;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		for (GeneralName name : names) {
			w.newLine();
			name.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
