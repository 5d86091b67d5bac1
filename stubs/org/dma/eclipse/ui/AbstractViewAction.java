/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.ui;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.util.MessageList;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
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
		try {
			final IWorkbenchPage page = UIHelper.getActivePage();
			if (page.findViewReference(viewId, secondaryId) == null) {
				// shown again after it was closed, a view opens as the first time: the platform keeps the
				// closed view's memento, which the views read as a restore at start-up
				final IWorkbenchWindow window = page.getWorkbenchWindow();
				for (MPart part : window.getService(EModelService.class).findElements(window.getService(MWindow.class),
						secondaryId == null || secondaryId.isEmpty() ? viewId : viewId + ":" + secondaryId, MPart.class, null, EModelService.ANYWHERE))
					part.getPersistedState().remove("memento");
			}
			final IViewPart view = page.showView(viewId, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
			if (detached) {
				// a window of its own, over the middle of the main window
				final Rectangle bounds = view.getSite().getShell().getBounds();
				view.getSite().getService(EModelService.class).detach(view.getSite().getService(MPart.class), bounds.x + bounds.width / 6,
						bounds.y + bounds.height / 6, bounds.width * 2 / 3, bounds.height * 2 / 3);
			}
			initialize(view);
			// what the initialization took off or added shows in the view's tool bar
			view.getViewSite().getActionBars().updateActionBars();
			return view;
		} catch (PartInitException e) {
			ErrorDialog.open(new MessageList(e));
			return null;
		}
	}

}
