/*
 * Reads a SEQUENCE of currency, amount and exponent and shows it as one text row under a bundle
 * key. The public constructor uses the QcLimitValue statement id as that key, while the package
 * constructor lets a subclass such as MonetaryLimitSyntax pass its own.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.ResourceBundle;

/**
 * QcLimitValue, shown as amount x 10^exponent and the currency.
 * <pre>
 * MonetaryValue ::= SEQUENCE {
 *     currency Iso4217CurrencyCode,
 *     amount   INTEGER,
 *     exponent INTEGER }
 * Iso4217CurrencyCode ::= CHOICE { alphabetic PrintableString (SIZE (3)), numeric INTEGER (1..999) }
 * </pre>
 */
public class MonetaryValue extends ANY implements StatementValue, Dumpable {

	/**
	 * Resource bundle key for the row label; getPair looks it up each time it is called.
	 */
	private final String key;

	ANY currency;
	INTEGER amount;
	INTEGER exponent;

	public MonetaryValue(Run _run) throws ParseException {
		this(_run, "0.4.0.1862.1.2");
	}

	MonetaryValue(Run _run, String _key) throws ParseException {
		super(_run, false);
		key = _key;
		setEnd(ASN1.Factory.open(this, _run, 48));
		// get only peeks at the tag. Tag 2 (INTEGER) is the numeric currency code, and any other
		// tag is read as the alphabetic PrintableString.
		currency = _run.get() == 2 ? new INTEGER(_run) : new PrintableString(_run);
		amount = new INTEGER(_run);
		exponent = new INTEGER(_run);
	}

	@Override
	public Pair getPair(ResourceBundle res) {
		return new Pair(res.getString(key), getText());
	}

	@Override
	public String getText() {
		// Amount 5, exponent 3 and currency EUR give "5 x 10^3 EUR".
		return amount.getValueAsString() + " x 10^" + exponent.getValueAsString() + " " + currency.getValueAsString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ValueHelper.dump(this, w, currency, amount, exponent);
	}
}
