/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.bindings.converters;

/**
 * Converts an index to the combo item at that index.
 */
public class IntegerToCombo extends CustomConverter {

	private final String[] values;

	public IntegerToCombo(String[] values) {
		super(Integer.class, String.class);
		this.values = values;
	}

	@Override
	public String convert(Object fromObject) {
		return fromObject == null ? null : values[((Integer) fromObject).intValue()];
	}

}
