/*
 * Parses an AlgorithmIdentifier SEQUENCE into its OID and, when bytes remain before the sequence
 * end, one raw parameters element. The algorithm is shown by a name from a fixed OID table.
 * getValueAsString and dump both go through getAlgorithmName, so an OID missing from the table
 * shows in dotted form.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * AlgorithmIdentifier ::= SEQUENCE {
 *      algorithm               OBJECT IDENTIFIER,
 *      parameters              ANY DEFINED BY algorithm OPTIONAL }
 * </pre>
 */
public class AlgorithmIdentifier extends ANY implements Dumpable {

	private static final Map<String, String> NAMES = new HashMap<String, String>();

	static {
		// OID and name alternate in this array; the loop below takes even indices as keys and the
		// next entry as the name, so the array must keep an even length.
		String[] names = { "1.2.840.113549.1.1.1", "RSA", "1.2.840.113549.1.1.2", "MD2withRSA", "1.2.840.113549.1.1.4",
				"MD5withRSA", "1.2.840.113549.1.1.5", "SHA1withRSA", "1.2.840.113549.1.1.10", "RSASSA-PSS",
				"1.2.840.113549.1.1.11", "SHA256withRSA", "1.2.840.113549.1.1.12", "SHA384withRSA",
				"1.2.840.113549.1.1.13", "SHA512withRSA", "1.2.840.113549.1.1.14", "SHA224withRSA",
				"1.2.840.10040.4.1", "DSA", "1.2.840.10040.4.3", "SHA1withDSA", "2.16.840.1.101.3.4.3.1",
				"SHA224withDSA", "2.16.840.1.101.3.4.3.2", "SHA256withDSA", "1.2.840.10045.2.1", "EC",
				"1.2.840.10045.4.1", "SHA1withECDSA", "1.2.840.10045.4.3.1", "SHA224withECDSA",
				"1.2.840.10045.4.3.2", "SHA256withECDSA", "1.2.840.10045.4.3.3", "SHA384withECDSA",
				"1.2.840.10045.4.3.4", "SHA512withECDSA", "1.3.101.112", "Ed25519", "1.3.101.113", "Ed448",
				"1.3.14.3.2.26", "SHA-1", "2.16.840.1.101.3.4.2.1", "SHA-256", "2.16.840.1.101.3.4.2.2", "SHA-384",
				"2.16.840.1.101.3.4.2.3", "SHA-512", "2.16.840.1.101.3.4.2.4", "SHA-224", "1.2.840.113549.2.5",
				"MD5" };
		for (int i = 0; i < names.length; i += 2) {
			NAMES.put(names[i], names[i + 1]);
		}
	}

	private final OBJECTIDENTIFIER algorithm;

	private ANY parameters;

	public AlgorithmIdentifier(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		// This is a signed byte comparison; 48 is the constructed SEQUENCE tag 0x30.
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		// The length counts from just after the length octets, e.g. 30 0D at offset 0 gives end 2
		// + 13 = 15.
		end += _run.pos();
		setEnd(end);
		algorithm = new OBJECTIDENTIFIER(_run);
		// Parameters are optional: an element is read only if it starts before the end, and only
		// one is read. A NULL parameter 05 00 still gives a non-null ANY.
		if (_run.pos() < end) {
			parameters = new ANY(_run, false);
		}
	}

	/**
	 * The parameters, or null when absent.
	 */
	public ANY getParameters() {
		return parameters;
	}

	/**
	 * The JCA name of the algorithm, e.g. SHA256withRSA, or the dotted OID when unknown.
	 */
	public String getAlgorithmName() {
		String name = NAMES.get(algorithm.getOID());
		return name != null ? name : algorithm.getOID();
	}

	@Override
	public String getValueAsString() {
		return getAlgorithmName();
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		// The OID's toString is its dotted form, so this prints e.g. "SHA256withRSA
		// (1.2.840.113549.1.1.11)".
		w.write(getAlgorithmName() + " (" + algorithm + ")");
		if (parameters != null) {
			w.newLine();
			w.write(parameters.toString());
		}
		// Outdenting before the last newLine puts the closing brace at the depth of the class
		// name.
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
