package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <pre>
 * Extension ::= SEQUENCE {
 *      extnID      OBJECT IDENTIFIER,
 *      critical    BOOLEAN DEFAULT FALSE,
 *      extnValue   OCTET STRING }
 * </pre>
 * The constructor reads extnID only; load() reads the rest and decodes the value with decode(Run).
 */
public class Extension extends ANY implements OID, Flattable, Dumpable {

	private OBJECTIDENTIFIER extnID;

	private boolean critical;

	private OCTETSTRING extnValue;

	private final List<Flattable> values = new ArrayList<Flattable>();

	public Extension(Run _run) throws ParseException {
		super(_run, false);
		int end = open(_run, 48);
		setEnd(end);
		extnID = new OBJECTIDENTIFIER(_run);
		_run.skip(end - _run.pos());
	}

	public void load() throws ParseException {
		Run run = Run.create(getSource(), getOffset());
		open(run, 48);
		new OBJECTIDENTIFIER(run);
		critical = run.get() == 1 && new BOOLEAN(run).getValue();
		extnValue = new OCTETSTRING(run);
		decode(Run.create(getSource(), run.pos() - extnValue.getValue().length));
	}

	/**
	 * Decodes the content of extnValue at the run; here it is kept undecoded.
	 */
	protected void decode(Run _run) throws ParseException {
		add("uninterpreted", extnValue);
	}

	/**
	 * Reads the tag, which must be <code>_tag</code>, and the length; returns the absolute end.
	 */
	protected int open(Run _run, int _tag) throws ParseException {
		return ASN1.Factory.open(this, _run, _tag);
	}

	/**
	 * Shows a decoded value with its own rows and dump.
	 */
	protected <T extends Flattable & Dumpable> void add(T _value) {
		values.add(_value);
	}

	/**
	 * Shows a row labelled by the key (none if null); a String value is a key of the bundle too.
	 */
	protected void add(String _key, Object _value) {
		values.add(new Row(_key, _value));
	}

	/**
	 * Shows a row for each bit set, valued by the key <code>_prefix</code> + bit number.
	 */
	protected void bits(BITSTRING _bits, String _key, String _prefix) {
		boolean[] b = _bits.getValue();
		for (int i = 0; i < b.length; i++) {
			if (b[i]) {
				add(_key, _prefix + i);
			}
		}
	}

	public String getOID() {
		return extnID.getOID();
	}

	public OBJECTIDENTIFIER getObjectID() {
		return extnID;
	}

	static String text(ResourceBundle res, String _key) {
		try {
			return res.getString(_key);
		} catch (MissingResourceException ex) {
			return _key;
		}
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		String name = text(res, getOID());
		pairs.add(new Pair(name.equals(getOID()) ? ExtensionFactory.nameFor(extnID) : name, null));
		pairs.add(new Pair(res.getString("critical"), String.valueOf(critical)));
		for (Flattable value : values) {
			pairs.addAll(value.flatten(res, _short));
		}
		return pairs;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(" {");
		w.indent();
		w.newLine();
		w.write(getOID() + " (" + ExtensionFactory.nameFor(extnID) + ")");
		w.newLine();
		w.write("critical: " + critical);
		for (Flattable value : values) {
			w.newLine();
			((Dumpable) value).dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	private static class Row implements Flattable, Dumpable {

		private final String key;

		private final Object value;

		Row(String _key, Object _value) {
			key = _key;
			value = _value;
		}

		public List<Pair> flatten(ResourceBundle res, boolean _short) {
			Object v = value;
			String s = v instanceof String ? text(res, (String) v) : v instanceof GeneralName ? ((GeneralName) v).getDisplayName()
					: v instanceof GeneralNames ? ((GeneralNames) v).getDisplayName() : v instanceof ANY ? ((ANY) v).getValueAsString() : String.valueOf(v);
			return Collections.singletonList(new Pair(key == null ? null : text(res, key), s));
		}

		public void dump(DumpWriter w) throws IOException {
			Pair p = flatten(ResourceBundle.getBundle(Flattable.class.getName()), false).get(0);
			w.write(p.label == null ? p.value : p.label + ": " + p.value);
		}
	}
}
