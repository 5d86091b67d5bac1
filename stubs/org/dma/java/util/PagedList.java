/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

import java.util.ArrayList;

/**
 * List read one page at a time: a page starts at index and holds up to count elements.
 */
public class PagedList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private int index = 0;
	private int count = 1;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** There is a page before the current one. */
	public boolean hasPrevious() {
		return index > 0;
	}

	/** There is a page after the current one. */
	public boolean hasNext() {
		return index + count < size();
	}

	/** Moves to the previous page. */
	public void previous() {
		index = Math.max(0, index - count);
	}

	/** Moves to the next page. */
	public void next() {
		if (hasNext()) index += count;
	}

}
