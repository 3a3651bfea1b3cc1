package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AttributeTypeAndValue;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.GeneralNames;

/**
 * <pre>
 * CRLDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 * DistributionPoint ::= SEQUENCE {
 *      distributionPoint [0] DistributionPointName OPTIONAL,
 *      reasons           [1] ReasonFlags OPTIONAL,
 *      cRLIssuer         [2] GeneralNames OPTIONAL }
 * DistributionPointName ::= CHOICE {
 *      fullName                [0] GeneralNames,
 *      nameRelativeToCRLIssuer [1] RelativeDistinguishedName }
 * </pre>
 */
public class CRLDistributionPointsExtension extends Extension {

	public CRLDistributionPointsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			fields(_run, "reasons", "cRLIssuer");
		}
	}

	/**
	 * Reads a SEQUENCE of distributionPoint [0] and the fields [1], [2] ... named by the keys: reason
	 * flags, GeneralNames (cRLIssuer) or BOOLEAN.
	 */
	protected void fields(Run _run, String... _keys) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			int n = _run.get() & 0x1F;
			if (n == 0) {
				open(_run, 0xA0);
				if ((_run.get() & 0x1F) == 0) {
					add("distributionPoint", new GeneralNames(_run, true));
				} else {
					int rdn = open(_run, 0xA1);
					while (_run.pos() < rdn) {
						add("distributionPoint", new AttributeTypeAndValue(_run, false).toString());
					}
				}
			} else if (_keys[n - 1].endsWith("easons")) {
				bits(new BITSTRING(_run), _keys[n - 1], "reasonFlags.");
			} else if (n == 2 && _keys[1].equals("cRLIssuer")) {
				add(_keys[1], new GeneralNames(_run, true));
			} else {
				add(_keys[n - 1], new BOOLEAN(_run));
			}
		}
	}
}
