/*
 * A cool bar action that logs its label and then opens the DatabaseView through a
 * ColibriViewAction built from that view's id.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.DatabaseView;

public class OpenDatabaseViewAction extends CoolbarAction {

	public OpenDatabaseViewAction() {
		super(LABELS.menuoption_suporte_database.toString());
		setImageDescriptor(Colibri.ICONS.COOLBAR_DATABASE);
		// Enablement depends on whether the current user isColibri, checked once when the action
		// is built.
		setEnabled(ColibriDatabase.getManager().getUtilizador().isColibri());
	}
	
	@Override
	public void run() {
		Debug.out(getText());
		new ColibriViewAction(new ViewParameters(DatabaseView.ID)).run();
	}
	
}
