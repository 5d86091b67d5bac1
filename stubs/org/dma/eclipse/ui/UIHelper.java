/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.ui;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Shortcuts to the workbench: the active window and page, its perspectives and views.
 */
public class UIHelper {

	/** The active workbench window, or the first one when none is active (e.g. off the UI thread). */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		return window == null && workbench.getWorkbenchWindowCount() > 0 ? workbench.getWorkbenchWindows()[0] : window;
	}

	public static IWorkbenchPage getActivePage() {
		return getActiveWorkbenchWindow().getActivePage();
	}

	public static Shell getWorkbenchShell() {
		return getActiveWorkbenchWindow().getShell();
	}

	public static boolean isWorkbenchClosing() {
		return PlatformUI.getWorkbench().isClosing();
	}

	/** Runs the runnable showing the busy cursor. */
	public static void showBusyWhile(Runnable runnable) {
		BusyIndicator.showWhile(Display.getDefault(), runnable);
	}

	public static IPerspectiveDescriptor[] getOpenPerspectives() {
		return getActivePage().getOpenPerspectives();
	}

	/**
	 * Closes the open perspective with this id (its views may ask to save).
	 * @return the perspective the page shows afterwards
	 */
	public static IPerspectiveDescriptor closePerspective(String perspectiveId) {
		final IWorkbenchPage page = getActivePage();
		for (IPerspectiveDescriptor perspective : page.getOpenPerspectives()) {
			if (perspective.getId().equals(perspectiveId)) page.closePerspective(perspective, true, false);
		}
		return page.getPerspective();
	}

	public static void setPerspective(String perspectiveId) {
		setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspectiveId));
	}

	public static void setPerspective(IPerspectiveDescriptor perspective) {
		getActivePage().setPerspective(perspective);
	}

	public static void resetPerspective() {
		getActivePage().resetPerspective();
	}

	public static IViewPart showView(String viewId) throws PartInitException {
		return getActivePage().showView(viewId);
	}

	/** Hides the view in its own page. */
	public static void hideView(IViewPart view) {
		view.getSite().getPage().hideView(view);
	}

	/** Hides the view in its own page. */
	public static void hideView(IViewReference view) {
		view.getPage().hideView(view);
	}

	/** The reference of the view with these ids (a null secondary id is the primary view), or null. */
	public static IViewReference findViewReference(String viewId, String secondaryId) {
		return getActivePage().findViewReference(viewId, secondaryId);
	}

}
