/*
 * Decodes an RSA public key from the subject public key info. It enters the key's SEQUENCE and
 * reads the modulus and then the exponent, adding the modulus as a hex row and the exponent as a
 * decimal row. The key size is the modulus bit length.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.math.BigInteger;

/**
 * <pre>
 * RSAPublicKey ::= SEQUENCE {
 *      modulus            INTEGER,
 *      publicExponent     INTEGER }
 * </pre>
 */
public class RSAPublicKey extends AbstractFlattableDumpablePublicKey {

	private final BigInteger modulus;

	public RSAPublicKey(SubjectPublicKeyInfo _keyInfo) throws ParseException {
		Run run = enterSequence(keyRun(_keyInfo));
		modulus = new INTEGER(run).getValue();
		// toByteArray is two's complement, so a modulus with its top bit set gains a leading zero
		// byte: a 2048-bit modulus gives 257 bytes.
		add("publickey.modulus", Hex.hexify(modulus.toByteArray()));
		add("publickey.exponent", new INTEGER(run).getValue().toString());
	}

	@Override
	protected int getKeySize() {
		// A 2048-bit modulus reports 2048.
		return modulus.bitLength();
	}
}
