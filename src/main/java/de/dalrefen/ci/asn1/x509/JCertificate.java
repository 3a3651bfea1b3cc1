package de.dalrefen.ci.asn1.x509;

/**
 * A JCA certificate over a {@link FlatCertificate}, handed in by the library's caller.
 */
public abstract class JCertificate extends java.security.cert.Certificate {

	private static final long serialVersionUID = 1L;

	protected JCertificate(String type) {
		super(type);
	}

	public abstract FlatCertificate getDelegate();
}
