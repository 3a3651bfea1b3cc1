/*
 * Holds all of a certificate's bytes in one array, either taken as given or read to the end of a
 * file or stream. It serves them by index, as copied ranges, as hex, or decoded as text. The file
 * constructor closes the stream it opens; the stream constructor leaves closing to the caller.
 */
package de.dalrefen.ci;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A {@link Source} over a byte array, read whole from a file or stream.
 */
public class BSource implements Source {

	private final byte[] bytes;

	/**
	 * The array is stored as given, without a copy, so later changes by the caller show through.
	 */
	public BSource(byte[] _bytes) {
		bytes = _bytes;
	}

	public BSource(File _file) throws IOException {
		this(new FileInputStream(_file), true);
	}

	public BSource(InputStream _is) throws IOException {
		this(_is, false);
	}

	private BSource(InputStream _is, boolean _close) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			// Only a negative read result ends the loop; a read of 0 bytes writes nothing and
			// reads again.
			for (int n = _is.read(buffer); n >= 0; n = _is.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			if (_close) {
				_is.close();
			}
		}
		bytes = out.toByteArray();
	}

	public int length() {
		return bytes.length;
	}

	public byte get(int _index) {
		return bytes[_index];
	}

	public byte[] getBytes(int _offset, int _length) {
		// Only the end is checked here, e.g. offset 10 and length 5 on 12 bytes throws with index
		// 12.
		if (_offset + _length > bytes.length) {
			throw new IndexOutOfBoundsException("end of data at index " + bytes.length);
		}
		return Arrays.copyOfRange(bytes, _offset, _offset + _length);
	}

	public String asHexedString(int _offset, int _length) {
		return Hex.hexify(getBytes(_offset, _length));
	}

	public CharBuffer toCharBuffer(String _charsetName) {
		return Charset.forName(_charsetName).decode(ByteBuffer.wrap(bytes));
	}
}
