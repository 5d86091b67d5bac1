/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.jobs;

import org.eclipse.jface.action.Action;

/**
 * A job task that runs on the UI thread.
 */
public abstract class UIAction extends Action {

}
