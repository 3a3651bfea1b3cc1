/*
 * Parses a DER-encoded attribute: a SEQUENCE (tag 48) holding an object identifier and then a SET
 * (tag 49) of values, and forOID decodes each value according to that identifier. The parsed type
 * and value set are then shared by dump, which writes a nested, indented tree, and by flatten,
 * which turns the values into label/value pairs that toString lines up into text. nameFor maps the
 * eight known identifiers to their constant names for the dump output.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * <pre>
 * Attribute ::= SEQUENCE {
 *      type             AttributeType,
 *      values    SET OF AttributeValue }
 *
 *  AttributeType ::= OBJECT IDENTIFIER
 *
 *  AttributeValue ::= ANY DEFINED BY type
 * </pre>
 */
public class Attribute extends ANY implements Dumpable, Flattable {

	/**
	 * Identifiers under arc 1.3.36.8.3 that forOID and nameFor test with equals, in this order;
	 * any other identifier goes to the generic factory or gets an "unknown" name.
	 */
	public static final OBJECTIDENTIFIER id_sigi_at_dateOfCertGen = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.1");
	public static final OBJECTIDENTIFIER id_sigi_at_procuration = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.2");
	public static final OBJECTIDENTIFIER id_sigi_at_admission = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.3");
	public static final OBJECTIDENTIFIER id_sigi_at_monetaryLimit = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.4");
	public static final OBJECTIDENTIFIER id_sigi_at_declarationOfMajority = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.5");
	public static final OBJECTIDENTIFIER id_sigi_at_ICCSN = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.6");
	public static final OBJECTIDENTIFIER id_sigi_at_pKReference = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.7");
	public static final OBJECTIDENTIFIER id_sigi_at_restriction = OBJECTIDENTIFIER.valueOf("1.3.36.8.3.8");

	/**
	 * Both fields stay null if the SEQUENCE content is empty, because the constructor parses them
	 * only when bytes remain before its end.
	 */
	protected OBJECTIDENTIFIER type;
	/**
	 * Held in a HashSet, so the order seen by dump and flatten need not match the encoded order.
	 */
	protected Set<ANY> values;

