package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Flattable.Pair;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Parse, row and dump steps shared by the classes of this package.
 */
final class ValueHelper {

	private ValueHelper() {
	}

	/**
	 * True when an element with context tag [n] follows before <code>_end</code>.
	 */
	static boolean isTagged(Run _run, int _end, int _n) {
		return _run.pos() < _end && ASN1.Factory.isTagged(_run.get()) && (_run.get() & 0x0F) == _n;
	}

	/**
	 * Consumes the tag and length of an EXPLICIT [n] field before <code>_end</code>; false if the
	 * next element is not that field.
	 */
	static boolean explicit(Run _run, int _end, int _n) {
		if (!isTagged(_run, _end, _n)) {
			return false;
		}
		_run.next();
		_run.readLength();
		return true;
	}

	/**
	 * Adds a row labelled by the key when the value is present.
	 */
	static void row(List<Pair> _rows, ResourceBundle res, String _key, ANY _value) {
		if (_value != null) {
			_rows.add(new Pair(res.getString(_key), _value.getValueAsString()));
		}
	}

	/**
	 * Adds the rows of <code>_f</code> under <code>_label</code>: on its first row if that has no
	 * label, else on a heading row.
	 */
	static void rows(List<Pair> _rows, String _label, Flattable _f, ResourceBundle res, boolean _short) {
		if (_f == null) {
			return;
		}
		List<Pair> sub = new ArrayList<Pair>(_f.flatten(res, _short));
		Pair first = sub.isEmpty() || sub.get(0).label != null ? null : sub.remove(0);
		_rows.add(new Pair(_label, first == null ? "" : first.value));
		_rows.addAll(sub);
	}

	/**
	 * Dumps <code>_o</code> as its class name and its parts in braces, one a line; null parts are
	 * left out, lists give their elements.
	 */
	static void dump(Object _o, DumpWriter w, Object... _parts) throws IOException {
		ANY.writeClassName(_o, w);
		w.write(' ');
		w.write('{');
		w.indent();
		write(w, Arrays.asList(_parts));
		w.outdent();
		w.newLine();
		w.write('}');
	}

	private static void write(DumpWriter w, Iterable<?> _parts) throws IOException {
		for (Object part : _parts) {
			if (part instanceof Iterable) {
				write(w, (Iterable<?>) part);
			} else if (part != null) {
				w.newLine();
				((Dumpable) part).dump(w);
			}
		}
	}
}
