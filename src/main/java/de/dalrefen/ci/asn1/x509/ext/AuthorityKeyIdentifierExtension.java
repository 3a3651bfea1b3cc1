/*
 * Walks the optional context-tagged fields of the SEQUENCE and adds each one under its field name,
 * in the order they appear in the encoding.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CertificateSerialNumber;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.GeneralNames;

/**
 * <pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *      keyIdentifier             [0] KeyIdentifier OPTIONAL,
 *      authorityCertIssuer       [1] GeneralNames OPTIONAL,
 *      authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL }
 * </pre>
 */
public class AuthorityKeyIdentifierExtension extends Extension {

	public AuthorityKeyIdentifierExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			// The low five bits of the tag give the context number; for example, 0x80 gives 0,
			// 0xA1 gives 1 and 0x82 gives 2. Any number other than 0 or 1 falls through to the
			// serial-number branch.
			int n = _run.get() & 0x1F;
			if (n == 0) {
				add("keyIdentifier", new OCTETSTRING(_run));
			} else if (n == 1) {
				add("authorityCertIssuer", new GeneralNames(_run, true));
			} else {
				add("authorityCertSerialNumber", new CertificateSerialNumber(_run));
			}
		}
	}
}
