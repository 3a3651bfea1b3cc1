package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.Dumpable;

/**
 * <pre>
 * SigningFor ::= CHOICE { thirdPerson GeneralName, certRef IssuerSerial }
 * </pre>
 */
public interface SigningFor extends Flattable, Dumpable {
}
