/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of message lines; an empty list means success.
 */
public class MessageList implements Iterable<MessageLine> {

	private final List<MessageLine> lines = new ArrayList<MessageLine>();

	public MessageList() {}

	/** One line per text. */
	public MessageList(String... lines) {
		for (String line : lines) add(line);
	}

	/** One line per exception of the cause chain: its message, or its class name when it has none. */
	public MessageList(Exception e) {
		for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
			add(t.getMessage() == null ? t.getClass().getName() : t.getMessage());
		}
	}

	public boolean add(String line) {
		return lines.add(new MessageLine(line));
	}

	public boolean add(MessageLine line) {
		return lines.add(line);
	}

	/** Adds every line of the other list; true if any was added. */
	public boolean add(MessageList list) {
		return lines.addAll(list.lines);
	}

	public boolean isEmpty() {
		return lines.isEmpty();
	}

	public void clear() {
		lines.clear();
	}

	@Override
	public Iterator<MessageLine> iterator() {
		return lines.iterator();
	}

	/** The lines, one per row. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (MessageLine line : lines) {
			if (sb.length() > 0) sb.append('\n');
			sb.append(line);
		}
		return sb.toString();
	}

}
