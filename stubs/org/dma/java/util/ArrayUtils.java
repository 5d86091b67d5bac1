/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

import java.util.Arrays;

/**
 * Array helpers.
 */
public class ArrayUtils {

	/** Position of the first element equal to value, or -1. */
	public static int indexOf(Object[] array, Object value) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (value == null ? array[i] == null : value.equals(array[i])) return i;
			}
		}
		return -1;
	}

	/** Position of the first element that starts with prefix, or -1. */
	public static int startedWith(String[] array, String prefix) {
		if (array != null && prefix != null) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] != null && array[i].startsWith(prefix)) return i;
			}
		}
		return -1;
	}

	/** The longest string ("" for an empty array). */
	public static String larger(String[] array) {
		String larger = "";
		for (String s : array) {
			if (s != null && s.length() > larger.length()) larger = s;
		}
		return larger;
	}

	/** A new array with the items inserted at index. */
	public static <T> T[] insert(T[] array, int index, T[] items) {
		T[] result = Arrays.copyOf(array, array.length + items.length);
		System.arraycopy(items, 0, result, index, items.length);
		System.arraycopy(array, index, result, index + items.length, array.length - index);
		return result;
	}

}
