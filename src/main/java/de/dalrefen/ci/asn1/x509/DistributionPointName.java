package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.Dumpable;

/**
 * <pre>
 * DistributionPointName ::= CHOICE {
 *      fullName                [0] GeneralNames,
 *      nameRelativeToCRLIssuer [1] RelativeDistinguishedName }
 * </pre>
 */
public interface DistributionPointName extends Flattable, Dumpable {
}
