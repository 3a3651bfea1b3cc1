package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The statementInfo of a QC statement: one labelled row and its text.
 */
public interface StatementValue extends Flattable {

	Flattable.Pair getPair(ResourceBundle res);

	String getText();

	@Override
	default List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		return Arrays.asList(getPair(res));
	}
}
