/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.field;

/**
 * An error of a field: its kind and, for CUSTOM, the program's message.
 */
public class FieldError {

	public enum ERRORS {
		/** empty, but the field is required */
		REQUIRED,
		/** longer than the format allows */
		SIZE,
		/** not a value of the format's type */
		FORMAT,
		/** a combo text that is not one of its items */
		MATCH,
		/** set by the program with setError(message) */
		CUSTOM
	}

	public final ERRORS error;
	public final String message;

	public FieldError(ERRORS error, String message) {
		this.error = error;
		this.message = message;
	}

}
