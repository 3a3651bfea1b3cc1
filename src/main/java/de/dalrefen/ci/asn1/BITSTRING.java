package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;

import java.io.IOException;
import java.util.Arrays;

/**
 * <pre>
 * BIT STRING
 * </pre>
 * 
 * The first content octet counts the unused bits of the last octet.
 */
public class BITSTRING extends ANY implements Dumpable {

	public BITSTRING(Run _run) throws ParseException {
		super(_run, false);
		ASN1.Factory.readHeader(this, _run, (byte) 3);
	}

	/**
	 * Bit i is the i-th named bit, counted from the most significant bit of the first octet.
	 */
	public boolean[] getValue() {
		byte[] content = getContent();
		byte[] bytes = getValueAsByteArray();
		boolean[] bits = new boolean[Math.max(0, bytes.length * 8 - content[0])];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = (bytes[i / 8] & (0x80 >> (i % 8))) != 0;
		}
		return bits;
	}

	/**
	 * The octets after the unused-bits octet.
	 */
	public byte[] getValueAsByteArray() {
		byte[] content = getContent();
		return Arrays.copyOfRange(content, 1, content.length);
	}

	@Override
	public String getValueAsString() {
		return Hex.hexify(getValueAsByteArray());
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