	public Attribute(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		// The end offset is the position after the length bytes plus the length: tag at 0, one
		// length byte giving 12, pos then 2, so end is 14.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		if (_run.pos() < end) {
			type = new OBJECTIDENTIFIER(_run);
			values = new HashSet<ANY>();
			tag = _run.next();
			if (tag != 49) {
				throw new ParseException(this, ASN1.Factory.toString((byte) 49) + " expected at index " + _run.pos(), _run.pos());
			}
			int vEnd = _run.readLength();
			vEnd += _run.pos();
			// Each forOID call consumes one encoded value and advances the run; the loop stops
			// when the position reaches the SET's end, so an empty SET leaves values empty.
			while (_run.pos() < vEnd) {
				values.add(forOID(type, _run));
			}
		}
	}

	/**
	 * @return the type
	 */
	public OBJECTIDENTIFIER getType() {
		return type;
	}

	/**
	 * @return the values
	 */
	public List<ANY> getValues() {
		// Returns a new list, so changes to it do not reach the attribute's set.
		return new ArrayList<ANY>(values);
	}

	@Override
	public String toString() {
		List<Pair> pairs = flatten(ResourceBundle.getBundle(Flattable.class.getName()), false);
		// Every label is padded to the width of the longest non-null label so the values line up.
		int indent = 0;
		for (Iterator<Pair> iterator = pairs.iterator(); iterator.hasNext();) {
			Pair pair = iterator.next();
			if (pair.label != null) {
				indent = Math.max(pair.label.length(), indent);
			}
		}
		StringWriter w = new StringWriter();
		for (Iterator<Pair> iterator = pairs.iterator(); iterator.hasNext();) {
			Pair pair = iterator.next();
			w.write(pair.toString(indent));
			// Writes a newline (char 10) between pairs but none after the last one.
			if (iterator.hasNext()) {
				w.write(10);
			}
		}
		return w.toString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		// Writes a space and an opening brace, then the identifier's constant name and dotted form
		// one level in, and each value a further level in.
		w.write(32);
		w.write('{');
		w.indent();
		w.newLine();
		w.write(nameFor(type) + " (" + type.toString() + ")");
		w.write(32);
		w.write(':');
		w.indent();
		w.newLine();
		for (Iterator<ANY> iterator = values.iterator(); iterator.hasNext();) {
			ANY any = iterator.next();
			if (any instanceof Dumpable) {
				((Dumpable) any).dump(w);
			} else {
				w.write(any.toString());
			}
			if (iterator.hasNext()) {
				w.newLine();
			}
		}
		// The two outdents undo the two indents made above before the closing brace is written.
		w.outdent();
		w.outdent();
		w.newLine();
		w.write('}');
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> result = new ArrayList<Pair>();
		String oid = type.getOID();
		try {
			// Looks up the dotted OID as a resource key; when the bundle lacks it, getString
			// throws a RuntimeException and the dotted OID stays the label.
			oid = res.getString(oid);
		} catch (RuntimeException ex) {
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator<ANY> iterator = values.iterator(); iterator.hasNext();) {
			ANY any = iterator.next();
			// Strings and times are joined into one comma-separated value, while a Flattable value
			// adds its own pairs and clears the label, and then no combined pair is added.
			if (any instanceof AbstractString) {
				sb.append(((AbstractString) any).getValue());
			} else if (any instanceof Time) {
				DateFormat sdf = FlattableUtil.newDateFormat(res, _short);
				sb.append(sdf.format(((Time) any).getDate()));
			} else if (any instanceof Flattable) {
				result.addAll(((Flattable) any).flatten(res, false));
				oid = null;
			} else {
				sb.append(any.getValueAsString());
			}
			if (iterator.hasNext()) {
				sb.append(',');
				sb.append(' ');
			}
		}
		if (oid != null) {
			result.add(new Pair(oid, sb.toString()));
		}
		return result;
	}

	/**
	 * Selects the parser by identifier; the next encoded value in the run is consumed by whichever
	 * constructor is chosen.
	 */
	public ANY forOID(OBJECTIDENTIFIER _type, Run _run) throws ParseException {
		if (id_sigi_at_dateOfCertGen.equals(_type)) {
			return new CertGenerationDateSyntax(_run);
		} else if (id_sigi_at_procuration.equals(_type)) {
			return new ProcurationSyntax(_run);
		} else if (id_sigi_at_admission.equals(_type)) {
			return new AdmissionSyntax(_run);
		} else if (id_sigi_at_monetaryLimit.equals(_type)) {
			return new MonetaryLimitSyntax(_run);
		} else if (id_sigi_at_declarationOfMajority.equals(_type)) {
			return new DeclarationOfMajoritySyntax(_run);
		} else if (id_sigi_at_ICCSN.equals(_type)) {
			return new ICCSNSyntax(_run);
		} else if (id_sigi_at_pKReference.equals(_type)) {
			// pKReference values are kept as a plain ANY rather than a specific syntax class.
			return new ANY(_run, false);
		} else if (id_sigi_at_restriction.equals(_type)) {
			return new RestrictionSyntax(_run);
		}
		// Any identifier not listed above is handed to ASN1.Factory.generate.
		return ASN1.Factory.generate(_run);
	}

	public static String nameFor(OBJECTIDENTIFIER _oid) {
		if (id_sigi_at_dateOfCertGen.equals(_oid)) {
			return "id_sigi_at_dateOfCertGen";
		} else if (id_sigi_at_procuration.equals(_oid)) {
			return "id_sigi_at_procuration";
		} else if (id_sigi_at_admission.equals(_oid)) {
			return "id_sigi_at_admission";
		} else if (id_sigi_at_monetaryLimit.equals(_oid)) {
			return "id_sigi_at_monetaryLimit";
		} else if (id_sigi_at_declarationOfMajority.equals(_oid)) {
			return "id_sigi_at_declarationOfMajority";
		} else if (id_sigi_at_ICCSN.equals(_oid)) {
			return "id_sigi_at_ICCSN";
		} else if (id_sigi_at_pKReference.equals(_oid)) {
			return "id_sigi_at_pKReference";
		} else if (id_sigi_at_restriction.equals(_oid)) {
			return "id_sigi_at_restriction";
		} else {
			// Unknown identifiers are shown through the OID's toString inside the parentheses.
			return "unknown (" + _oid + ")";
		}
	}

	public String getOID() {
		return type.getOID();
	}

	public OBJECTIDENTIFIER getObjectID() {
		return type;
	}
}
