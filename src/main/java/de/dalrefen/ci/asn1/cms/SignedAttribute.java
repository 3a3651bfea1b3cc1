/*
 * Parses and prints CMS signed attributes. forOID uses the attribute's type identifier to pick
 * which ASN.1 value class reads each value out of the shared Run, and nameFor turns a type
 * identifier into a readable name. dump uses nameFor for the heading and then prints every value
 * held by the inherited values list. Both lookups try the identifiers declared here first and hand
 * any other type to Attribute.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.tsp.SigningCertificate;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;

import java.io.IOException;
import java.util.Iterator;

public class SignedAttribute extends Attribute
{
    /**
     * Each identifier is built once when the class loads and is matched below with equals, so
     * OBJECTIDENTIFIER equality, not reference identity, decides every match.
     */
    public static final OBJECTIDENTIFIER contentType = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.3");
    public static final OBJECTIDENTIFIER messageDigest = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.4");
    public static final OBJECTIDENTIFIER signingTime = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.5");
    public static final OBJECTIDENTIFIER counterSignature = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.6");
    public static final OBJECTIDENTIFIER signingCertificate = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.12");
    public static final OBJECTIDENTIFIER SIGNATURE_POLICY_IDENTIFIER = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.15");
    public static final OBJECTIDENTIFIER COMMITMENT_TYPE = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.16");
    public static final OBJECTIDENTIFIER SIGNER_LOCATION = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.17");
    public static final OBJECTIDENTIFIER SIGNER_ATTRIBUTES = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.18");
    public static final OBJECTIDENTIFIER CONTENT_TIME_STAMP = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.20");
    public static final OBJECTIDENTIFIER SIGNER_ATTRIBUTES_V2 = OBJECTIDENTIFIER.valueOf("0.4.0.19122.1.1");
    public static final OBJECTIDENTIFIER SIGNING_CERTIFICATE_V2 = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.47");

    public static final OBJECTIDENTIFIER friendlyName = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.20");
    public static final OBJECTIDENTIFIER attributeCertificate = OBJECTIDENTIFIER.valueOf("2.5.4.58");

    /**
     * All parsing is left to Attribute; this class declares no instance fields of its own.
     */
    public SignedAttribute(Run _run) throws ParseException
    {
        super(_run);
    }

    @Override
    public ANY forOID(OBJECTIDENTIFIER type, Run run) throws ParseException
    {
        // Tests the type against the constants in turn, and the first match builds a new reader
        // over run. A type with no branch here, CONTENT_TIME_STAMP included, is handed to
        // Attribute.forOID.
        if (contentType.equals(type))
        {
            return new OBJECTIDENTIFIER(run);
        }
        else if (messageDigest.equals(type))
        {
            return new OCTETSTRING(run);
        } else if (signingTime.equals(type)) {
            // Time.Factory.generate is not typed as ANY, so the result is cast; the cast throws
            // ClassCastException if the factory returns something else.
            return (ANY) Time.Factory.generate(run);
        }
        else if (counterSignature.equals(type))
        {
            return new SignerInfo(run);
        }
        else if(signingCertificate.equals(type))
        {
            // This branch and the next build the same SigningCertificate class; only the Version
            // argument passed to it differs.
            return new SigningCertificate(run, SigningCertificate.Version.V1);
        } else if (SIGNING_CERTIFICATE_V2.equals(type)) {
            return new SigningCertificate(run, SigningCertificate.Version.V2);
        } else if (friendlyName.equals(type)) {
            return AbstractString.generate(run);
        } else if (attributeCertificate.equals(type))
        {
            return new AttributeCertificate(run);
        }
        else if (SIGNER_ATTRIBUTES.equals(type))
        {
            return new SignerAttribute(run);
        }
        else if (SIGNER_ATTRIBUTES_V2.equals(type))
        {
            return new SignerAttributeV2(run);
        }
        else if (SIGNER_LOCATION.equals(type))
        {
            return new SignerLocation(run);
        }
        else if (COMMITMENT_TYPE.equals(type)) {
            return new CommitmentTypeIndication(run);
        }
        else if (SIGNATURE_POLICY_IDENTIFIER.equals(type)) {
            return SignaturePolicyIdentifier.Factory.generate(run);
        }
        return super.forOID(type, run);
    }

    /**
     * Maps a type identifier to a display name for dump. Every matching branch returns at once, so
     * the order of the tests never changes the result, and unknown identifiers go to
     * Attribute.nameFor.
     */
    public static String nameFor(OBJECTIDENTIFIER _oid) {
        if (contentType.equals(_oid)) {
            return "contentType";
        } else if (messageDigest.equals(_oid)) {
            return "messageDigest";
        } else if (signingTime.equals(_oid)) {
            return "signingTime";
        } else if (counterSignature.equals(_oid)) {
            return "counterSignature";
        } else if (signingCertificate.equals(_oid)) {
            return "signingCertificate";
        } else if (friendlyName.equals(_oid)) {
            return "friendlyName";
        } else if (attributeCertificate.equals(_oid)) {
            return "attributeCertificate";
        } if (CONTENT_TIME_STAMP.equals(_oid)) {
            return "id-aa-ets-contentTimestamp";
        } else if (SIGNER_ATTRIBUTES.equals(_oid)) {
            return "id-aa-ets-signerAttr";
        } else if(SIGNER_ATTRIBUTES_V2.equals(_oid)) {
            return "id-aa-ets-signerAttrV2";
        } else if (SIGNING_CERTIFICATE_V2.equals(_oid)) {
            return "signingCertificateV2";
        } else if (SIGNER_LOCATION.equals(_oid)) {
            return "id-aa-ets-signerLocation";
        } else if (COMMITMENT_TYPE.equals(_oid)) {
             return "id-aa-ets-commitmentType";
        } else if (SIGNATURE_POLICY_IDENTIFIER.equals(_oid)) {
            return "id-aa-ets-sigPolicyId";
        }
        return Attribute.nameFor(_oid);
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        // Writes the class name and an opening brace, then indents twice: once for the attribute
        // body and once more for the values under the name heading.
        writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        // The heading pairs the readable name with the identifier's toString in parentheses; for
        // the signingTime identifier it starts with signingTime.
        w.write(nameFor(type) + " (" + type.toString() + ")");
        w.write(' ');
        w.write(':');
        w.indent();
        w.newLine();

        for (Iterator<ANY> iterator = values.iterator(); iterator.hasNext(); ) {
            ANY any = iterator.next();
            // Identifier values, such as the value of a contentType attribute, are named through
            // ContentType.nameFor, not through this class's nameFor.
            if (any instanceof OBJECTIDENTIFIER) {
                w.write(ContentType.nameFor((OBJECTIDENTIFIER) any) + " (" + any + ")");
            }
            else if(any instanceof OCTETSTRING)
            {
                // OCTETSTRING is tested before Dumpable, so an octet string value such as a
                // messageDigest is always written through getValueAsString.
                w.write(any.getValueAsString());
            }
            else if(any instanceof Dumpable)
            {
                ((Dumpable) any).dump(w);
            }
            else
            {
                w.write(any.toString());
            }
            // A line break goes only between values, so the last value is followed directly by the
            // outdents and the closing-brace line.
            if (iterator.hasNext()) w.newLine();
        }

        // These two outdents undo the two indents made above; dropping one would shift every later
        // line of the dump.
        w.outdent();
        w.outdent();
        w.newLine();
        w.write('}');
    }

}
