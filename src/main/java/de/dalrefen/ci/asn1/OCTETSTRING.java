/*
 * Reads an OCTET STRING, or an IMPLICIT primitive, and returns its content bytes; toString shows
 * them as hex.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;

/**
 * <pre>
 * OCTET STRING
 * </pre>
 */
public class OCTETSTRING extends ANY implements Dumpable {

	public OCTETSTRING(Run _run) throws ParseException {
		super(_run, false);
		ASN1.Factory.readHeader(this, _run, (byte) 4);
	}

	public byte[] getValue() {
		return getContent();
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
