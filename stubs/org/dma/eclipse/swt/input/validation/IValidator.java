/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation;

/**
 * Something an IValidationManager checks: a set of fields or a table.
 */
public interface IValidator {

	/** Runs every check and shows the errors; true when there is none. */
	public boolean validateAll();

	public boolean hasError();

	/** The text of the first error, null when there is none. */
	public String getError();

	public void dispose();

}
