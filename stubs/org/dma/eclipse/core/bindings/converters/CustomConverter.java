/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.bindings.converters;

import org.eclipse.core.databinding.conversion.Converter;

/**
 * Converter with its from and to types; subclasses write convert.
 */
public abstract class CustomConverter extends Converter<Object, Object> {

	public CustomConverter(Object fromType, Object toType) {
		super(fromType, toType);
	}

}
