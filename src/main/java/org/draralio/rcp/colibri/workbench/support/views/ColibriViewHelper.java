/*
 * Helpers that act on the active workbench page: they show the base view when the preference
 * allows, hide views that don't declare themselves restorable, create every referenced view, and
 * refresh one view's table. The perspective overloads switch perspective first and then act on the
 * active page.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.dma.eclipse.ui.UIHelper;
import org.dma.java.util.Debug;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.views.BaseView;

public class ColibriViewHelper extends UIHelper {

	public static void showBaseView() {
		if (RCPcolibri.PREFERENCES.SHOW_BASE_VIEW.value.getBoolean()) {
			try {
				// Any failure to show the view is swallowed, so the caller carries on without it.
				showView(BaseView.ID);
			} catch (Exception ignored) {}
		}
	}

	public static boolean isViewRestorable(IViewPart view) {
		// A null view, which getView(false) returns for a view not yet created, counts as not
		// restorable, as does any view without IViewStateSupport.
		if (view instanceof IViewStateSupport) {
			return ((IViewStateSupport) view).isRestorable();
		}
		return false;
	}

	public static void hideViews(IPerspectiveDescriptor perspective) {
		setPerspective(perspective);
		hideViews();
	}

	public static void hideViews() {
		hideViews(getActivePage());
	}

	public static void hideViews(IWorkbenchPage page) {
		for (IViewReference viewReference : page.getViewReferences()) {
			// Passing false tests the view without creating it, so views not yet created are
			// hidden as well.
			IViewPart view = viewReference.getView(false);
			if (!isViewRestorable(view)) {
				hideView(viewReference);
				Debug.out("HIDED", viewReference.getId());
			}
		}
	}

	public static void restoreViews(IPerspectiveDescriptor perspective) {
		setPerspective(perspective);
		restoreViews();
	}

	public static void restoreViews() {
		restoreViews(getActivePage());
	}

	public static void restoreViews(IWorkbenchPage page) {
		for (IViewReference viewReference : page.getViewReferences()) {
			// Passing true forces each referenced view to be created; the returned part itself is
			// not needed.
			viewReference.getView(true);
			Debug.out("RESTORED", viewReference.getId());
		}
	}

	public static void refreshView(String viewId) {
		refreshView(viewId, null);
	}

	public static void refreshView(String viewId, String secondaryId) {
		// A null secondary id looks up the plain view. getView(true) creates the view if needed,
		// and only views that are IViewTableContainer have their table updated.
		IViewReference viewReference = findViewReference(viewId, secondaryId);
		if (viewReference != null) {
			IViewPart view = viewReference.getView(true);
			if (view instanceof IViewTableContainer) {
				((IViewTableContainer) view).getTableContainer().updateTable();
				Debug.out("REFRESHED", viewReference.getId());
			}
		}
	}
}
