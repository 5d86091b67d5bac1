/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

/**
 * One line of a {@link MessageList}, built by appending parts.
 */
public class MessageLine {

	private final StringBuilder text = new StringBuilder();

	public MessageLine(Object text) {
		append(text);
	}

	/** Appends the text of an object (null appends nothing). */
	public MessageLine append(Object o) {
		if (o != null) text.append(o);
		return this;
	}

	/** Appends a colon separator: "label: ". */
	public MessageLine colon() {
		text.append(": ");
		return this;
	}

	/** Appends a dash separator: "a - ". */
	public MessageLine dash() {
		text.append(" - ");
		return this;
	}

	/** Appends the object in parentheses: "a (b)". */
	public MessageLine parentheses(Object o) {
		text.append(" (").append(o).append(')');
		return this;
	}

	@Override
	public String toString() {
		return text.toString();
	}

}
