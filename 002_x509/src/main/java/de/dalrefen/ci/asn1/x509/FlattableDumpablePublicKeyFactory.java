package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.CipherAlgorithmIdentifier;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ec.ECPublicKey;

public class FlattableDumpablePublicKeyFactory {
	/**
	 * Returns null for algorithms other than RSA, DSA and ECDSA. It also returns null when the key
	 * fails to parse; in that case the stack trace is printed.
	 */
	public static AbstractFlattableDumpablePublicKey createKey(final SubjectPublicKeyInfo keyInfo) {
		String cipherAlgoName = keyInfo.getAlgorithmIdentifier().getAlgorithmName();
		
		try {
			if (CipherAlgorithmIdentifier.RSA.getAlgorithmName().equals(cipherAlgoName)) {
				return new RSAPublicKey(keyInfo);
			} else if (CipherAlgorithmIdentifier.DSA.getAlgorithmName().equals(cipherAlgoName)) {
				return new DSAPublicKey(keyInfo);
			} else if (CipherAlgorithmIdentifier.ECDSA.getAlgorithmName().equals(cipherAlgoName)) {
				return new ECPublicKey(keyInfo);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return null;
		
	}
}
