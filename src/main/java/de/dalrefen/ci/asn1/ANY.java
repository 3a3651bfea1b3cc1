package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.io.IOException;
import java.util.Arrays;

/**
 * An ASN.1 element: its source and the range it takes there. Subclasses read their own tag,
 * length and content and call {@link #setEnd(int)}; a plain ANY skips one whole element.
 */
public class ANY {

	private Source source;

	private int offset;

	private int end;

	protected ANY() {
	}

	public ANY(Run _run, boolean _implicit) {
		source = _run.getSource();
		offset = _run.pos();
		if (getClass() == ANY.class) {
			skipElement(_run);
			setEnd(_run.pos());
		}
	}

	private static void skipElement(Run _run) {
		_run.next();
		int length = _run.readLength();
		if (length >= 0) {
			_run.skip(length);
			return;
		}
		// indefinite length: elements up to the end-of-contents octets 00 00
		while (_run.get() != 0) {
			skipElement(_run);
		}
		_run.skip(2);
	}

	protected void setEnd(int _end) {
		end = _end;
	}

	public Source getSource() {
		return source;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return end - offset;
	}

	/**
	 * The whole encoding: tag, length and content.
	 */
	public byte[] asByteArray() {
		return source.getBytes(offset, getLength());
	}

	protected int getContentOffset() {
		Run run = Run.create(source, offset);
		run.next();
		run.readLength();
		return run.pos();
	}

	protected byte[] getContent() {
		int start = getContentOffset();
		return source.getBytes(start, end - start);
	}

	/**
	 * Hex of the content.
	 */
	public String getValueAsString() {
		return Hex.hexify(getContent());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getValueAsString() + "]";
	}

	public static void writeClassName(Object _o, DumpWriter w) throws IOException {
		w.write(_o.getClass().getSimpleName());
	}

	@Override
	public boolean equals(Object _o) {
		return _o instanceof ANY && Arrays.equals(asByteArray(), ((ANY) _o).asByteArray());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(asByteArray());
	}
}
