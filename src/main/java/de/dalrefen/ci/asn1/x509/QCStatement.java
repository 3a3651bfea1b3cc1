/*
 * Parses one QC statement, a SEQUENCE holding a statement OID and an optional statementInfo, from
 * the shared Run cursor. The constructor reads the OID, then picks a parser for the info by
 * comparing that OID: MonetaryValue, QcRetentionPeriod, PKIDisclosureStatement,
 * ETSIQCObjectIdentifier or PSD2Statement, else a raw fallback. It also stores a short label in
 * name4oid, which is "Unknown" unless an OID is recognised. dump writes the OID followed by the
 * value, and flatten returns the value's rows or, for a bare OID, one unlabelled row.
 */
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
 * The real work is done in the attached subclasses of StatementValue
 *
 *
 * <blockquote>
 * <pre>
 *  QCStatement ::= SEQUENCE {
 *        statementId        QC-STATEMENT.&amp;id({SupportedStatements}),
 *        statementInfo      QC-STATEMENT.&amp;Type({SupportedStatements}{&#64;statementId}) OPTIONAL
 *  }
 *
 *  SupportedStatements QC-STATEMENT ::= { qcStatement-2 | qcStatement-3 | qcStatement-4 | qcStatement-5 | qcStatement-6, ...}
 *
 *  id-etsi-qcs-statementIds OBJECT IDENTIFIER ::= { id-etsi-qcs 2 }
 *
 *
 *  QC-STATEMENT ::= CLASS
 *  {
 *    &id OBJECT IDENTIFIER UNIQUE,
 *    &Type OPTIONAL
 *  }
 *  WITH SYNTAX { STATEMENT-ID &id [ STATEMENT-INFO &type ] }
 *
 *
 *  qcStatement-2 QC-STATEMENT ::= { LimiValue IDENTIFIED BY id-etsi-qcs-QcLimitValue }
 *
 *  qcStatement-5 QC-STATEMENT ::= { PDS IDENTIFIED BY id-etsi-qcs-QcPDS }
 *
 * </pre>
 * </blockquote>
 */
public class QCStatement extends ANY implements Dumpable, Flattable {

    /**
     * 	<blockquote>
     * <pre>
     * id-etsi-qcs-QcCompliance OBJECT IDENTIFIER ::= { id-etsi-qcs 1 }
     *
     * </pre>
     * </blockquote>
     */
    public static final String QcCompliance = "0.4.0.1862.1.1";

    /**
     * <blockquote>
     * <pre>
     * id-etsi-qcs-QcSSCD OBJECT IDENTIFIER ::= { id-etsi-qcs 4 }
     * </pre>
     * </blockquote>
     */
    public static final String QcSSCD = "0.4.0.1862.1.4";

    /**
     * Fallback for info under an unrecognised OID: it steps over the whole element and shows it
     * through ANY's string form, under the "uninterpreted" label.
     */
    private static class ANYStatementValue extends ANY implements StatementValue {

        public ANYStatementValue(Run _run) {
            super(_run, false);
            // The tag byte is consumed without a check, so an element of any type is accepted
            // here.
            _run.next();
            int end = _run.readLength();
            end += _run.pos();
            setEnd(end);
            // Moves the cursor past the content. For example, a length of 5 read when pos is 10
            // gives end 15, so 5 bytes are skipped.
            _run.skip(end - _run.pos());
        }

        @Override
        public List<Pair> flatten(ResourceBundle res, boolean _short) {
            return Arrays.asList(this.getPair(res));
        }

        @Override
        public Pair getPair(ResourceBundle res) {
            // ResourceBundle.getString throws MissingResourceException when the bundle lacks the
            // "uninterpreted" key.
            return new Pair(res.getString("uninterpreted"), this.getValueAsString());
        }

        @Override
        public String getText() {
            return this.getValueAsString();
        }

    }

    OBJECTIDENTIFIER statementId;

    /**
     * Short label for the statement id; getName returns it.
     */
    String name4oid;

    /**
     * The parsed statementInfo, or null when the statement has none.
     */
    Flattable flattable;

    public QCStatement(Run _run) throws ParseException {
        super(_run, false);
        byte tag = _run.next();
        // 48 is the SEQUENCE tag
        if (tag != 48) {
            throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index "
                    + _run.pos(), _run.pos());
        }
        int end = _run.readLength();
        end += _run.pos();
        setEnd(end);
        this.statementId = new OBJECTIDENTIFIER(_run);
        name4oid = "Unknown";
        // Info is present only when bytes remain before the SEQUENCE's end. Otherwise the
        // statement is a bare OID such as QcCompliance.
        if (_run.pos() < end) {
            if ("0.4.0.1862.1.2".equals(this.statementId.getOID())) {
                flattable = new MonetaryValue(_run);
                name4oid = "QcLimitValue";
            } else if ("0.4.0.1862.1.3".equals(this.statementId.getOID())) {
                flattable = new QcRetentionPeriod(_run);
                name4oid = "QcRetentionPeriod";
            } else if ("0.4.0.1862.1.5".equals(this.statementId.getOID())) {
                flattable = new PKIDisclosureStatement(_run);
                name4oid = "QcPDS";
            } else if (ETSIQCObjectIdentifier.OID.equals(this.statementId.getOID())) {
                flattable = new ETSIQCObjectIdentifier(_run);
                name4oid = "QcType";
            } else if (OID.PaymentServiceDirective2.equals(this.statementId.getOID())) {
                flattable = new PSD2Statement(_run);
                name4oid = "QcPSD2";
            } else {
                // name4oid keeps "Unknown" for this branch.
                flattable = new ANYStatementValue(_run);
            }
        } else {
            // flattable stays null in this branch, and both dump and flatten check for that.
            if (QcCompliance.equals(this.statementId.getOID())) {
                name4oid = "QcCompliance";
            } else if (QcSSCD.equals(this.statementId.getOID())) {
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

        w.write(this.statementId.toString());
        if (this.flattable != null) {
            w.newLine();
            // A value that is not Dumpable is written through its toString.
            if (flattable instanceof Dumpable) {
                ((Dumpable) flattable).dump(w);
            } else {
                w.write(this.flattable.toString());
            }
        }
        w.outdent();
        w.newLine();
        w.write('}');

    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short) {
        List<Pair> result = new ArrayList<>();
        String value = this.statementId.getOID();
        try {
            // When the bundle has the OID as a key, the dotted OID is replaced by its text. A
            // missing key throws a RuntimeException, which is swallowed, so the OID itself is
            // kept.
            value = res.getString(value);
        } catch (RuntimeException rtex) {
        }
        // A present value contributes only its own rows. The translated id is used only when there
        // is no value.
        if (this.flattable != null) {
            result.addAll(this.flattable.flatten(res, _short));
        } else {
            result.add(new Pair(null, value));
        }
        return result;
    }
}
