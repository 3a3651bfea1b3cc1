package de.dalrefen.ci.asn1;

import java.io.IOException;

/**
 * Writes itself as an indented tree.
 */
public interface Dumpable {

	public void dump(DumpWriter w) throws IOException;
}
