package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.Dumpable;

/**
 * The qualifier of a PolicyQualifierInfo: a CPSUri, a user notice or an undecoded value.
 */
public interface PolicyQualifier extends Flattable, Dumpable {
}
