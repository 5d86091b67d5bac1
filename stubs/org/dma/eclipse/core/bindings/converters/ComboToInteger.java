/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.bindings.converters;

/**
 * Converts a combo item to its index in the items (null when it is not one of them).
 */
public class ComboToInteger extends CustomConverter {

	private final String[] values;

	public ComboToInteger(String[] values) {
		super(Object.class, Integer.class);
		this.values = values;
	}

	@Override
	public Integer convert(Object fromObject) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(fromObject)) return Integer.valueOf(i);
		}
		return null;
	}

}
