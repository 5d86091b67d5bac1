/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * In-process clipboard of copied objects: a copy replaces the contents, a paste takes the objects
 * of the requested class.
 */
public class ClipboardManager {

	private static final List<Object> clipboard = new ArrayList<Object>();

	/** Replaces the clipboard contents with the objects of the collection. */
	public static synchronized void copyToClipboard(Collection<?> col) {
		clipboard.clear();
		clipboard.addAll(col);
	}

	/** The clipboard objects that are instances of klass, in copy order. */
	public static synchronized <T> Collection<T> getClipboard(Class<T> klass) {
		List<T> list = new ArrayList<T>();
		for (Object o : clipboard) {
			if (klass.isInstance(o)) list.add(klass.cast(o));
		}
		return list;
	}

}
