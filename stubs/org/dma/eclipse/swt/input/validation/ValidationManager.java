/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps validators in registration order. validateAll hands the first error found to postError.
 */
public abstract class ValidationManager implements IValidationManager {

	private final Map<String, IValidator> validators = new LinkedHashMap<String, IValidator>();

	/** Shows an error of validateAll. */
	public abstract void postError(String error);

	public <V extends IValidator> V register(String key, V validator) {
		final IValidator old = validators.put(key, validator);
		if (old != null && old != validator) {
			old.dispose();
		}
		return validator;
	}

	public void unregister(String key) {
		final IValidator validator = validators.remove(key);
		if (validator != null) {
			validator.dispose();
		}
	}

	public void remove(String key) {
		validators.remove(key);
	}

	public boolean validateAll() {
		boolean valid = true;
		String error = null;
		// a copy: validating may register or remove validators
		for (final IValidator validator : new ArrayList<IValidator>(validators.values())) {
			if (!validator.validateAll()) {
				valid = false;
				if (error == null) {
					error = validator.getError();
				}
			}
		}
		if (error != null) {
			postError(error);
		}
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
