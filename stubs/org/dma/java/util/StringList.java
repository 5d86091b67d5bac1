/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List of strings.
 */
public class StringList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	/** The text (String.valueOf) of each element. */
	public static StringList valueOf(Collection<?> col) {
		StringList list = new StringList();
		for (Object o : col) list.add(String.valueOf(o));
		return list;
	}

	@Override
	public String[] toArray() {
		return toArray(new String[size()]);
	}

}
