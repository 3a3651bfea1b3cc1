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
 *
 * <pre>
 * PolicyQualifierInfo ::= SEQUENCE {
 *       policyQualifierId  PolicyQualifierId,
 *       qualifier          ANY DEFINED BY policyQualifierId }

 * id-qt      OBJECT IDENTIFIER ::=  { id-pkix 2 }
--  OID for CPS qualifier
id-qt-cps   OBJECT IDENTIFIER ::=  { id-qt 1 }

--  OID for user notice qualifier
id-qt-unotice   OBJECT IDENTIFIER ::=  { id-qt 2 }

 *
 * </pre>
 *
 */
public class PolicyQualifierInfo extends ANY implements Dumpable, Flattable {

    /*
     * id-qt-cps OBJECT IDENTIFIER ::= { id-qt 1 }
     */
    PolicyQualifierId policyQualifierId;

    /*
      This is any, but nevertheless use predefined types to make output nicer.
      cps   IA5String
      unotice UserNotice
     */
    PolicyQualifier qualifier;

    public PolicyQualifierInfo(Run _run) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        // 48 is the SEQUENCE tag
        if (tag != 48) {
            throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index "
                    + _run.pos(), _run.pos());
        }
        // readLength gives the content length that follows the length bytes. Adding the current
        // position makes it an absolute end index: a length of 20 read with pos then at 2 gives
        // end 22.
        int end = _run.readLength();
        end += _run.pos();
        setEnd(end);
        this.policyQualifierId = new PolicyQualifierId(_run);
        // This must come after the identifier is parsed, because tagForOID uses that OID to pick
        // which qualifier type to build from the bytes that follow.
        this.qualifier = PolicyQualifierId.tagForOID(policyQualifierId, _run);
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

    @Override
    public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
        List<Flattable.Pair> result = new ArrayList<>();
        String value = this.policyQualifierId.getOID();
        try {
            // If the bundle has no key for this OID, the raw dotted OID stays as the displayed
            // value. The stack trace is printed and flattening goes on.
            value = res.getString(value);
        } catch (MissingResourceException ex) {
            ex.printStackTrace();
        }
        // The first pair has a null key and carries the qualifier id's translation.
        result.add(new Flattable.Pair(null, value));
        result.addAll(qualifier.flatten(res, false));
        return result;
    }
}
