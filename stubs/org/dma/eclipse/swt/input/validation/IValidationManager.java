/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation;

/**
 * Validators kept by key, checked together.
 */
public interface IValidationManager {

	/** Keeps the validator under the key (disposing one already there) and returns it. */
	public <V extends IValidator> V register(String key, V validator);

	/** Removes and disposes the validator under the key. */
	public void unregister(String key);

	/** Removes the validator under the key without disposing it. */
	public void remove(String key);

	/** Validates all; true when none has an error. */
	public boolean validateAll();

	public boolean hasError();

}
