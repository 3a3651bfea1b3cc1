/*
 * Parses a value that is a single GeneralizedTime and exposes it as a Date. flatten gives one row,
 * labelled by the bundle entry for the certificate generation date OID and formatted with the date
 * format FlattableUtil builds for the bundle and short flag. dump passes the parsed time to
 * ValueHelper.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * DateOfCertGenSyntax ::= GeneralizedTime
 * </pre>
 */
public class CertGenerationDateSyntax extends ANY implements Flattable, Dumpable {

	GeneralizedTime date;

	public CertGenerationDateSyntax(Run _run) throws ParseException {
		super(_run, false);
		date = new GeneralizedTime(_run);
		// No outer length is read here, so the end is wherever the cursor stands after the time.
		setEnd(_run.pos());
	}

	public Date getDate() {
		return date.getDate();
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		return Arrays.asList(new Pair(res.getString(OID.CertGenerationDate), FlattableUtil.newDateFormat(res, _short).format(getDate())));
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, date);
	}
}
