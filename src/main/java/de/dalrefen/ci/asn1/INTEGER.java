/*
 * Reads an INTEGER or ENUMERATED (tag 2 or 10, or an IMPLICIT primitive tag) into a BigInteger.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;
import java.math.BigInteger;

/**
 * <pre>
 * INTEGER, also read for ENUMERATED
 * </pre>
 */
public class INTEGER extends ANY implements Dumpable {

	private final BigInteger value;

	public INTEGER(Run _run) throws ParseException {
		super(_run, false);
		ASN1.Factory.readHeader(this, _run, (byte) 2, (byte) 10);
		// BigInteger reads the content as big-endian two's complement, so FF gives -1 and 00 FF
		// gives 255; empty content throws NumberFormatException.
		value = new BigInteger(getContent());
	}

	public BigInteger getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return value.toString();
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
