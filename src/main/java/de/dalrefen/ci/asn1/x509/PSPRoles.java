/*
 * Parses a SEQUENCE of PSPRole entries from the Run and renders them under a header taken from a
 * resource bundle.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class PSPRoles extends ANY {
    public static final String RB_KEY_ROLES_HEADER = "PaymentServiceProviderRoles";
    List<PSPRole> roles = new ArrayList<>();

    public PSPRoles(Run run) throws ParseException {
        super(run, false);
        byte tag = run.next();
        if (tag != 0x30) {
            throw new ParseException(this, ASN1.Factory.toString((byte) 0x30) + " expected at index " + run.pos(), run.pos());
        }
        // The end offset is computed after the length bytes are read, so it marks the byte just
        // past this sequence's content.
        int end = run.readLength();
        end += run.pos();
        setEnd(end);
        // Each PSPRole must move run past its own bytes for this loop to reach end; a zero-length
        // sequence leaves the list empty.
        while (run.pos() < end) {
                roles.add(new PSPRole(run));
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getValueAsString(ResourceBundle rb) {
        StringBuilder sb = new StringBuilder(rb.getString(RB_KEY_ROLES_HEADER));
        sb.append(System.lineSeparator());
        for (int i = 0; i < roles.size(); i++) {
            // Roles are numbered from one in parse order, and each is followed by a line
            // separator, including the last.
            sb.append(roles.get(i).getValueAsString(i+1));
            sb.append(System.lineSeparator());
        }
        return sb.toString();
    }
}
