package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

import java.util.Arrays;

/**
 * <pre>
 * KeyUsage ::= BIT STRING {
 *      digitalSignature (0), nonRepudiation (1), keyEncipherment (2), dataEncipherment (3),
 *      keyAgreement (4), keyCertSign (5), cRLSign (6), encipherOnly (7), decipherOnly (8) }
 * </pre>
 */
public class KeyUsageExtension extends Extension {

	private BITSTRING keyUsage;

	public KeyUsageExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		keyUsage = new BITSTRING(_run) {

			@Override
			public boolean[] getValue() {
				boolean[] b = super.getValue();
				return Arrays.copyOf(b, Math.max(b.length, 9));
			}
		};
		bits(keyUsage, null, "keyUsage.");
	}

	/**
	 * The bits, at least the nine named ones, as X509Certificate.getKeyUsage() gives them.
	 */
	public BITSTRING getKeyUsage() {
		return keyUsage;
	}
}
