/*
 * Decodes a SEQUENCE OF QCStatement, parsing one statement at a time until the outer sequence's
 * end and keeping each both as a shown child and in a list for callers.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.QCStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * QCStatements ::= SEQUENCE OF QCStatement
 * </pre>
 */
public class QCStatementsExtension extends Extension {

	/**
	 * Statements in encoding order; getStatements hands out this same list, not a copy.
	 */
	private final List<QCStatement> statements = new ArrayList<QCStatement>();

	public QCStatementsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	protected void decode(Run _run) throws ParseException {
		int end = open(_run, 48);
		while (_run.pos() < end) {
			QCStatement statement = new QCStatement(_run);
			statements.add(statement);
			add(statement);
		}
	}

	public List<QCStatement> getStatements() {
		return statements;
	}
}
