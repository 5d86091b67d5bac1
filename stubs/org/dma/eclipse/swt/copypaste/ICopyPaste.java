/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.copypaste;

/**
 * Copy and paste of one view or tab.
 */
public interface ICopyPaste {

	public void executeCopy();

	public void executePaste();

}
