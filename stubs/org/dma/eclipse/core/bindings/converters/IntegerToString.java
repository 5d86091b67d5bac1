/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.bindings.converters;

/**
 * Converts an Integer to its text; null gives an empty text.
 */
public class IntegerToString extends CustomConverter {

	public IntegerToString() {
		super(Integer.class, String.class);
	}

	@Override
	public String convert(Object fromObject) {
		return fromObject == null ? "" : fromObject.toString();
	}

}
