/*
 * Keeps a lazily filled static table from dotted OID strings to Extension subclasses and uses it
 * to turn a generic extension into a typed one by reflection, or to derive a short display name.
 * forOID builds the typed object over the same source and offset as the input, so the new object
 * parses the same bytes again. Two comparators rank extensions by their order in class-path
 * resources and are each created once on first request. The map and both comparator fields are
 * static and are set only inside synchronized getters. main prints constant declarations for a
 * fixed set of OIDs, sorted arc by arc.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.x509.ext.AdditionalInformationExtension;
import de.dalrefen.ci.asn1.x509.ext.AdmissionExtension;
import de.dalrefen.ci.asn1.x509.ext.AuthorityInfoAccessExtension;
import de.dalrefen.ci.asn1.x509.ext.AuthorityKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.BasicConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLDistributionPointsExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLNumberExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLReasonExtension;
import de.dalrefen.ci.asn1.x509.ext.CertGenerationDateExtension;
import de.dalrefen.ci.asn1.x509.ext.CertificateIssuerExtension;
import de.dalrefen.ci.asn1.x509.ext.CertificatePoliciesExtension;
import de.dalrefen.ci.asn1.x509.ext.DeclarationOfMajorityExtension;
import de.dalrefen.ci.asn1.x509.ext.ExtendedKeyUsageExtension;
import de.dalrefen.ci.asn1.x509.ext.ICCSNExtension;
import de.dalrefen.ci.asn1.x509.ext.IssuerAltNamesExtension;
import de.dalrefen.ci.asn1.x509.ext.IssuingDistributionPointExtension;
import de.dalrefen.ci.asn1.x509.ext.KeyUsageExtension;
import de.dalrefen.ci.asn1.x509.ext.LiabilityLimitationFlagExtension;
import de.dalrefen.ci.asn1.x509.ext.MonetaryLimitExtension;
import de.dalrefen.ci.asn1.x509.ext.NameConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.NetscapeCertificateTypeExtension;
import de.dalrefen.ci.asn1.x509.ext.OCSPNoCheckExtension;
import de.dalrefen.ci.asn1.x509.ext.PolicyConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.PolicyMappingsExtension;
import de.dalrefen.ci.asn1.x509.ext.ProcurationExtension;
import de.dalrefen.ci.asn1.x509.ext.QCStatementsExtension;
import de.dalrefen.ci.asn1.x509.ext.RestrictionExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectAltNamesExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectDirectoryAttributesExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.UnprocessedExtension;
import de.dalrefen.ci.asn1.x509.ext.ValidityModelExtension;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps extension OID strings to Extension subclasses, rebuilds generic extensions as typed ones,
 * and supplies orderings for extensions read from class-path resources.
 */
public class ExtensionFactory {

    /**
     * Keyed by the exact dotted OID string. Read it only through getOIDImplementations, which
     * fills it on first use; reading the field directly before that sees an empty map.
     */
    private static final Map<String, Class<? extends Extension>> oidImplementations = new HashMap<String, Class<? extends Extension>>();
    /**
     * Null until getComparator first runs; then it holds one shared instance for the life of the
     * class.
     */
    private static ExtComparator extOrderer;
    /**
     * Null until getCommonPKIComparator first runs.
     */
    private static ExtComparator commonPKIExtOrderer;

