/*
 * Maps the dotted OIDs of CMS content types to their names and returns the dotted form for any
 * other OID.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;

/**
 * <pre>
 * ContentType ::= OBJECT IDENTIFIER
 * </pre>
 */
public final class ContentType {
    /**
     * Returns the name of a CMS content type, else the dotted OID.
     */
    public static String nameFor(OBJECTIDENTIFIER _oid) {
        // A switch on a String compares with equals; a null OID text throws NullPointerException
        // here.
        switch (_oid.getOID()) {
            case "1.2.840.113549.1.7.1": return "data";
            case "1.2.840.113549.1.7.2": return "signedData";
            case "1.2.840.113549.1.7.3": return "envelopedData";
            case "1.2.840.113549.1.7.4": return "signedAndEnvelopedData";
            case "1.2.840.113549.1.7.5": return "digestedData";
            case "1.2.840.113549.1.7.6": return "encryptedData";
            // The last four names sit under arc 1.2.840.113549.1.9.16.1, not under
            // 1.2.840.113549.1.7 like the first six.
            case "1.2.840.113549.1.9.16.1.2": return "authData";
            case "1.2.840.113549.1.9.16.1.4": return "TSTInfo";
            case "1.2.840.113549.1.9.16.1.9": return "compressedData";
            case "1.2.840.113549.1.9.16.1.23": return "authEnvelopedData";
            default: return _oid.getOID();
        }
    }
}
