/*
 * Chooses a public key wrapper by the algorithm name of the SubjectPublicKeyInfo: RSA, DSA or EC.
 * Any other name, or a ParseException while building the key, which is printed, yields null.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ec.ECPublicKey;

public class FlattableDumpablePublicKeyFactory {
	
	public static AbstractFlattableDumpablePublicKey createKey(SubjectPublicKeyInfo keyInfo) {
		
		String cipherAlgoName = keyInfo.getAlgorithm();
		try {
			if ("RSA".equals(cipherAlgoName)) {
				return new RSAPublicKey(keyInfo);
			} else if ("DSA".equals(cipherAlgoName)) {
				return new DSAPublicKey(keyInfo);
			} else if ("EC".equals(cipherAlgoName)) {
				return new ECPublicKey(keyInfo);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// there is no suitable implementation...
		return null;
	}
}
