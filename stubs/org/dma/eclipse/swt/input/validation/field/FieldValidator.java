/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.field;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dma.eclipse.swt.input.validation.IValidator;
import org.dma.eclipse.swt.input.validation.ValidationManager;
import org.eclipse.swt.widgets.Control;

/**
 * Validates the fields registered under property names: their rules first, then the subclass's
 * own checks (validateInput), then the subclass updates its buttons (validateButtons). A form
 * validates once its fields are registered and it is up (its errors show at once); a change in
 * any field validates again.
 */
public abstract class FieldValidator implements IValidator {

	private final Map<String, FieldBinding> bindings = new LinkedHashMap<String, FieldBinding>();
	private boolean validating = false;
	private boolean scheduled = false;

	/** True when the record under validation is stored (LOCKED fields are then disabled). */
	public abstract boolean isEdited();

	/** The subclass's own checks, run after the rules; they mark fields with setError/disable. */
	public abstract void validateInput();

	/** Updates the buttons/actions after each validation. */
	public abstract void validateButtons();

	/** Registers (or replaces) the binding of a property and returns it. */
	public FieldBinding register(String property, FieldBinding binding) {
		final FieldBinding old = bindings.put(property, binding);
		if (old != null && old != binding) {
			old.detach();
		}
		binding.attach(this);
		validateWhenUp(binding.getControl());
		return binding;
	}

	/** Validates on the UI thread once the code registering the fields has run. */
	private void validateWhenUp(final Control control) {
		if (scheduled || control.isDisposed()) {
			return;
		}
		scheduled = true;
		control.getDisplay().asyncExec(new Runnable() {
			public void run() {
				scheduled = false;
				if (!control.isDisposed() && !bindings.isEmpty()) {
					ValidationManager.validate(FieldValidator.this);
				}
			}
		});
	}

	/** The binding of a property, null when not registered. */
	public FieldBinding getProperty(String property) {
		return bindings.get(property);
	}

	public void unregisterAll() {
		for (final FieldBinding binding : new ArrayList<FieldBinding>(bindings.values())) {
			binding.detach();
		}
		bindings.clear();
	}

	public boolean validateAll() {
		if (!validating) {
			validating = true;
			try {
				final boolean edited = isEdited();
				for (final FieldBinding binding : bindings.values()) {
					binding.check(edited);
				}
				validateInput();
				for (final FieldBinding binding : bindings.values()) {
					binding.show();
				}
				validateButtons();
			} finally {
				validating = false;
			}
		}
		return !hasError();
	}

	public boolean hasError() {
		for (final FieldBinding binding : bindings.values()) {
			if (binding.hasError()) {
				return true;
			}
		}
		return false;
	}

	public String getError() {
		for (final FieldBinding binding : bindings.values()) {
			if (binding.hasError()) {
				return binding.getError();
			}
		}
		return null;
	}

	public void dispose() {
		unregisterAll();
	}

}
