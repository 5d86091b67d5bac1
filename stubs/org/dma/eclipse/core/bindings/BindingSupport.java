/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.bindings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;

/**
 * Keeps a data binding context and its value bindings by name.
 */
public class BindingSupport {

	private final DataBindingContext context = new DataBindingContext();
	private final Map<String, Binding> bindings = new LinkedHashMap<String, Binding>();

	/** Binds the definition now; a binding already under this name is disposed first. */
	public void register(String name, ValueBindingDefinition definition) {
		final Binding old = bindings.remove(name);
		if (old != null) old.dispose();
		bindings.put(name, definition.bind(context));
	}

	/** The binding registered under this name, or null. */
	public Binding get(String name) {
		return bindings.get(name);
	}

	/** Disposes every registered binding. */
	public void unregisterAll() {
		for (Binding binding : bindings.values()) binding.dispose();
		bindings.clear();
	}

}
