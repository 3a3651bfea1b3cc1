/*
 * Reads a bare INTEGER of years as statement info, with no enclosing SEQUENCE, so the element ends
 * where the INTEGER ends. The value is shown as one row labelled by the QcRetentionPeriod
 * statement id key.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ResourceBundle;

/**
 * The years the registration information is kept after the certificate expired.
 * <pre>
 * QcEuRetentionPeriod ::= INTEGER
 * </pre>
 */
public class QcRetentionPeriod extends ANY implements StatementValue, Dumpable {

	INTEGER years;

	public QcRetentionPeriod(Run _run) throws ParseException {
		super(_run, false);
		years = new INTEGER(_run);
		// The end is taken from the position after the INTEGER, because there is no outer length
		// to read it from.
		setEnd(_run.pos());
	}

	@Override
	public Pair getPair(ResourceBundle res) {
		return new Pair(res.getString("0.4.0.1862.1.3"), getText());
	}

	@Override
	public String getText() {
		return years.getValueAsString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, years);
	}
}