    /**
     * Fills the map on the first call only, because it is non-empty afterwards. The method is
     * synchronized so that two threads cannot fill it at the same time.
     */
    private static synchronized Map<String, Class<? extends Extension>> getOIDImplementations() {
        if (oidImplementations.isEmpty()) {
            oidImplementations.put(OID.Admission, AdmissionExtension.class);
            oidImplementations.put(OID.BasicConstraints, BasicConstraintsExtension.class);
            oidImplementations.put(OID.CRLDistributionPoints, CRLDistributionPointsExtension.class);
            oidImplementations.put(OID.DeclarationOfMajority, DeclarationOfMajorityExtension.class);
            oidImplementations.put(OID.IssuerAltNames, IssuerAltNamesExtension.class);
            oidImplementations.put(OID.KeyUsage, KeyUsageExtension.class);
            oidImplementations.put(OID.MonetaryLimit, MonetaryLimitExtension.class);
            oidImplementations.put(OID.NameConstraints, NameConstraintsExtension.class);
            oidImplementations.put(OID.Procuration, ProcurationExtension.class);
            oidImplementations.put(OID.SubjectAltNames, SubjectAltNamesExtension.class);
            oidImplementations.put(OID.SubjectDirectoryAttributes, SubjectDirectoryAttributesExtension.class);
            oidImplementations.put(OID.SubjectKeyIdentifier, SubjectKeyIdentifierExtension.class);
            oidImplementations.put(OID.CertificatePolicies, CertificatePoliciesExtension.class);
            oidImplementations.put(OID.PolicyMappings, PolicyMappingsExtension.class);
            oidImplementations.put(OID.AuthorityKeyIdentifier, AuthorityKeyIdentifierExtension.class);
            oidImplementations.put(OID.PolicyConstraints, PolicyConstraintsExtension.class);
            oidImplementations.put(OID.ExtendedKeyUsage, ExtendedKeyUsageExtension.class);
            oidImplementations.put(OID.AuthorityInfoAccess, AuthorityInfoAccessExtension.class);
            oidImplementations.put(OID.QCStatements, QCStatementsExtension.class);
            oidImplementations.put(OID.AdditionalInformation, AdditionalInformationExtension.class);
            oidImplementations.put(OID.Restriction, RestrictionExtension.class);
            // Both OID forms map to the same class, so either one yields a
            // LiabilityLimitationFlagExtension.
            oidImplementations.put(OID.LiabilityLimitationFlag, LiabilityLimitationFlagExtension.class);
            oidImplementations.put(OID.LiabilityLimitationFlag2, LiabilityLimitationFlagExtension.class);
            oidImplementations.put(OID.ValidityModel, ValidityModelExtension.class);
            oidImplementations.put(OID.CertGenerationDate, CertGenerationDateExtension.class);
            oidImplementations.put(OID.ICCSN, ICCSNExtension.class);
            oidImplementations.put(OID.OCSPNoCheck, OCSPNoCheckExtension.class);
            oidImplementations.put(OID.CRLReason, CRLReasonExtension.class);
            oidImplementations.put(OID.CRLNumber, CRLNumberExtension.class);
            oidImplementations.put(OID.CertificateIssuer, CertificateIssuerExtension.class);
            oidImplementations.put(OID.IssuingDistributionPoint, IssuingDistributionPointExtension.class);
            oidImplementations.put(OID.NetscapeCertificateType, NetscapeCertificateTypeExtension.class);
        }
        // Callers get this same mutable map, not a copy, so a put by any caller would change
        // lookups for forOID and nameFor everywhere.
        return oidImplementations;
    }

