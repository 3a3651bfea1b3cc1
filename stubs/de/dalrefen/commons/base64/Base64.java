package de.dalrefen.commons.base64;

/**
 * Stand-in for the maker's commons library, which no registry serves: only the member this
 * project calls, handing the work on to java.util.Base64.
 */
public class Base64 {

	/**
	 * Decodes Base64 text; line breaks and blanks are ignored.
	 * 
	 * @throws IllegalArgumentException
	 *             if the text holds anything else than Base64
	 */
	public static byte[] toBinary(String _text) {
		return java.util.Base64.getDecoder().decode(_text.replaceAll("\\s", ""));
	}
}
