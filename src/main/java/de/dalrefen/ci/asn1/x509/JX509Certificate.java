package de.dalrefen.ci.asn1.x509;

import java.security.cert.X509Certificate;

/**
 * A JCA X.509 certificate over a {@link Certificate}, handed in by the library's caller.
 */
public abstract class JX509Certificate extends X509Certificate {

	private static final long serialVersionUID = 1L;

	public abstract Certificate getDelegate();
}
