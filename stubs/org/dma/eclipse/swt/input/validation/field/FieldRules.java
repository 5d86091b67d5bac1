/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.field;

/**
 * The rule bits of one field.
 */
public class FieldRules implements IFieldRules {

	private final int rules;

	public FieldRules(int rules) {
		this.rules = rules;
	}

	/** True when the given rule bit is set. */
	public boolean is(int rule) {
		return (rules & rule) != 0;
	}

}
