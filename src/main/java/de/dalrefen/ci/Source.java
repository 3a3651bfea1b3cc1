package de.dalrefen.ci;

import java.nio.CharBuffer;

/**
 * The bytes a {@link Run} reads.
 */
public interface Source {

	public int length();

	public byte get(int _index);

	public byte[] getBytes(int _offset, int _length);

	public String asHexedString(int _offset, int _length);

	/**
	 * Decodes all bytes as text, e.g. to tell PEM or Base64 from DER.
	 */
	public CharBuffer toCharBuffer(String _charsetName);
}
