/*
 * Reads an IssuerSerial from the run in field order (issuer names, serial, then an optional issuer
 * unique id) and stops at the sequence end. It serves as a Subject and as a SigningFor choice.
 * matches compares issuer name and serial against a certificate. flatten and dump render the same
 * fields in the same order.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * IssuerSerial ::= SEQUENCE {
 *      issuer         GeneralNames,
 *      serial         CertificateSerialNumber,
 *      issuerUID      UniqueIdentifier OPTIONAL }
 * </pre>
 * Also read under an IMPLICIT context tag.
 */
public class IssuerSerial extends ANY implements Subject, SigningFor {

	private final GeneralNames issuer;

	private final CertificateSerialNumber serial;

	private UniqueIdentifier issuerUID;

	public IssuerSerial(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		// Either the SEQUENCE tag or any context tag is accepted, so an IMPLICIT [0] handed over
		// by Subject.Factory parses the same way; any other tag throws.
		if (tag != 48 && !ASN1.Factory.isTagged(tag)) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		// readLength gives the content length, so adding the position after the length bytes makes
		// an absolute end index: length 30 read at pos 4 gives end 34.
		end += _run.pos();
		setEnd(end);
		issuer = new GeneralNames(_run);
		serial = new CertificateSerialNumber(_run);
		// issuerUID is OPTIONAL, so it is read only when bytes remain before end; otherwise it
		// stays null, and flatten and dump leave it out.
		if (_run.pos() < end) {
			issuerUID = new UniqueIdentifier(_run, false);
		}
	}

	public CertificateSerialNumber getSerialnumber() {
		return serial;
	}

	/** The issuer's names (the certificate's own subject is not named here). */
	public String getDisplayName() {
		return issuer.getDisplayName();
	}

	public Name getName() {
		return issuer.getName();
	}

	/** True for the certificate with this issuer name and serial number. */
	public boolean matches(FlatCertificate _certificate) {
		// Without a directory name among the issuer names this is false, and the serial is not
		// compared; both the name and the serial value must be equal.
		return issuer.getName() != null && issuer.getName().equals(_certificate.getIssuer())
				&& serial.getValue().equals(_certificate.getSerialNumber().getValue());
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		// Issuer rows come first, then the serial row, then the unique id row if one was parsed.
		List<Pair> pairs = new ArrayList<Pair>(issuer.flatten(res, _short));
		pairs.add(new Pair(res.getString("general.serialnumber"), serial.getValueAsString()));
		if (issuerUID != null) {
			pairs.add(new Pair(res.getString("issuer.unique.id"), issuerUID.getValueAsString()));
		}
		return pairs;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		issuer.dump(w);
		w.newLine();
		w.write(serial.toString());
		if (issuerUID != null) {
			w.newLine();
			w.write(issuerUID.toString());
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
