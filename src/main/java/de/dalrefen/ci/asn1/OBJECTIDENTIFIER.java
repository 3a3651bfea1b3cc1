/*
 * Decodes an OBJECT IDENTIFIER's base-128 arcs into dotted text once, at construction. Equality,
 * hashing, printing and dump all use that text. valueOf builds an instance from text alone, with
 * no source bytes behind it.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;
import java.math.BigInteger;

/**
 * <pre>
 * OBJECT IDENTIFIER
 * </pre>
 * 
 * Equal by the dotted OID.
 */
public class OBJECTIDENTIFIER extends ANY implements Dumpable {

	private final String oid;

	private OBJECTIDENTIFIER(String _oid) {
		oid = _oid;
	}

	public OBJECTIDENTIFIER(Run _run) throws ParseException {
		super(_run, false);
		ASN1.Factory.readHeader(this, _run, (byte) 6);
		StringBuilder sb = new StringBuilder();
		BigInteger arc = BigInteger.ZERO;
		for (byte b : getContent()) {
			// Each octet adds seven bits to the current arc, and a clear high bit ends the arc,
			// e.g. 86 48 gives 6 * 128 + 72 = 840.
			arc = arc.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
			if ((b & 0x80) == 0) {
				if (sb.length() == 0) {
					// the first octets hold the first two arcs: 40 * X + Y
					int first = Math.min(arc.divide(BigInteger.valueOf(40)).intValue(), 2);
					// The first arc is capped at 2, so 2A (42) gives 1.2 and 88 37 (1079) gives
					// 2.999.
					sb.append(first).append('.').append(arc.subtract(BigInteger.valueOf(40 * first)));
				} else {
					sb.append('.').append(arc);
				}
				arc = BigInteger.ZERO;
			}
		}
		oid = sb.toString();
	}

	public static OBJECTIDENTIFIER valueOf(String _oid) {
		return new OBJECTIDENTIFIER(_oid);
	}

	public String getOID() {
		return oid;
	}

	@Override
	public String getValueAsString() {
		return oid;
	}

	@Override
	public String toString() {
		return oid;
	}

	@Override
	public boolean equals(Object _o) {
		// Equality is by OID text only, so an instance from valueOf equals a parsed one with the
		// same arcs; ANY instead compares encoded bytes.
		return _o instanceof OBJECTIDENTIFIER && oid.equals(((OBJECTIDENTIFIER) _o).oid);
	}

	@Override
	public int hashCode() {
		return oid.hashCode();
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(oid);
	}
}
