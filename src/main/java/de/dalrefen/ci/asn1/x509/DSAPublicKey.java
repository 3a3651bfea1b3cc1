package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.math.BigInteger;

/**
 * <pre>
 * DSAPublicKey ::= INTEGER -- y
 * Dss-Parms ::= SEQUENCE { p INTEGER, q INTEGER, g INTEGER } -- the algorithm's parameters
 * </pre>
 */
public class DSAPublicKey extends AbstractFlattableDumpablePublicKey {

	/** p, or y when the parameters are inherited: its bit length is the key size. */
	private BigInteger size;

	public DSAPublicKey(SubjectPublicKeyInfo _keyInfo) throws ParseException {
		size = new INTEGER(keyRun(_keyInfo)).getValue();
		add("publickey.y", Hex.hexify(size.toByteArray()));
		ANY params = _keyInfo.getAlgorithmIdentifier().getParameters();
		if (params != null) {
			Run run = enterSequence(Run.create(params.getSource(), params.getOffset()));
			size = new INTEGER(run).getValue();
			add("publickey.p", Hex.hexify(size.toByteArray()));
			add("publickey.q", Hex.hexify(new INTEGER(run).getValue().toByteArray()));
			add("publickey.g", Hex.hexify(new INTEGER(run).getValue().toByteArray()));
		}
	}

	@Override
	protected int getKeySize() {
		return size.bitLength();
	}
}
