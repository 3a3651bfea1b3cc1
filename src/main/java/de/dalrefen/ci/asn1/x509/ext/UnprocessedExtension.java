package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;

/**
 * <pre>
 * extnValue OCTET STRING -- kept undecoded
 * </pre>
 */
public class UnprocessedExtension extends Extension {

	public UnprocessedExtension(Run _run) throws ParseException {
		super(_run);
	}
}
