package de.dalrefen.ci.asn1;

import java.io.IOException;
import java.io.Writer;

/**
 * A writer that indents every new line by the current depth.
 */
public class DumpWriter extends Writer {

	private final Writer out;

	private int depth;

	public DumpWriter(Writer _out) {
		out = _out;
	}

	public void indent() {
		depth++;
	}

	public void outdent() {
		depth--;
	}

	/**
	 * A line break followed by two blanks per indentation level.
	 */
	public void newLine() throws IOException {
		out.write(System.lineSeparator());
		for (int i = 0; i < depth; i++) {
			out.write("  ");
		}
	}

	@Override
	public void write(char[] _buffer, int _offset, int _length) throws IOException {
		out.write(_buffer, _offset, _length);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
}
