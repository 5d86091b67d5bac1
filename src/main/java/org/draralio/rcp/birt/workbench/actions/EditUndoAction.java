/*
 * Wraps the workbench's standard undo action in a coolbar action with its own label and icon, and
 * takes over the wrapped action's id.
 */
package org.draralio.rcp.birt.workbench.actions;

import org.dma.java.util.Debug;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class EditUndoAction extends CoolbarAction {

	private final ActionFactory.IWorkbenchAction action;

	public EditUndoAction(final IWorkbenchWindow window) {
		super(LABELS.birt_menuoption_desfazer.toString());
		setImageDescriptor(Colibri.ICONS.GOOGLE_UNDO);
		action = ActionFactory.UNDO.create(window);
		setId(action.getId());
	}

	@Override
	public void run() {
		Debug.out();

		// Undo runs only while the wrapped action is enabled; otherwise the click is ignored.
		if (action.isEnabled())
			action.run();
	}
}
