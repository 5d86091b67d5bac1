/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.ui.internal;

import org.dma.eclipse.ui.UIHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Workbench helpers that reach into the workbench's own widgets.
 */
public class UIHelper2 {

	/** Package of the workbench's perspective switcher, whose listeners open the perspective bar menu. */
	private static final String PERSPECTIVE_SWITCHER = "org.eclipse.e4.ui.workbench.addons.perspectiveswitcher.";

	/** Removes the context menu (close, reset, save as, customize) of the perspective bar. */
	public static void disablePerspectiveToolBarMenu() {
		disablePerspectiveToolBarMenu(UIHelper.getWorkbenchShell());
	}

	private static void disablePerspectiveToolBarMenu(Control control) {
		if (control instanceof ToolBar) {
			control.getTypedListeners(SWT.MenuDetect, MenuDetectListener.class)
					.filter(listener -> listener.getClass().getName().startsWith(PERSPECTIVE_SWITCHER))
					.toList().forEach(control::removeMenuDetectListener);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) disablePerspectiveToolBarMenu(child);
		}
	}

}
