/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.progress;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A step run by ProgressSupport.
 */
public interface IProgressAction {

	void run(IProgressMonitor monitor) throws Exception;

}
