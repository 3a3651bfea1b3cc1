package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * A public key decoded from a {@link SubjectPublicKeyInfo}; subclasses add their rows, each a
 * label key of <code>Flattable.properties</code> and a value.
 */
public abstract class AbstractFlattableDumpablePublicKey implements Flattable, Dumpable {

	private final List<String[]> rows = new ArrayList<String[]>();

	/** The key size in bits. */
	protected abstract int getKeySize();

	protected void add(String _key, String _value) {
		rows.add(new String[] { _key, _value });
	}

	/** A run over the subjectPublicKey bits. */
	protected static Run keyRun(SubjectPublicKeyInfo _keyInfo) {
		return Run.create(new BSource(_keyInfo.getSubjectPublicKey().getValueAsByteArray()));
	}

	/** The run stepped into the SEQUENCE at its cursor. */
	protected static Run enterSequence(Run run) throws ParseException {
		ASN1.Factory.open(null, run, 48);
		return run;
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		for (String[] row : rows) {
			pairs.add(new Pair(res.getString(row[0]), row[1]));
		}
		return pairs;
	}

	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		for (String[] row : rows) {
			w.newLine();
			w.write(row[0].substring(row[0].indexOf('.') + 1) + ": " + row[1]);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
