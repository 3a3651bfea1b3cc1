/*
 * Parses a certification practice statement URI as an IA5String policy qualifier and flattens it
 * into one pair labelled by the "cps.url" resource with its string value.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class CPSUri extends IA5String implements PolicyQualifier {

	public CPSUri(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		return Arrays.asList(new Flattable.Pair(res.getString("cps.url"), this.getValue()));
	}
}
