/*
 * Parses one PSP role, a SEQUENCE of a role identifier and a name, and formats it as a numbered
 * line with a label looked up from the role identifier.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OID;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;

import java.util.HashMap;
import java.util.Map;

public class PSPRole extends ANY {
    OBJECTIDENTIFIER type;
    UTF8String name;
    /**
     * Filled separately for each instance by initTypesMap before any bytes are read; its keys are
     * the dotted strings from OID.
     */
    Map<String, String> types;

    public PSPRole(Run run) throws ParseException {
        super(run, false);
        initTypesMap();
        byte tag = run.next();
        if (tag != 0x30) {
            throw new ParseException(this, ASN1.Factory.toString((byte) 0x30) + " expected at index " + run.pos(), run.pos());
        }
        setEnd(run.readLength() + run.pos());
        type = new OBJECTIDENTIFIER(run);
        name = new UTF8String(run);
    }

    private void initTypesMap() {
        types = new HashMap<>();
        types.put(OID.AccountServicingPaymentServiceProvider, "Account servicing");
        types.put(OID.PaymentInitiationServiceProvider, "Payment initiation");
        types.put(OID.PaymentInformationServiceProvider, "Payment information");
        types.put(OID.PaymentServiceProviderIssuingCPI, "Issuing cert-based payment information");
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getValueAsString(int index) {
        // An identifier missing from the map makes get return null, which string concatenation
        // prints as null. With index 1 and a known role, the line reads like 1) name (Account
        // servicing).
        return index + ") " + name.getValueAsString() + " (" + types.get(type.getOID())+")";
    }
}
