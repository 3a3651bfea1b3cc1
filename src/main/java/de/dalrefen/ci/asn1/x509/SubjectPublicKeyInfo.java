/*
 * Parses a DER SEQUENCE that holds an algorithm identifier and a public-key bit string from a
 * shared Run cursor. It then renders the result either as labelled rows or as an indented dump.
 * Both flatten and dump ask FlattableDumpablePublicKeyFactory for a decoded key on each call. When
 * the factory returns null they fall back to the raw bit string; otherwise they show the size and
 * fields of the decoded key. The constructor must read the two parts in encoding order, because
 * each sub-parser advances the same cursor.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * SubjectPublicKeyInfo ::= SEQUENCE {
 *      algorithm            AlgorithmIdentifier,
 *      subjectPublicKey     BIT STRING }
 * </pre>
 */
public class SubjectPublicKeyInfo extends ANY implements Flattable, Dumpable {

	private final AlgorithmIdentifier algorithm;

	private final BITSTRING subjectPublicKey;

	public SubjectPublicKeyInfo(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		// 48 is 0x30, the DER tag of a constructed SEQUENCE; any other tag aborts parsing with the
		// current position.
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		// readLength gives the content length, and adding the position just after the length bytes
		// makes it an absolute end offset; for example, length 89 read when the cursor then stands
		// at 10 gives end 99.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		algorithm = new AlgorithmIdentifier(_run);
		subjectPublicKey = new BITSTRING(_run);
	}

	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return algorithm;
	}

	/** The JCA key algorithm: "RSA", "DSA", "EC", else the dotted OID. */
	public String getAlgorithm() {
		return algorithm.getAlgorithmName();
	}

	public BITSTRING getSubjectPublicKey() {
		return subjectPublicKey;
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Pair> pairs = new ArrayList<Pair>();
		pairs.add(new Pair(res.getString("publickey.algorithm"), getAlgorithm()));
		// The key is built afresh on every call and not cached, so flatten and dump each pay for
		// decoding.
		AbstractFlattableDumpablePublicKey key = FlattableDumpablePublicKeyFactory.createKey(this);
		if (key == null) {
			pairs.add(new Pair(res.getString("publickey"), subjectPublicKey.getValueAsString()));
		} else {
			pairs.add(new Pair(res.getString("publickey.keysize"), String.valueOf(key.getKeySize())));
			pairs.addAll(key.flatten(res, _short));
		}
		return pairs;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		algorithm.dump(w);
		w.newLine();
		AbstractFlattableDumpablePublicKey key = FlattableDumpablePublicKeyFactory.createKey(this);
		if (key == null) {
			subjectPublicKey.dump(w);
		} else {
			key.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
