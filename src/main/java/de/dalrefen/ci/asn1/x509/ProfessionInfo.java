/*
 * Parses a ProfessionInfo SEQUENCE in fixed order: an optional [0]-tagged naming authority, a
 * required sequence of profession items, then optional profession OIDs, registration number and
 * additional info. Each optional part is recognised by peeking at its tag, and parsing returns as
 * soon as the run reaches the outer end, so trailing fields may be absent. The parsed fields feed
 * dump, which writes a labelled indented block, and flatten, which yields localized label/value
 * pairs.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class ProfessionInfo extends ANY implements Dumpable, Flattable {
	NamingAuthority namingAuthority;
	List<CharString> professionItems;
	List<OBJECTIDENTIFIER> professionOIDs;
	PrintableString registrationNumber;
	OCTETSTRING addProfessionInfo;
	
	public ProfessionInfo(Run _run) throws ParseException {
		super(_run,false);
		byte tag = _run.next();
		// 48 = constructed SEQUENCE
		if( tag != 48 )
			throw new ParseException(this, ASN1.Factory.toString((byte)48)+" expected at index "+_run.pos(),_run.pos());
		
		// Adds the length to the position after it to get the absolute end offset, e.g. length 40
		// read ending at position 10 gives 50.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		
		tag = _run.get();
		// A context-specific tag whose low four bits are zero is taken as [0], the naming
		// authority; its tag and length are consumed and NamingAuthority parses the inner content.
		if( ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0 ) {
			_run.next();
			_run.readLength(); // ignore possible length
			namingAuthority = new NamingAuthority(_run);
		}
		
		// Consumes the profession items sequence tag without inspecting it; its length then bounds
		// the loop below.
		_run.next();
		professionItems = new ArrayList<CharString>();
		int piEnd = _run.readLength();
		piEnd += _run.pos();
		
		while( _run.pos() < piEnd ) {
			// Each item is a DirectoryString, and the factory picks the concrete string type from
			// its tag.
			CharString directoryString = DirectoryString.Factory.createDirectoryString(_run);
			professionItems.add(directoryString);
		}
		
		// Returns when no optional fields follow; professionOIDs then stays null, which
		// getProfessionOIDs maps to an empty list.
		if( _run.pos() >= end )
			return;
		tag = _run.get();
		// A SEQUENCE tag here can only be the OID list, since the later optional fields are
		// checked for primitive string tags.
		if( tag == 48 ) {
			_run.next();
			professionOIDs = new ArrayList<OBJECTIDENTIFIER>();
			int pOIDsEnd = _run.readLength();
			pOIDsEnd += _run.pos();
			
			while( _run.pos() < pOIDsEnd ) {
				OBJECTIDENTIFIER oid = new OBJECTIDENTIFIER(_run);
				professionOIDs.add(oid);
			}
			
			if( _run.pos() >= end )
				return;
			// Re-peeks so the following checks see the tag after the OID list.
			tag = _run.get();
		}
		
		// 19 = PrintableString
		if( tag == 19 ) {
			registrationNumber = new PrintableString(_run);
			if( _run.pos() >= end )
				return;
			tag = _run.get();
		}
		
		// 4 = OCTET STRING
		if( tag == 4 ) {
			addProfessionInfo = new OCTETSTRING(_run);
		}
	}

	public NamingAuthority getNamingAuthority() {
		return namingAuthority;
	}

	public List<CharString> getProfessionItems() {
		return professionItems;
	}

	public List<OBJECTIDENTIFIER> getProfessionOIDs() {
		if( professionOIDs == null )
			return Collections.emptyList();
		return professionOIDs;
	}

	public String getRegistrationNumber() {
		return registrationNumber == null ? null : registrationNumber.getValue();
	}

	public String getAdditionalInfo() {
		if( addProfessionInfo == null )
			return null;
		return addProfessionInfo.toString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write( ' ' );
		w.write( '{' );
		w.indent();
		w.newLine();
		
		if( namingAuthority != null ) {
			namingAuthority.dump(w);
			w.newLine();
		}
		
		if( professionItems != null && !professionItems.isEmpty() ) {
			w.write( "professionItems:" );
			w.indent();
			w.newLine();
			for( Iterator<CharString> iter = professionItems.iterator(); iter.hasNext(); ) {
				CharString directoryString = iter.next();
				directoryString.dump(w);
				if( iter.hasNext() )
					w.newLine();
			}
			w.outdent();
			w.newLine();
		}
		
		if( professionOIDs != null && !professionOIDs.isEmpty() ) {
			w.write( "professionOIDs:" );
			w.indent();
			w.newLine();
			for( Iterator<OBJECTIDENTIFIER> iter = professionOIDs.iterator(); iter.hasNext(); ) {
				OBJECTIDENTIFIER oid = iter.next();
				w.write(oid.toString());
				if( iter.hasNext() )
					w.newLine();
			}
			w.outdent();
			w.newLine();
		}
		
		if( registrationNumber != null ) {
			w.write("registrationNumber:");
			w.indent();
			w.newLine();
			w.write(registrationNumber.toString());
			w.outdent();
		}
		// Starts with a newline because the registration number block above ends without one.
		if( addProfessionInfo != null ) {
			w.newLine();
			w.write("addProfessionInfo:");
			w.indent();
				w.newLine();
				w.write(addProfessionInfo.toString());
			w.outdent();
		}
		
		w.outdent();
		w.newLine();
		w.write( '}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = new ArrayList<Flattable.Pair>();
		
		// The list opens with a pair whose label and value are both null, ahead of the heading
		// pair whose value is empty.
		result.add( new Flattable.Pair(null, null) );
		
		result.add( new Flattable.Pair(res.getString("profession_info"), "") );
		
		if( namingAuthority != null ) {
			result.add( new Flattable.Pair(res.getString("naming_authority"), "") );
			result.addAll(namingAuthority.flatten(res, false));
		}
		
		if( professionItems != null && !professionItems.isEmpty() ) {
			boolean first = true;
			for( Iterator<CharString> iter = professionItems.iterator(); iter.hasNext(); ) {
				CharString directoryString = iter.next();
				String localName = null;
				// Only the first item carries the label; later items get a null name, so the label
				// appears once for the whole group.
				if( first )
					localName = res.getString("profession_item");
				first = false;
				result.add( new Flattable.Pair(localName, directoryString.getValue()) );
			}
		}
		
		if( professionOIDs != null && !professionOIDs.isEmpty() ) {
			boolean first = true;
			for( Iterator<OBJECTIDENTIFIER> iter = professionOIDs.iterator(); iter.hasNext(); ) {
				OBJECTIDENTIFIER oid = iter.next();
				String localName = null;
				if( first )
					localName = res.getString("profession_oid");
				first = false;
				result.add( new Flattable.Pair(localName, oid.getOID()) );
			}
		}
		
		if( registrationNumber != null ) {
			result.add( new Flattable.Pair(res.getString("profession_regNr"), registrationNumber.getValue()) );
		}
		
		if( addProfessionInfo != null ) {
			result.add( new Flattable.Pair(res.getString("addProfessionInfo"), addProfessionInfo.toString()) );
		}
		
		return result;
	}
	
}
