package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * NetscapeCertType ::= BIT STRING {
 *      sslClient (0), sslServer (1), smime (2), objectSigning (3), reserved (4),
 *      sslCA (5), smimeCA (6), objectSigningCA (7) }
 * </pre>
 */
public class NetscapeCertificateTypeExtension extends Extension {

	public NetscapeCertificateTypeExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		bits(new BITSTRING(_run), null, "nsCertType.");
	}
}
