/*
 * Parses one PolicyInformation SEQUENCE, a CertPolicyId followed by an optional SEQUENCE of
 * PolicyQualifierInfo entries, with either definite or indefinite lengths. All parsing happens in
 * the constructor, which leaves the shared Run positioned after the structure. dump writes an
 * indented block, and flatten turns the policy into localized label/value pairs.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PolicyInformation extends ANY implements Dumpable, Flattable {
	CertPolicyId policyIdentifier;
	List<PolicyQualifierInfo> policyQualifiers;
	
	public PolicyInformation(Run _run) throws ParseException {
		super(_run,false);
		byte tag = _run.next();
		// 48 = constructed SEQUENCE
		if( tag != 48 )
			throw new ParseException(this,ASN1.Factory.toString((byte)48)+" expected at index "+_run.pos(),_run.pos());
		
		int len = _run.readLength();
		// readLength returns -1 for an indefinite length; then no end offset exists and setEnd is
		// not called, so parsing stops on end-of-contents zero bytes instead.
		boolean indef = len == -1;
		int end = indef ? -1 : _run.pos() + len;
		if( !indef )
			setEnd(end);
		
		policyIdentifier = new CertPolicyId(_run);
		
		policyQualifiers = new ArrayList<PolicyQualifierInfo>();
		
		// With indefinite length, a zero byte right after the policy id is taken as the
		// end-of-contents marker; both its bytes are consumed and the qualifier list stays empty.
		if( indef  ) {
			byte b = _run.get();
			if( b == 0 ) {
				_run.next();
				_run.next();
				return;
			}
		}
		// For a definite length, qualifiers exist only if bytes remain before end; e.g. with end
		// 20 and position 20 after the id, none are parsed.
		if( indef || _run.pos() < end ) {
			
			tag = _run.next();
			if( tag != 48 )
				throw new ParseException(this,ASN1.Factory.toString((byte)48)+" expected at index "+_run.pos(),_run.pos());
			
			len = _run.readLength();
			boolean indef2 = len == -1;
			int end2 = indef2 ? -1 : _run.pos() + len;
			
			while( indef2 || _run.pos() < end2 ) {
				PolicyQualifierInfo pqi = new PolicyQualifierInfo(_run);
				policyQualifiers.add(pqi);
				
				if( indef2  ) {
					byte b = _run.get();
					if( b == 0 ) {
						_run.next();
						_run.next();
						break;
					}
				}
			}
		}
		
		// Consumes the outer end-of-contents marker once the qualifier sequence is finished.
		if( indef  ) {
			byte b = _run.get();
			if( b == 0 ) {
				_run.next();
				_run.next();
			}
		}
	}
	
	public CertPolicyId getCertPolicyId() {
		return policyIdentifier;
	}
	
	public List<PolicyQualifierInfo> getPolicyQualifiers() {
		return policyQualifiers;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write( ' ' );
		w.write( '{' );
		w.indent();
		w.newLine();
		
		w.write(policyIdentifier.toString());
		
		if( policyQualifiers != null && !policyQualifiers.isEmpty() ) {
			w.newLine();
			for( Iterator<PolicyQualifierInfo> iter = policyQualifiers.iterator(); iter.hasNext(); ) {
				PolicyQualifierInfo pqi = iter.next();
				pqi.dump(w);
				if( iter.hasNext() ) 
					w.newLine();
			}
		}

		w.outdent();
		w.newLine();
		w.write( '}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = new ArrayList<>();
		
		String value = policyIdentifier.getOID();
		// If the bundle has no entry for the OID, the raw OID string stays as the value.
		try {
			if( policyIdentifier != null )
				value = res.getString(policyIdentifier.getOID());
		} catch (MissingResourceException ex) { }
		result.add( new Flattable.Pair(res.getString("policyIdentifier"), value) );
		
		if( policyQualifiers != null )
			for( PolicyQualifierInfo pqi : policyQualifiers )
				result.addAll( pqi.flatten(res, false));
		
		return result;
	}
	
	
}
