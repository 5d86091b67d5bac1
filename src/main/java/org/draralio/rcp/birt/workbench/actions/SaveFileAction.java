/*
 * Wraps the workbench save action in a coolbar action that also stores the design afterwards.
 */
package org.draralio.rcp.birt.workbench.actions;

import org.dma.java.util.Debug;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.xml.beans.licencas.LICENCAS;

public class SaveFileAction extends CoolbarAction {

	private final ActionFactory.IWorkbenchAction action;

	public SaveFileAction(final IWorkbenchWindow window) {
		super(LABELS.birt_menuoption_guardar.toString());
		setImageDescriptor(Colibri.ICONS.GOOGLE_SAVE);

		// The licence module check is made only here in the constructor, and it decides whether
		// this action starts enabled.
		setEnabled(ColibriDatabase.getManager().getLicenca().hasModulo(LICENCAS.MODULOS.BIRT));

		action = ActionFactory.SAVE.create(window);
		setId(action.getId());
	}

	@Override
	public void run() {
		Debug.out();

		if (action.isEnabled())
			action.run();

		// This runs even when the wrapped save was disabled and skipped, so the design is stored
		// on every click that reaches run.
		ColibriDatabase.getManager().getDesign().store();
	}
}
