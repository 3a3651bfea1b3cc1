package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Parsed form of a QC statement: an OID with an optional value. name4oid holds a short name for
 * display.
 */
public class QCStatement extends ANY implements Dumpable, Flattable {
	/**
	 * These two statements are only named when they carry no value.
	 */
	public static final String QcCompliance = "0.4.0.1862.1.1";
	public static final String QcSSCD = "0.4.0.1862.1.4";
	OBJECTIDENTIFIER statementId;
	StatementValue statementInfo;
	String name4oid;
	
	public QCStatement(Run _run) throws ParseException {
		super(_run,false);
		byte tag = _run.next();
		// 48 = constructed SEQUENCE
		if( tag != 48 )
			throw new ParseException(this, ASN1.Factory.toString((byte)48)+" expected at index "+_run.pos(),_run.pos());
		
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);
		
		statementId = new OBJECTIDENTIFIER(_run);
		// "Unknown" stays for unrecognised ids, with or without a value.
		name4oid = "Unknown";
		// A value exists only if bytes remain in the sequence. Limit value and retention period
		// get typed parsers; any other value is kept raw.
		if( _run.pos() < end ) {
			if( "0.4.0.1862.1.2".equals(statementId.getOID()) ) {
				statementInfo = new MonetaryValue(_run);
				name4oid = "QcLimitValue";
			} else if( "0.4.0.1862.1.3".equals(statementId.getOID()) ) {
				statementInfo = new QcRetentionPeriod(_run);
				name4oid = "QcRetentionPeriod";
			} else {
				statementInfo = new ANYStatementValue(_run);
			}
		} else if( QcCompliance.equals(statementId.getOID()) ) {
			name4oid = "QcCompliance";
		} else if( QcSSCD.equals(statementId.getOID()) ) {
			name4oid = "QcSSCD";
		}
	}
	
	public OBJECTIDENTIFIER getOID() {
		return statementId;
	}
	
	public String getName() {
		return name4oid;
	}
	
	public StatementValue getValue() {
		return statementInfo;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write( ' ' );
		w.write( '{' );
		w.indent();
		w.newLine();
		
		w.write(statementId.toString());
		if( statementInfo != null ) {
			w.newLine();
			if( statementInfo instanceof Dumpable )
				((Dumpable)statementInfo).dump(w);
			else
				w.write(statementInfo.toString());
		}
			
		w.outdent();
		w.newLine();
		w.write( '}');
	}
	
	/**
	 * Skips one element (tag, length, content) without interpreting it. This assumes a single-byte
	 * tag and definite length.
	 */
	private static class ANYStatementValue extends ANY implements StatementValue {
		
		public ANYStatementValue(Run _run) {
			super(_run, false);
			_run.next();
			int end = _run.readLength();
			end += _run.pos();
			setEnd(end);
		}

		@Override
		public List<Pair> flatten(ResourceBundle res, boolean _short) {
			return Arrays.asList( getPair(res) );
		}

		@Override
		public Pair getPair(ResourceBundle res) {
			return new Pair(res.getString("uninterpreted"), getValueAsString());
		}

		@Override
		public String getText() {
			return getValueAsString();
		}}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = new ArrayList<Flattable.Pair>();
		
		String value = statementId.getOID();
		// Falls back to the dotted OID when the bundle has no entry. RuntimeException also covers
		// MissingResourceException.
		try {
			value = res.getString(value);
		} catch( RuntimeException ex ) { }
		
		// When a value exists, only its pair is emitted and the OID label is dropped.
		if( statementInfo != null ) {
			result.add( statementInfo.getPair(res) );
		} else {
			result.add( new Flattable.Pair(null, value) );
		}
		
		
		return result;
	}
}
