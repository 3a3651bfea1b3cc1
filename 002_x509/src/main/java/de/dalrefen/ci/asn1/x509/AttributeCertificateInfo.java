package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SignatureAlgorithmIdentifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 * AttributeCertificateInfo ::= SEQUENCE {
 *      version          AttCertVersion -- version is v2,
 *      subject          CHOICE {
 *                            baseCertificateID   [0] IssuerSerial,
 *                            -- associated with a Public Key Certificate
 *                            subjectName         [1] GeneralNames },
 *                              -- associated with a name
 *      issuer           GeneralNames,
 *      signature        AlgorithmIdentifier,
 *      serialNumber     INTEGER,
 *      attrCertValidityPeriod   AttCertValidityPeriod,
 *      attributes       SEQUENCE OF Attribute,
 *      issuerUniqueID   UniqueIdentifier OPTIONAL,
 *      extensions       Extensions OPTIONAL }
 * </pre>
 */
public class AttributeCertificateInfo extends ANY implements Dumpable {

	/**
	 * After parsing, every field up to attributes is set. issuerUniqueID and extensions stay null
	 * when absent.
	 */
	Version version;
	Subject subject;
	GeneralNames issuer;
	AlgorithmIdentifier signature;
	CertificateSerialNumber serialNumber;
	Validity attrCertValidityPeriod;
	List<Attribute> attributes;
	UniqueIdentifier issuerUniqueID;
	Extensions extensions;

	public AttributeCertificateInfo(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		// The tag is looked at with get() before choosing a parser. INTEGER (2) means an explicit
		// version; anything else is left for the subject parser, and the version defaults.
		tag = _run.get();
		if (tag == 2) {
			version = new Version(_run);
		} else { // default V1
			version = new Version((byte) 0);
		}
		subject = Subject.Factory.generate(_run);
		issuer = new GeneralNames(_run, true);
		signature = new SignatureAlgorithmIdentifier(_run);
		serialNumber = new CertificateSerialNumber(_run);
		attrCertValidityPeriod = new Validity(_run);
		tag = _run.next();
		// attributes must be a SEQUENCE (0x30). A zero-length one yields an empty list.
		if (tag != 48) {
			throw new ParseException(this, ASN1.Factory.toString((byte) 48) + " expected at index " + _run.pos(), _run.pos());
		}
		int piEnd = _run.readLength();
		piEnd += _run.pos();
		attributes = new ArrayList<Attribute>();
		while (_run.pos() < piEnd) {
			Attribute attribute = new Attribute(_run);
			attributes.add(attribute);
		}
		// Optional trailing fields come in encoded order. A BIT STRING (3) is the issuerUniqueID,
		// after which the tag is read again. A SEQUENCE (48) is the extensions. Either one being
		// absent leaves its field null.
		tag = _run.get();
		if (tag == 3) {
			issuerUniqueID = new UniqueIdentifier(_run, true);
			tag = _run.get();
		}
		if (tag == 48) {
			extensions = new Extensions(_run);
		}
	}

	/**
	 * @return the subject
	 */
	public Subject getSubject() {
		return subject;
	}

	/**
	 * @return the issuer
	 */
	public GeneralNames getIssuer() {
		return issuer;
	}

	public Collection<Attribute> getAttributes()
	{
		// This returns the internal list, so changes made by the caller affect this object.
		return attributes;
	}

	/**
	 * Returns the first attribute of the given type, or null for a null oid or when nothing
	 * matches.
	 */
	public Attribute getAttribute(OBJECTIDENTIFIER oid)
	{
        if (oid == null) {
            return null;
        }
        for (Attribute att : attributes)
        {
        	if (oid.equals(att.getType())) {
        		return att;
        	}
        }
        return null;
	}

	/**
	 * @return the attrCertValidityPeriod
	 */
	public Validity getAttrCertValidityPeriod() {
		return attrCertValidityPeriod;
	}

	/**
	 * @return the extensions
	 */
	public Extensions getExtensions() {
		return extensions;
	}

	/**
	 * @return the issuerUniqueID
	 */
	public UniqueIdentifier getIssuerUniqueID() {
		return issuerUniqueID;
	}

	/**
	 * @return the serialNumber
	 */
	public CertificateSerialNumber getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @return the signature
	 */
	public SignatureAlgorithmIdentifier getSignature() {
		// The cast holds because the constructor always builds a SignatureAlgorithmIdentifier.
		return (SignatureAlgorithmIdentifier) signature;
	}

	public Version getVersion() {
		return version;
	}

	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(32);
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
			for (Iterator<Attribute> iter = attributes.iterator(); iter.hasNext();) {
				Attribute attribute = iter.next();
				attribute.dump(w);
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
