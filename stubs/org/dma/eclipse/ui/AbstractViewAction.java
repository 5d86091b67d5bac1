/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.ui;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.util.MessageList;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Action that shows a view (by id and secondary id) and then lets the subclass initialize it.
 */
public abstract class AbstractViewAction extends Action {

	private final String viewId;
	private final String secondaryId;

	public AbstractViewAction(String viewId, String secondaryId) {
		this.viewId = viewId;
		this.secondaryId = secondaryId;
	}

	/** Called with the view once it is shown. */
	public abstract void initialize(IViewPart view);

	@Override
	public void run() {
		run(false);
	}

	/**
	 * Shows and activates the view, then initializes it.
	 * @param detached the view in a window of its own
	 * @return the view, or null when it could not be shown (the error is shown)
	 */
	public IViewPart run(boolean detached) {
		if (detached) throw new UnsupportedOperationException("issue 11: detached report view");
		try {
			final IViewPart view = UIHelper.getActivePage().showView(viewId, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
			initialize(view);
			return view;
		} catch (PartInitException e) {
			ErrorDialog.open(new MessageList(e));
			return null;
		}
	}

}
