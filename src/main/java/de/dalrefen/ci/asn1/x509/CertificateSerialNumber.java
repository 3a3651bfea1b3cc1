/*
 * Reads a serial number as an INTEGER and adds a hex view of its bytes.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * CertificateSerialNumber ::= INTEGER
 * </pre>
 */
public class CertificateSerialNumber extends INTEGER {

	public CertificateSerialNumber(Run _run) throws ParseException {
		super(_run);
	}

	public String getValueAsHexedString() {
		// toByteArray gives two's-complement bytes, so a serial with its top bit set keeps a
		// leading zero byte; 128 is hexified from 00 80.
		return Hex.hexify(getValue().toByteArray());
	}
}
