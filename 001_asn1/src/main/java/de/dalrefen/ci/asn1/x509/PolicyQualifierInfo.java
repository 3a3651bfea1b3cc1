package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A SEQUENCE of a policy qualifier id followed by a qualifier whose type that id selects.
 */
public class PolicyQualifierInfo extends ANY implements Dumpable,Flattable
{

    PolicyQualifierId policyQualifierId;
    PolicyQualifier qualifier;

    public PolicyQualifierInfo(Run _run) throws ParseException
    {
        super(_run, false);
        byte tag = _run.next();
        if (tag != 0x30)
        {
            throw new ParseException(this, ASN1.Factory.toString((byte) 0x30) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength();
        end += _run.pos();
        setEnd(end);
        policyQualifierId = new PolicyQualifierId(_run);
        // The id must be parsed first, because tagForOID uses it to choose the qualifier parser.
        qualifier = PolicyQualifierId.tagForOID(policyQualifierId, _run);
    }

    public PolicyQualifierId getPolicyQualifierId() {
        return policyQualifierId;
    }

    public PolicyQualifier getQualifier() {
        return qualifier;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write(policyQualifierId.toString());
        w.write(' ');
        w.write(':');
        w.write(' ');
        qualifier.dump(w);
        w.outdent();
        w.newLine();
        w.write('}');
    }

    /**
     * The first pair has a null key and carries the qualifier id's translation. When the bundle
     * has no entry, it carries the dotted OID, the stack trace is printed and flattening
     * continues. The qualifier's pairs follow, always in long form.
     */
    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short)
    {
        List<Pair> result = new ArrayList<Pair>();

        String value = this.policyQualifierId.getOID();

        try
        {
            value = res.getString(value);
        }
        catch(MissingResourceException ex)
        {
            ex.printStackTrace();
        }

        result.add(new Pair(null, value));
        result.addAll(qualifier.flatten(res, false));
        return result;
    }

}
