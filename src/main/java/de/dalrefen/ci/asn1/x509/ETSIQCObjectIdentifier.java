/*
 * Parses a QC statement value that is a SEQUENCE holding a single object identifier and renders it
 * as one labelled pair. The constructor reads tag 0x30 and the length, parses the OID and checks
 * the sequence end; getPair looks up the label under the class OID constant and the value under
 * the parsed OID string.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class ETSIQCObjectIdentifier extends ANY implements StatementValue {

	public static final String OID = "0.4.0.1862.1.6";

	OBJECTIDENTIFIER statementId;
	StatementValue statementInfo;

	public ETSIQCObjectIdentifier(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != (byte) 0x30) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 0x30)
					+ " expected at index " + _run.pos(), _run.pos());
		}

		int end = _run.readLength();
		end += _run.pos();

		this.setEnd(end);

		this.statementId = new OBJECTIDENTIFIER(_run);

		// Only one OID is allowed: any bytes after it inside the sequence raise a ParseException
		// pointing at the current position.
		if (_run.pos() < end) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 0x30)
					+ " sequence contains more than the expected object "
					+ "identifier at index " + _run.pos(), _run.pos());
		}
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		return Arrays.asList(getPair(res));
	}

	@Override
	public Flattable.Pair getPair(ResourceBundle res) {
		String key = null;
		// ResourceBundle.getString throws MissingResourceException, a RuntimeException, for an
		// unknown key; the key then stays null.
		try {
			key = res.getString(OID);
		} catch (RuntimeException e) {
			// missing resource: no key
		}

		String value = this.getText();
		try {
			// The parsed OID string doubles as resource key for a readable name; without one the
			// dotted OID text is kept.
			value = res.getString(value);
		} catch (RuntimeException e) {
			// missing resource: keep the raw OID
		}

		return new Flattable.Pair(key, value);
	}

	public OBJECTIDENTIFIER getOID() {
		return statementId;
	}

	@Override
	public String getText() {
		return statementId.getOID();
	}

}
