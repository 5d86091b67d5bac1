/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.field;

/**
 * Rule bits of a field binding (the int "rules" of the register calls), added together.
 */
public interface IFieldRules {

	/** The control is always disabled and not checked. */
	public static final int DISABLED = 1;

	/** The control is disabled while the validator reports the record as edited. */
	public static final int LOCKED = 2;

	/** A combo's text, when not empty, must be one of its items. */
	public static final int MATCH = 4;

	/** The field must not be empty. */
	public static final int REQUIRED = 8;

	/** Text typed into a Text is turned to upper case. */
	public static final int UPPERCASE = 16;

}
