/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps validators in registration order. validateAll hands the first error found (null when
 * none) to postError.
 * A change in the fields of a registered validator validates the whole manager (a form's buttons
 * follow all its tabs).
 */
public abstract class ValidationManager implements IValidationManager {

	/** The manager of each registered validator. */
	private static final Map<IValidator, ValidationManager> MANAGERS = new WeakHashMap<IValidator, ValidationManager>();

	private final Map<String, IValidator> validators = new LinkedHashMap<String, IValidator>();
	private boolean validating = false;

	/** Validates after a change in a validator: its manager, or the validator alone when it has none. */
	public static boolean validate(IValidator validator) {
		final ValidationManager manager = MANAGERS.get(validator);
		return manager == null ? validator.validateAll() : manager.validateAll();
	}

	/** Shows the error of validateAll (clears it when null). */
	public abstract void postError(String error);

	public <V extends IValidator> V register(String key, V validator) {
		final IValidator old = validators.put(key, validator);
		if (old != null && old != validator) {
			MANAGERS.remove(old);
			old.dispose();
		}
		MANAGERS.put(validator, this);
		return validator;
	}

	public void unregister(String key) {
		final IValidator validator = validators.remove(key);
		if (validator != null) {
			MANAGERS.remove(validator);
			validator.dispose();
		}
	}

	public void remove(String key) {
		MANAGERS.remove(validators.remove(key));
	}

	public boolean validateAll() {
		if (validating) {
			return !hasError();
		}
		validating = true;
		boolean valid = true;
		String error = null;
		try {
			// a copy: validating may register or remove validators
			for (final IValidator validator : new ArrayList<IValidator>(validators.values())) {
				if (!validator.validateAll()) {
					valid = false;
					if (error == null) {
						error = validator.getError();
					}
				}
			}
		} finally {
			validating = false;
		}
		postError(error);
		return valid;
	}

	public boolean hasError() {
		for (final IValidator validator : validators.values()) {
			if (validator.hasError()) {
				return true;
			}
		}
		return false;
	}

}
