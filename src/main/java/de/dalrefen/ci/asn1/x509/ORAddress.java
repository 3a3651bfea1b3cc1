/*
 * Parses an ORAddress only far enough to record its extent: the constructor checks the tag, reads
 * the length and skips the contents. The dump methods later re-read those bytes from the source
 * and show them as hex.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class ORAddress extends ANY implements Dumpable {
	
	public ORAddress(Run _run) throws ParseException {
		super(_run,false);
		byte tag = _run.next();
		// 48 = constructed SEQUENCE, or the IMPLICIT [3] of a GeneralName's x400Address
		if( tag != 48 && !ASN1.Factory.isTagged(tag) )
			throw new ParseException(this, ASN1.Factory.toString((byte)48)+" expected at index "+_run.pos(),_run.pos());
		
		int len = _run.readLength();
		_run.skip(len);
		
		setEnd(_run.pos());
	}
	
	@Override
	public String getValueAsString() {
		// just for dumping: rudimentary...
		Source source = getSource();
		// Starts just past a one-byte tag at the object's offset, so readLength reads the length
		// field and the contents begin at the resulting position.
		Run run = Run.create(source, getOffset()+1);
		int len = run.readLength();
		return source.asHexedString(run.pos(), len);
	}

	@Override
	public String toString() {
		return "ORAddress["+getValueAsString()+"]";
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		w.write(toString());
	}
}
