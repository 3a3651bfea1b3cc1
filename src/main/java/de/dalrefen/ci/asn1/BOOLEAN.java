/*
 * Reads a BOOLEAN, or an IMPLICIT-tagged primitive, and keeps its value.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;

/**
 * <pre>
 * BOOLEAN
 * </pre>
 */
public class BOOLEAN extends ANY implements Dumpable {

	private final boolean value;

	public BOOLEAN(Run _run) throws ParseException {
		super(_run, false);
		ASN1.Factory.readHeader(this, _run, (byte) 1);
		// Any nonzero first content octet counts as true, e.g. 01 or FF; empty content throws
		// ArrayIndexOutOfBoundsException.
		value = getContent()[0] != 0;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return String.valueOf(value);
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
