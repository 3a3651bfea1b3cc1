package de.dalrefen.ci;

/**
 * A cursor over a {@link Source}. Reading past the end throws an IndexOutOfBoundsException.
 */
public class Run {

	private final Source source;

	private int pos;

	private Run(Source _source, int _offset) {
		source = _source;
		pos = _offset;
	}

	public static Run create(Source _source) {
		return new Run(_source, 0);
	}

	public static Run create(Source _source, int _offset) {
		return new Run(_source, _offset);
	}

	public Source getSource() {
		return source;
	}

	public int pos() {
		return pos;
	}

	/**
	 * Returns the byte at the cursor without moving it.
	 */
	public byte get() {
		if (pos >= source.length()) {
			throw new IndexOutOfBoundsException("end of data at index " + pos);
		}
		return source.get(pos);
	}

	/**
	 * Returns the byte at the cursor and moves past it.
	 */
	public byte next() {
		byte b = get();
		pos++;
		return b;
	}

	public void skip(int _n) {
		pos += _n;
	}

	/**
	 * Reads DER length octets in short or long form. Returns -1 for the indefinite form (0x80).
	 */
	public int readLength() {
		int b = next() & 0xFF;
		if (b < 0x80) {
			return b;
		}
		if (b == 0x80) {
			return -1;
		}
		int length = 0;
		for (int n = b & 0x7F; n > 0; n--) {
			length = (length << 8) | (next() & 0xFF);
		}
		return length;
	}
}