    /**
     * Returns null for a null argument. It also returns null when the chosen class has no public
     * (Run) constructor or construction throws. OIDs that are not in the map become
     * UnprocessedExtension. The result is a new Run over the same source at the original offset,
     * so callers must still call load() on it.
     */
    public static Extension forOID(Extension _ext) {
        if (_ext == null) {
            return null;
        }
        Class<? extends Extension> clazz = getOIDImplementations().get(_ext.getOID());
        if (clazz == null) {
            clazz = UnprocessedExtension.class;
        }
        try {
            Constructor<? extends Extension> constructor = clazz.getConstructor(Run.class);
            Source source = _ext.getSource();
            // The input _ext is left as it is; the typed object is a separate instance built from
            // a fresh Run at _ext's offset.
            return constructor.newInstance(Run.create(source, _ext.getOffset()));
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Creates the comparator once and shares it across callers. The ranks come from the resource
     * "Extension.order".
     */
    public static synchronized Comparator<Extension> getComparator() {
        // If the resource cannot be read, the comparator is still cached with an empty order and
        // the read is not retried.
        if (extOrderer == null) {
            extOrderer = new ExtComparator("Extension.order");
        }
        return extOrderer;
    }

    /**
     * Returns the comparator map's live keySet. It is empty if the resource could not be read.
     */
    public static Collection<String> getCommonPKI_OIDs() {
        // The cast is needed because the getter's declared type is Comparator, but it always
        // returns an ExtComparator.
        return ((ExtComparator) getCommonPKIComparator()).getOIDs();
    }

    /**
     * Works like getComparator but reads "ISIS_MTT_Extension.order" and caches its result in a
     * separate field.
     */
    public static synchronized Comparator<Extension> getCommonPKIComparator() {
        if (commonPKIExtOrderer == null) {
            commonPKIExtOrderer = new ExtComparator("ISIS_MTT_Extension.order");
        }
        return commonPKIExtOrderer;
    }

    /**
     * Ranks extensions by the position of their OID in a resource file; OIDs not in the file sort
     * after every listed one.
     */
    public static class ExtComparator implements Comparator<Extension> {

        /**
         * Rank per OID, counted from 0 over non-comment lines only. A duplicate OID keeps the rank
         * of its later line, because put overwrites.
         */
        private final Map<String, Integer> order = new HashMap<String, Integer>();

        /**
         * Private, so only the getters in ExtensionFactory create instances and each resource is
         * read at most once per getter.
         */
        private ExtComparator(String _resourcePath) {
            try {
                // A name without a leading '/' is resolved against this class's package directory.
                // A missing resource gives null, the reader constructor then throws, and the outer
                // catch leaves order empty.
                InputStream is = ExtensionFactory.class.getResourceAsStream(_resourcePath);
                // InputStreamReader without a charset decodes with the platform default charset.
                LineNumberReader r = new LineNumberReader(new InputStreamReader(is));
                try {
                    String line = r.readLine();
                    int n = 0;
                    while (line != null) {
                        // An empty line makes charAt throw and a line without '=' makes substring
                        // throw. Either one stops loading and keeps the ranks read so far.
                        if (line.charAt(0) != '#') {
                            String oid = line.substring(0, line.indexOf('='));
                            // n grows only for ranked lines, so comment lines leave no gaps: three
                            // OID lines get ranks 0, 1 and 2.
                            order.put(oid, n++);
                        }
                        line = r.readLine();
                    }
                } finally {
                    try {
                        // Closing the reader also closes the underlying stream; a failure while
                        // closing is ignored.
                        r.close();
                    } catch (IOException ex) {
                    }
                }
            } catch (Throwable ex) {
                // Ignore! No comparator available!
            }
        }

        /**
         * False when the resource was missing or its first line stopped loading.
         */
        public boolean hasOrder() {
            return !order.isEmpty();
        }

        public Collection<String> getOIDs() {
            return order.keySet();
        }

        @Override
        public int compare(Extension o1, Extension o2) {
            // An unranked OID gets Integer.MAX_VALUE, so comparing rank 0 with an unranked OID
            // gives a negative result, and two unranked OIDs compare as equal.
            Integer i1 = order.get(o1.getOID());
            if (i1 == null) {
                i1 = Integer.MAX_VALUE;
            }
            Integer i2 = order.get(o2.getOID());
            if (i2 == null) {
                i2 = Integer.MAX_VALUE;
            }
            // compareTo avoids the overflow that subtracting MAX_VALUE would cause. For tied
            // unranked extensions, a stable sort such as Collections.sort keeps their input order.
            return i1.compareTo(i2);
        }
    }

    /**
     * The display name is the class's simple name without its "Extension" suffix, e.g.
     * KeyUsageExtension → "KeyUsage". This relies on every mapped class name ending in
     * "Extension".
     */
    public static String nameFor(OBJECTIDENTIFIER _objectID) {
        // A null _objectID throws NullPointerException here.
        Class<? extends Extension> clazz = getOIDImplementations().get(_objectID.getOID());
        if (clazz == null) {
            // An OID missing from the map, e.g. "1.2.3", gives "Unprocessed (1.2.3)".
            return "Unprocessed (" + _objectID.getOID() + ")";
        }
        // getName includes the package, so the cut starts after the last '.' and the end index
        // drops the 9 characters of "Extension".
        String s = clazz.getName();
        return s.substring(s.lastIndexOf('.') + 1, s.length() - "Extension".length());
    }

    /**
     * Prints constant declarations for the listed OIDs, sorted arc by arc.
     */
    public static void main(String[] args) {
        // The values are literal declaration texts keyed by their dotted OID; they do not read the
        // OID class constants.
        Map<String, String> map = new HashMap<String, String>();
        map.put("1.3.36.8.3.3", "static public final String Admission = \"1.3.36.8.3.3\"");
        map.put("1.3.36.8.3.15", "static public final String AdditionalInformation = \"1.3.36.8.3.15\"");
        map.put("1.3.6.1.5.5.7.1.1", "static public final String AuthorityInfoAccess = \"1.3.6.1.5.5.7.1.1\"");
        map.put("2.5.29.35", "static public final String AuthorityKeyIdentifier = \"2.5.29.35\"");
        map.put("1.3.36.8.3.1", "static public final String CertGenerationDate = \"1.3.36.8.3.1\"");
        map.put("1.3.36.8.3.13", "static public final String CertHash = \"1.3.36.8.3.13\"");
        map.put("2.5.29.32", "static public final String CertificatePolicies = \"2.5.29.32\"");
        map.put("2.5.29.31", "static public final String CRLDistributionPoints = \"2.5.29.31\"");
        map.put("1.3.36.8.3.5", "static public final String DeclarationOfMajority = \"1.3.36.8.3.5\"");
        map.put("2.5.29.37", "static public final String ExtendedKeyUsage = \"2.5.29.37\"");
        map.put("1.3.36.8.3.6", "static public final String ICCSN = \"1.3.36.8.3.6\"");
        map.put("2.5.29.18", "static public final String IssuerAltNames = \"2.5.29.18\"");
        map.put("2.5.29.15", "static public final String KeyUsage = \"2.5.29.15\"");
        map.put("0.2.262.1.10.12", "static public final String LiabilityLimitationFlag2 = \"0.2.262.1.10.12\"");
        map.put("0.2.262.1.10.12.0", "static public final String LiabilityLimitationFlag = \"0.2.262.1.10.12.0\"");
        map.put("1.3.36.8.3.4", "static public final String MonetaryLimit = \"1.3.36.8.3.4\"");
        map.put("2.5.29.30", "static public final String NameConstraints = \"2.5.29.30\"");
        map.put("1.3.6.1.5.5.7.48.1.5", "static public final String OCSPNoCheck = \"1.3.6.1.5.5.7.48.1.5\"");
        map.put("2.5.29.36", "static public final String PolicyConstraints = \"2.5.29.36\"");
        map.put("2.5.29.33", "static public final String PolicyMappings = \"2.5.29.33\"");
        map.put("1.3.36.8.3.2", "static public final String Procuration = \"1.3.36.8.3.2\"");
        map.put("1.3.6.1.5.5.7.1.3", "static public final String QCStatements = \"1.3.6.1.5.5.7.1.3\"");
        map.put("1.3.36.8.3.8", "static public final String Restriction = \"1.3.36.8.3.8\"");
        map.put("2.5.29.17", "static public final String SubjectAltNames = \"2.5.29.17\"");
        map.put("2.5.29.9", "static public final String SubjectDirectoryAttributes = \"2.5.29.9\"");
        map.put("2.5.29.14", "static public final String SubjectKeyIdentifier = \"2.5.29.14\"");
        map.put("1.3.6.1.4.1.8301.3.5", "static public final String ValidityModel = \"1.3.6.1.4.1.8301.3.5\"");
        map.put("2.5.29.19", "static public final String BasicConstraints = \"2.5.29.19\"");
        // The keys are copied into a list because HashMap key order is arbitrary.
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys, new Comparator<String>() {

            @Override
            public int compare(String _o1, String _o2) {
                // The dot is escaped because split takes a regular expression.
                String[] split1 = _o1.split("\\.");
                String[] split2 = _o2.split("\\.");
                // Only the arcs both OIDs share are compared one by one.
                int count = Math.min(split1.length, split2.length);
                for (int i = 0; i < count; i++) {
                    int n = Integer.valueOf(split1[i]).compareTo(Integer.valueOf(split2[i]));
                    if (n != 0) {
                        return n;
                    }
                }
                // When one OID is a prefix of the other, the longer one sorts first, e.g.
                // "0.2.262.1.10.12.0" before "0.2.262.1.10.12".
                return split2.length - split1.length;
            }
        });
        // The output starts with the "0.2.262" entries and ends with the "2.5.29" entries, in
        // ascending arc order.
        for (String key : keys) {
            // The appended ';' turns each printed line into a complete statement.
            System.out.println(map.get(key) + ';');
        }
    }
}
