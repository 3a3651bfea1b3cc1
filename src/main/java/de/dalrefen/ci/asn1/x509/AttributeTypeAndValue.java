package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * AttributeTypeAndValue ::= SEQUENCE {
 *      type     AttributeType,
 *      value    AttributeValue }
 * </pre>
 * A value under a constructed context tag (the [0] EXPLICIT of an otherName) is read through it.
 */
public class AttributeTypeAndValue extends ANY implements Flattable, Dumpable {

	/** Short names of the attribute types, dotted OID then name. */
	private static final String[] NAMES = { "2.5.4.3", "CN", "2.5.4.4", "SN", "2.5.4.5", "serialNumber", "2.5.4.6", "C",
			"2.5.4.7", "L", "2.5.4.8", "ST", "2.5.4.9", "STREET", "2.5.4.10", "O", "2.5.4.11", "OU", "2.5.4.12", "T",
			"2.5.4.17", "postalCode", "2.5.4.42", "GN", "2.5.4.43", "initials", "2.5.4.46", "dnQualifier", "2.5.4.65",
			"pseudonym", "2.5.4.97", "organizationIdentifier", "1.2.840.113549.1.9.1", "E",
			"0.9.2342.19200300.100.1.25", "DC", "0.9.2342.19200300.100.1.1", "UID" };

	protected OBJECTIDENTIFIER type;

	protected ANY value;

	public AttributeTypeAndValue(Run _run, boolean implicit) throws ParseException {
		super(_run, implicit);
		byte tag = _run.next();
		if (!implicit && tag != 48 && !ASN1.Factory.isTagged(tag)) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		type = new OBJECTIDENTIFIER(_run);
		tag = _run.get();
		if (ASN1.Factory.isTagged(tag) && (tag & 0x20) != 0) {
			_run.next();
			_run.readLength();
		}
		value = ASN1.Factory.generate(_run);
	}

	/** The short name of the type (CN, O, ...), else the dotted OID. */
	String getLabel() {
		for (int i = 0; i < NAMES.length; i += 2) {
			if (NAMES[i].equals(type.getOID())) {
				return NAMES[i + 1];
			}
		}
		return type.getOID();
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		return Collections.singletonList(new Pair(getLabel(), value.getValueAsString()));
	}

	@Override
	public String toString() {
		return getLabel() + "=" + value.getValueAsString();
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
