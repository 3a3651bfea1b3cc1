package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * One QC statement: an OID, optionally followed by a value whose parser depends on that OID.
 */
public class QCStatement extends ANY implements Dumpable, Flattable{
    public final static String QcCompliance = "0.4.0.1862.1.1";
    public final static String QcSSCD = "0.4.0.1862.1.4";

    OBJECTIDENTIFIER statementId;
    String name4oid;
    Flattable flattable;

    public QCStatement(Run _run) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        if (tag != 0x30)
        {
            throw new ParseException(this, ASN1.Factory.toString((byte) 0x30) + " expected at index " + _run.pos(), _run.pos());
        }
        int end = _run.readLength();
        end += _run.pos();
        setEnd(end);
        statementId = new OBJECTIDENTIFIER(_run);
        // Default name for a statement with an unrecognized OID. Only the branches below replace
        // it.
        name4oid = "Unknown";
        // A value is parsed only if bytes remain before the end of the SEQUENCE. QcCompliance and
        // QcSSCD carry none and are named in the else branch. A value of an unlisted type is kept
        // undecoded in ANYStatementValue, and the name stays "Unknown".
        if (_run.pos() < end) {
            if ("0.4.0.1862.1.2".equals(statementId.getOID())) {
                flattable = new MonetaryValue(_run);
                name4oid = "QcLimitValue";
            }
            else if ("0.4.0.1862.1.3".equals(statementId.getOID())) {
                flattable = new QcRetentionPeriod(_run);
                name4oid = "QcRetentionPeriod";
            }
            else if ("0.4.0.1862.1.5".equals(statementId.getOID())) {
                flattable = new PKIDisclosureStatement(_run);
                name4oid = "QcPDS";
            }
            else if ("0.4.0.1862.1.6".equals(statementId.getOID())) {
                flattable = new ETSIQCObjectIdentifier(_run);
                name4oid = "QcType";
            }
            else if (OID.PaymentServiceDirective2.equals(statementId.getOID())) {
                flattable = new PSD2Statement(_run);
                name4oid = "QcPSD2";
            } else {
                flattable = new ANYStatementValue(_run);
            }
        } else {
            if (QcCompliance.equals(statementId.getOID())) {
                name4oid = "QcCompliance";
            }
            // Two separate ifs work here because the two OIDs differ, so at most one matches.
            if (QcSSCD.equals(statementId.getOID())) {
                name4oid = "QcSSCD";
            }
        }
    }

    public OBJECTIDENTIFIER getOID() {
        return statementId;
    }

    public String getName() {
        return name4oid;
    }

    public Flattable getValue() {
        return flattable;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write(statementId.toString());
        // A statement without a value dumps only its OID.
        if (this.flattable != null) {
            w.newLine();
            if(this.flattable instanceof Dumpable)
            {
                ((Dumpable)this.flattable).dump(w);
            }
            else
            {
                w.write(this.flattable.toString());
            }
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    /**
     * With a value, only the value's pairs are returned. The OID or its translation appears only
     * as the sole value when there is none.
     */
    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short)
    {
        List<Pair> result = new ArrayList<Pair>();
        String value = this.statementId.getOID();
        try
        {
            value = res.getString(value);
        }
        catch(RuntimeException ex)
        {
            // no translation available: keep the OID
        }
        if (this.flattable != null) {
            result.addAll(this.flattable.flatten(res, _short));
        } else {
            result.add(new Pair(null, value));
        }
        return result;
    }

    private static class ANYStatementValue extends ANY implements StatementValue
    {

        /**
         * Accepts any tag and keeps only the content bounds, so the value is carried without being
         * decoded.
         */
        public ANYStatementValue(Run _run) {
            super(_run, false);
            // skip the tag
            _run.next();
            int end = _run.readLength();
            end += _run.pos();
            setEnd(end);
        }

        @Override
        public List<Pair> flatten(ResourceBundle res, boolean _short)
        {
            return Arrays.asList(new Pair[]{ getPair(res) } );
        }

        @Override
        public Pair getPair(ResourceBundle res)
        {
            // getString throws MissingResourceException when the bundle lacks "uninterpreted".
            return new Pair(res.getString("uninterpreted"), getValueAsString());
        }

        @Override
        public String getText()
        {
            return getValueAsString();
        }
    }
}
