package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AbstractFlattableDumpablePublicKey;
import de.dalrefen.ci.asn1.x509.SubjectPublicKeyInfo;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * <pre>
 * ECPoint ::= OCTET STRING -- the subjectPublicKey bits
 * ECParameters ::= CHOICE { namedCurve OBJECT IDENTIFIER, ... } -- the algorithm's parameters
 * </pre>
 * The curve's name and size come from the JDK's curves; an unknown curve shows its OID.
 */
public class ECPublicKey extends AbstractFlattableDumpablePublicKey {

	private int size;

	public ECPublicKey(SubjectPublicKeyInfo _keyInfo) throws ParseException {
		byte[] point = _keyInfo.getSubjectPublicKey().getValueAsByteArray();
		// an uncompressed point 04 || x || y
		size = (point.length - 1) * 4;
		ANY params = _keyInfo.getAlgorithmIdentifier().getParameters();
		if (params != null && params.asByteArray()[0] == 6) {
			String curve = new OBJECTIDENTIFIER(Run.create(params.getSource(), params.getOffset())).getOID();
			try {
				AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
				p.init(new ECGenParameterSpec(curve));
				size = p.getParameterSpec(ECParameterSpec.class).getCurve().getField().getFieldSize();
				curve = p.toString();
			} catch (GeneralSecurityException e) {
				// a curve the JDK does not know
			}
			add("publickey.curve", curve);
		}
		add("publickey.point", Hex.hexify(point));
	}

	@Override
	protected int getKeySize() {
		return size;
	}
}
