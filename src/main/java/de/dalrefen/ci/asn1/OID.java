/*
 * Collects dotted-decimal object identifier strings as shared constants and declares the two
 * accessors an identifier-bearing type exposes: one as text and one as an OBJECTIDENTIFIER. The
 * constants are plain strings, so callers compare them with equals or use them as keys. PSPRole
 * maps the four role strings to labels, and PSD2Statement looks up PaymentServiceDirective2 in a
 * resource bundle.
 */
package de.dalrefen.ci.asn1;

public interface OID {

    String LiabilityLimitationFlag = "0.2.262.1.10.12.0";

    String LiabilityLimitationFlag2 = "0.2.262.1.10.12";

    String ValidityModel = "1.3.6.1.4.1.8301.3.5";

    String AuthorityInfoAccess = "1.3.6.1.5.5.7.1.1";

    String QCStatements = "1.3.6.1.5.5.7.1.3";

    String OCSPNoCheck = "1.3.6.1.5.5.7.48.1.5";

    String CertGenerationDate  = "1.3.36.8.3.1";

    String Procuration  = "1.3.36.8.3.2";

    String Admission  = "1.3.36.8.3.3";

    String MonetaryLimit  = "1.3.36.8.3.4";

    String DeclarationOfMajority  = "1.3.36.8.3.5";

    String ICCSN = "1.3.36.8.3.6";

    String Restriction  = "1.3.36.8.3.8";

    String CertHash = "1.3.36.8.3.13";

    String AdditionalInformation = "1.3.36.8.3.15";

    String SubjectDirectoryAttributes  = "2.5.29.9";
    String SubjectKeyIdentifier  = "2.5.29.14";

    String KeyUsage  = "2.5.29.15";

    String SubjectAltNames = "2.5.29.17";

    String IssuerAltNames = "2.5.29.18";

    String BasicConstraints = "2.5.29.19";
    String CRLNumber  = "2.5.29.20";
    String CRLReason  = "2.5.29.21";
    String IssuingDistributionPoint  = "2.5.29.28";
    String CertificateIssuer  = "2.5.29.29";

    String NameConstraints  = "2.5.29.30";

    String CRLDistributionPoints  = "2.5.29.31";

    String CertificatePolicies = "2.5.29.32";

    String PolicyMappings  = "2.5.29.33";

    String AuthorityKeyIdentifier  = "2.5.29.35";

    String PolicyConstraints  = "2.5.29.36";

    String ExtendedKeyUsage  = "2.5.29.37";

    String NetscapeCertificateType  = "2.16.840.1.113730.1.1";

    String OCSPResponse = "1.3.6.1.5.5.7.16.2";

    String BasicOCSPResponse = "1.3.6.1.5.5.7.48.1.1";

    String PaymentServiceDirective2 = "0.4.0.19495.2";

    String PaymentServiceProviderRole = "0.4.0.19495.1";

    String AccountServicingPaymentServiceProvider = "0.4.0.19495.1.1";

    String PaymentInitiationServiceProvider = "0.4.0.19495.1.2";

    String PaymentInformationServiceProvider = "0.4.0.19495.1.3";

    String PaymentServiceProviderIssuingCPI = "0.4.0.19495.1.4";

    /**
     * Returns the identifier as text; PSPRole passes this result straight to a map keyed by the
     * dotted constants above, so it must be in the same form to match.
     */
    String getOID();

    /**
     * Gives the parsed identifier form, which is what equals comparisons against OBJECTIDENTIFIER
     * constants work with.
     */
    OBJECTIDENTIFIER getObjectID();

}
