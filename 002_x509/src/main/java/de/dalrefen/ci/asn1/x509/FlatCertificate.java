package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SignatureAlgorithmIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A parsed certificate, either an X.509 certificate or an attribute certificate, that can be shown
 * as label/value pairs and dumped.
 */
public interface FlatCertificate extends Flattable, Dumpable {

    public byte[] getFingerprint(String _algorithm);

    public String getHexedFingerprint(String _algorithm);

    public String getHexedFingerprint(String _algorithm, boolean _colons);

    public Name getSubject();

    public Name getIssuer();

    public String getSubjectCommonName();

    public String getIssuerCommonName();

    public Date getNotAfter();

    public Date getNotBefore();

    public Date getGenerationTime();

    public Source getSource();

    public Extensions getExtensions();

    public CertificateSerialNumber getSerialNumber();

    public boolean hasCommonPKIrestrictions();

    @Deprecated
    public QLevel getQLevel();
    
    public byte[] getEncoded();

    public int getOffset();
    
    public int getLength();

    public long remainingDaysValid(final Date _date);

    public SignatureAlgorithmIdentifier getSignatureAlgorithm();

    public BITSTRING getSignature();

    public List<Pair> getOverviewPairs(ResourceBundle res, boolean certificateName);
    
    public final static class Factory {

        public static ResourceBundle res(Locale _locale) {
            return ResourceBundle.getBundle(Flattable.class.getName(), _locale);
        }

        public static ResourceBundle res() {
            return res(Locale.getDefault());
        }

        /**
         * Read failures from the stream are rethrown as ParseException carrying only the message.
         */
        public final static FlatCertificate generate(final InputStream source) throws ParseException {
            try {
                return generate(new BSource(source));
            } catch (IOException e) {
                throw new ParseException(e.getMessage());
            }
        }

        /**
         * Tries a plain Certificate first and falls back to an AttributeCertificate on the same
         * source. Only the second failure reaches the caller.
         */
        public final static FlatCertificate generate(final Source source) throws ParseException {
            try {
                return new Certificate(source);
            } catch (ParseException ex) {
                try {
                    return new AttributeCertificate(source);
                } catch (ParseException ex2) {                              
                    throw ex2;
                }
            }
        }

        public final static FlatCertificate generateInternal(final Run run) throws ParseException {
            byte tag = run.get();
            // The choice is made by the low four bits of a tagged type. [0] is rejected, [1] is an
            // attribute certificate, and anything else is parsed as a plain certificate.
            if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0) {
                throw new UnsupportedOperationException("ExtendedCertificate not supported");
            } else if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 1) {
                return new AttributeCertificate(run);
            } else {
                return new Certificate(run);
            }
        }

        /**
         * Re-use already parsed certificates.
         */
        public final static FlatCertificate forX509(java.security.cert.Certificate c) throws ParseException, CertificateEncodingException {
            // A JCertificate hands back the object it already holds. Any other certificate is
            // encoded and parsed again.
            if (c instanceof JCertificate) {
                return ((JCertificate) c).getDelegate();
            }
            return generateInternal(Run.create(new BSource(c.getEncoded())));
        }
    }
}
