/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.progress;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.util.MessageList;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Runs named actions, one after another, in a progress dialog.
 */
public class ProgressSupport {

	private final String title;
	private final Map<IProgressAction, String> actions = new LinkedHashMap<IProgressAction, String>();

	public ProgressSupport(String title) {
		this.title = title;
	}

	public void put(IProgressAction action, String name) {
		actions.put(action, name);
	}

	/**
	 * Runs the actions (on the UI thread's call).
	 * @return true when all ran; false when cancelled or when one failed (its error is shown)
	 */
	public boolean run() {
		try {
			new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, true, monitor -> {
				final SubMonitor progress = SubMonitor.convert(monitor, title, actions.size());
				for (Map.Entry<IProgressAction, String> entry : actions.entrySet()) {
					progress.subTask(entry.getValue());
					try {
						entry.getKey().run(progress.split(1));
					} catch (OperationCanceledException e) {
						throw new InterruptedException();
					} catch (Exception e) {
						throw new InvocationTargetException(e);
					}
				}
			});
			return true;
		} catch (InvocationTargetException e) {
			ErrorDialog.open(title, new MessageList((Exception) e.getCause()));
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

}
