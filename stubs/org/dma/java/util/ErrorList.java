/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

/**
 * Result of a validation: errors (which block) and warnings (which ask).
 */
public class ErrorList {

	private final MessageList errors = new MessageList();
	private final MessageList warnings = new MessageList();

	public void addError(String message) {
		errors.add(message);
	}

	public void addWarning(String message) {
		warnings.add(message);
	}

	public MessageList errors() {
		return errors;
	}

	public MessageList warnings() {
		return warnings;
	}

	/** No errors and no warnings. */
	public boolean isEmpty() {
		return errors.isEmpty() && warnings.isEmpty();
	}

}
