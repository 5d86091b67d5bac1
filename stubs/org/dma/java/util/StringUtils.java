/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

/**
 * String helpers.
 */
public class StringUtils {

	/** Null or empty. */
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** The text between the two quote characters, e.g. quote("a", '(', ')') gives "(a)". */
	public static String quote(String text, char... quotes) {
		return quotes[0] + text + quotes[quotes.length - 1];
	}

	/** The text without any occurrence of the given strings. */
	public static String removeAll(String text, String... remove) {
		String result = text;
		for (String s : remove) {
			if (s != null && !s.isEmpty()) result = result.replace(s, "");
		}
		return result;
	}

}
