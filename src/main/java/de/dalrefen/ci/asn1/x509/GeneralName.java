/*
 * Declares the GeneralName choice type and a factory that selects which concrete name class parses
 * the next element of a Run. The selection uses only the tag byte read with _run.get.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;

public interface GeneralName extends SigningFor, DistributionPointName {

    public String getDisplayName();
    
    public final class Factory {

        public final static GeneralName generate(final Run _run) throws ParseException {
            return generate(_run, false);
        }

        public final static GeneralName generate(final Run _run, boolean implicit) throws ParseException {
            final byte tag = _run.get();
            // Only the low four bits choose the case, so class and constructed bits are ignored;
            // for example tag 0x82 gives 2 (DNSName) and 0xA4 gives 4 (Name). Values 9 to 15 reach
            // the default.
            switch (tag & 0x0F) {
                case 0:
                    // The implicit flag is passed on only for OtherName and Name.
                    return new OtherName(_run, implicit);
                case 1:
                    return new RFC822Name(_run);
                case 2:
                    return new DNSName(_run);
                case 3:
                    return new X400Address(_run);
                case 4:
                    return new Name(_run, implicit);
                case 5:
                    return new EdiPartyName(_run);
                case 6:
                    return new UniformResourceIdentifier(_run);
                case 7:
                    return new IPAddress(_run);
                case 8:
                    return new RegisteredID(_run);
                default: {
                    // The unmatched element is parsed as an ANY so it can be attached to the
                    // exception along with the hex tag and position.
                    ANY any = new ANY(_run, false);
                    throw new ParseException(any, "no representation for choice \"" + Hex.hexify(tag) + "\" at index " + _run.pos(), _run.pos());
                }
            }
        }
    }
}
