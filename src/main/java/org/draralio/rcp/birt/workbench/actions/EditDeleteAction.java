/*
 * Wraps the workbench's standard delete action in a coolbar action with its own label and icon,
 * and takes over the wrapped action's id.
 */
package org.draralio.rcp.birt.workbench.actions;

import org.dma.java.util.Debug;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class EditDeleteAction extends CoolbarAction {

	private final ActionFactory.IWorkbenchAction action;

	public EditDeleteAction(final IWorkbenchWindow window) {
		super(LABELS.birt_menuoption_apagar.toString());
		setImageDescriptor(Colibri.ICONS.GOOGLE_CLOSE);
		action = ActionFactory.DELETE.create(window);
		setId(action.getId());
	}

	@Override
	public void run() {
		Debug.out();

		// Nothing is deleted while the wrapped action is disabled, and no message is shown.
		if (action.isEnabled())
			action.run();
	}
}
