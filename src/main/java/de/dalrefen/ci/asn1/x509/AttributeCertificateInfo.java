package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Parsed view of the signed body of an attribute certificate. Fields are read from the run
 * strictly in encoding order, so the assignments below must keep that order.
 */
public class AttributeCertificateInfo extends ANY implements Dumpable {

	Subject subject;

	Version version;

	AttCertIssuer issuer;

	AlgorithmIdentifier signature;

	CertificateSerialNumber serialNumber;

	Validity attrCertValidityPeriod;

	List<Attribute> attributes;

	UniqueIdentifier issuerUniqueID;

	Extensions extensions;

	Holder holder;

	// AttributeCertificateInfo ::= SEQUENCE {
	// version AttCertVersion, -- version is v2
	// holder Holder,
	// issuer AttCertIssuer,
	// signature AlgorithmIdentifier,
	// serialNumber CertificateSerialNumber,
	// attrCertValidityPeriod AttCertValidityPeriod,
	// attributes SEQUENCE OF Attribute,
	// issuerUniqueID UniqueIdentifier OPTIONAL,
	// extensions Extensions OPTIONAL }

	public AttributeCertificateInfo(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != (byte) 0x30) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 0x30)
					+ " expected at index " + _run.pos(), _run.pos());
		}

		// The end is an absolute offset: the content length plus the position after the length
		// bytes. For example, length 120 read when the position is 6 gives end 126.
		int end = _run.readLength();
		end += _run.pos();

		this.setEnd(end);

		// version
		tag = _run.get();
		// The version is optional here. When the next tag is not an INTEGER, a version value of 0
		// is assumed without parsing one.
		if (tag == (byte) 0x02) {
			this.version = new Version(_run);
		} else {
			this.version = new Version((byte) 0);
		}

		// getValue() is the encoded value plus one, so only a v2 certificate (encoded 1) reads a
		// Holder. Any other version, such as v1, parses the subject through Subject.Factory and
		// leaves holder null.
		if (this.version.getValue().intValue() == 2) {
			// is V2
			this.holder = new Holder(_run);
			this.subject = holder;
		} else {
			this.subject = Subject.Factory.generate(_run);
		}
		this.issuer = new AttCertIssuer(_run);
		this.signature = new AlgorithmIdentifier(_run);
		this.serialNumber = new CertificateSerialNumber(_run);
		this.attrCertValidityPeriod = new Validity(_run);

		tag = _run.next();
		if (tag != (byte) 0x30) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 0x30)
					+ " expected at index " + _run.pos(), _run.pos());
		}

		int piEnd = _run.readLength();
		piEnd += _run.pos();

		this.attributes = new ArrayList<Attribute>();

		// Attributes are read until the inner SEQUENCE end. An empty SEQUENCE gives an empty list,
		// never null.
		while (_run.pos() < piEnd) {
			Attribute attribute = new Attribute(_run);
			this.attributes.add(attribute);
		}

		// Both optional trailing fields are absent when the outer SEQUENCE is used up.
		if (_run.pos() >= end) {
			return;
		}

		// Tag 0x03 marks issuerUniqueID. The tag is read again so that the extensions check below
		// sees the element that follows it.
		tag = _run.get();
		if (tag == (byte) 0x03) {
			this.issuerUniqueID = new UniqueIdentifier(_run, true);
			tag = _run.get();
		}

		if (_run.pos() >= end) {
			return;
		}

		// Any other trailing tag is not parsed, and extensions stays null.
		if (tag == (byte) 0x30) {
			this.extensions = new Extensions(_run);
		}
	}

	public Holder getHolder() {
		return holder;
	}

	/**
	 * Falls back to the holder's entity name, or to its issuer serial when there is no entity
	 * name. This relies on holder being set.
	 */
	public Subject getSubject() {
		if (subject == null) {
			subject = holder.getEntityName() == null ? holder
					.getIssuerSerial() : holder.getEntityName();
		}
		return subject;
	}

	public GeneralNames getIssuer() {
		return issuer.getIssuer();
	}

	public Collection<Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * Returns the first attribute wit the given OID or <tt>null</tt> if no such
	 * attribute exists.
	 * 
	 * @param oid
	 *            the OID of the attribute.
	 * @return the first matching attribute or <tt>null</tt>
	 */
	public Attribute getAttribute(OBJECTIDENTIFIER oid) {

		// no attribtue to return
		if (oid == null) {
			return null;
		}

		// Linear scan. With duplicate OIDs, only the first attribute in encoding order is
		// returned.
		for (Attribute att : attributes) {
			if (oid.equals(att.getType())) {
				return att;
			}
		}
		return null;
	}

	public Validity getAttrCertValidityPeriod() {
		return attrCertValidityPeriod;
	}

	public Extensions getExtensions() {
		return extensions;
	}

	public UniqueIdentifier getIssuerUniqueID() {
		return issuerUniqueID;
	}

	public CertificateSerialNumber getSerialNumber() {
		return serialNumber;
	}

	public AlgorithmIdentifier getSignature() {
		return signature;
	}

	public Version getVersion() {
		return version;
	}

	// AttributeCertificateInfo ::= SEQUENCE {
	// version AttCertVersion, -- version is v2
	// holder Holder,
	// issuer AttCertIssuer,
	// signature AlgorithmIdentifier,
	// serialNumber CertificateSerialNumber,
	// attrCertValidityPeriod AttCertValidityPeriod,
	// attributes SEQUENCE OF Attribute,
	// issuerUniqueID UniqueIdentifier OPTIONAL,
	// extensions Extensions OPTIONAL }

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();

		w.newLine();
		w.write(version.toString());

		w.newLine();
		subject.dump(w);

		w.newLine();
		issuer.dump(w);

		w.newLine();
		signature.dump(w);

		w.newLine();
		w.write(serialNumber.toString());

		w.newLine();
		attrCertValidityPeriod.dump(w);

		w.newLine();

		if (!attributes.isEmpty()) {
			for (Iterator<Attribute> iter = attributes.iterator(); iter
					.hasNext();) {
				Attribute attribute = iter.next();
				attribute.dump(w);

				// Attributes are separated by line breaks, with none after the last one.
				if (iter.hasNext()) {
					w.newLine();
				}
			}
		}

		if (issuerUniqueID != null) {
			w.write(issuerUniqueID.toString());
			w.newLine();
		}

		if (extensions != null) {
			extensions.dump(w);
		}

		w.outdent();
		w.newLine();
		w.write('}');
	}
}
