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
 * Name ::= CHOICE { rdnSequence RDNSequence }
 * RDNSequence ::= SEQUENCE OF RelativeDistinguishedName
 * RelativeDistinguishedName ::= SET SIZE (1..MAX) OF AttributeTypeAndValue
 * </pre>
 * As a GeneralName (directoryName [4] EXPLICIT) the Name starts inside the [4]. Equal by encoding.
 */
public class Name extends ANY implements GeneralName {

	private final List<AttributeTypeAndValue> atvs = new ArrayList<AttributeTypeAndValue>();

	public Name(Run _run, boolean implicit) throws ParseException {
		super(enter(_run), implicit);
		byte tag = _run.next();
		if (!implicit && tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		while (_run.pos() < end) {
			tag = _run.next();
			if (tag != 49) {
				throw new ParseException(this, ASN1.Factory.toString((byte) 49) + " expected at index " + _run.pos(), _run.pos());
			}
			int setEnd = _run.readLength();
			setEnd += _run.pos();
			while (_run.pos() < setEnd) {
				atvs.add(new AttributeTypeAndValue(_run, false));
			}
		}
	}

	/** Steps into the [4] EXPLICIT of a directoryName. */
	private static Run enter(Run _run) {
		byte tag = _run.get();
		if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 4) {
			_run.next();
			_run.readLength();
		}
		return _run;
	}

	/** The first common name, or null. */
	public String getCommonName() {
		for (AttributeTypeAndValue atv : atvs) {
			if ("CN".equals(atv.getLabel())) {
				return atv.value.getValueAsString();
			}
		}
		return null;
	}

	/** The common name, else the whole name, most specific part first ("O=.., C=.."). */
	public String getDisplayName() {
		String cn = getCommonName();
		if (cn != null) {
			return cn;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = atvs.size() - 1; i >= 0; i--) {
			sb.append(sb.length() > 0 ? ", " : "").append(atvs.get(i));
		}
		return sb.toString();
	}

	/** One row per attribute, most specific first. */
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		for (int i = atvs.size() - 1; i >= 0; i--) {
			pairs.addAll(atvs.get(i).flatten(res, _short));
		}
		return pairs;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		for (AttributeTypeAndValue atv : atvs) {
			w.newLine();
			atv.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
