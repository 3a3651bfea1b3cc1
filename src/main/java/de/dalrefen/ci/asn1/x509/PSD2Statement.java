/*
 * Reads a PSD2 statement from the Run as a SEQUENCE holding, in order, the role list, a name and
 * an id, and renders it for display. flatten wraps the rendered text in a single key/value pair
 * whose label comes from the resource bundle. The same bundle supplies the role header that
 * PSPRoles prints.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * PSD2 QC statement: a SEQUENCE of the PSP roles, a name and an id.
 */
public class PSD2Statement  extends ANY implements Flattable
{
    PSPRoles roles;
    UTF8String name;
    UTF8String id;

    public PSD2Statement(Run run) throws ParseException {
        super(run, false);
        byte tag = run.next();
        // 0x30 is the DER tag of a SEQUENCE; any other first byte stops parsing, and the exception
        // reports the current position.
        if (tag != 0x30)
        {
            throw new ParseException(this, ASN1.Factory.toString((byte) 0x30) + " expected at index " + run.pos(), run.pos());
        }
        // readLength runs before pos is taken, so the end is an absolute offset: a length of 20
        // read when the content starts at offset 10 gives an end of 30.
        setEnd(run.readLength() + run.pos());
        roles = new PSPRoles(run);
        name = new UTF8String(run);
        id = new UTF8String(run);
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short) {
        String key = res.getString(OID.PaymentServiceDirective2);
        String value = getValueAsString(res);
        return Arrays.asList(new Pair(key, value));
    }

    public String getValueAsString(ResourceBundle rb) {
        StringBuilder sb = new StringBuilder();
        sb.append(name.getValueAsString() + " (ID: " + id.getValueAsString() + ")");
        sb.append(System.lineSeparator());
        sb.append(roles.getValueAsString(rb));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
