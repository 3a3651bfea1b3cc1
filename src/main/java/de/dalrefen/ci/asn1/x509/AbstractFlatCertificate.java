/*
 * Shared base for certificates and attribute certificates. It keeps the outer signature algorithm
 * and value, which subclasses fill in. It hashes the element's own bytes into fingerprints,
 * measures remaining validity in days, and reads the generation date and qualified-certificate
 * level from the extensions returned by getExtensions.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.x509.ext.CertGenerationDateExtension;
import de.dalrefen.ci.asn1.x509.ext.QCStatementsExtension;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * What certificates and attribute certificates share: the outer signature, fingerprints and the
 * facts read from extensions.
 */
public abstract class AbstractFlatCertificate extends ANY implements FlatCertificate {

	protected AlgorithmIdentifier signatureAlgorithm;

	protected BITSTRING signature;

	public AbstractFlatCertificate(Run _run, boolean implicit) {
		super(_run, implicit);
	}

	public byte[] getFingerprint(String _name) {
		try {
			// _name is a MessageDigest algorithm name such as "SHA-256". An unknown name is
			// rethrown as IllegalArgumentException.
			return MessageDigest.getInstance(_name).digest(getEncoded());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getHexedFingerprint(String _name) {
		return getHexedFingerprint(_name, false);
	}

	public String getHexedFingerprint(String _name, boolean _addBlanks) {
		String s = Hex.hexify(getFingerprint(_name));
		// Blanks in the hexified digest are kept only on request; otherwise they are removed to
		// give one continuous hex string.
		return _addBlanks ? s : s.replace(" ", "");
	}

	public byte[] getEncoded() {
		byte[] encoded = asByteArray();
		// read through an IMPLICIT tag, the certificate is still its own SEQUENCE
		encoded[0] = 48;
		return encoded;
	}

	public long remainingDaysValid(Date _from) {
		// 86400000 is milliseconds per day, and integer division truncates. For example, 36 hours
		// left gives 1. An expired certificate gives a negative count.
		return (getNotAfter().getTime() - _from.getTime()) / 86400000L;
	}

	public Date getGenerationTime() {
		Extensions exts = getExtensions();
		// Returns null when there are no extensions or when the generation-date extension is
		// missing.
		CertGenerationDateExtension e = exts == null ? null : (CertGenerationDateExtension) exts.get(OID.CertGenerationDate);
		return e == null ? null : e.getDate();
	}

	@Deprecated
	public QLevel getQLevel() {
		Extensions exts = getExtensions();
		QCStatementsExtension e = exts == null ? null : (QCStatementsExtension) exts.get(OID.QCStatements);
		if (e == null) {
			return null;
		}
		// QC_SSCD needs both the compliance and the SSCD statements. An SSCD statement without
		// compliance still yields null.
		boolean compliance = false, sscd = false;
		for (QCStatement statement : e.getStatements()) {
			String oid = statement.getOID().getOID();
			compliance |= QCStatement.QcCompliance.equals(oid);
			sscd |= QCStatement.QcSSCD.equals(oid);
		}
		return compliance ? (sscd ? QLevel.QC_SSCD : QLevel.QC_COMPLIANCE) : null;
	}

	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public BITSTRING getSignature() {
		return signature;
	}
}
