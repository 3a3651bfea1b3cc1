package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * Version ::= INTEGER { v1(0), v2(1), v3(2) }
 * </pre>
 * Read plain or inside the certificate's [0] EXPLICIT; {@link #getValue()} is the encoded value plus one.
 */
public class Version {

	private final int value;

	public Version(Run _run) throws ParseException {
		byte tag = _run.get();
		if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0) {
			_run.next();
			_run.readLength();
		}
		value = new INTEGER(_run).getValue().intValue();
	}

	public Version(byte _value) {
		value = _value;
	}

	public Integer getValue() {
		return value + 1;
	}

	@Override
	public String toString() {
		return "Version[" + getValue() + "]";
	}
}
