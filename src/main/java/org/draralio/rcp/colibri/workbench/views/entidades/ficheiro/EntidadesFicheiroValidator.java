/*
 * Validates the entity table: lines get no checks, and button validation re-validates the view's
 * actions. The view's table container must exist before construction, since its viewer is passed
 * to the base.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro;

import org.draralio.api.database.model.Entidades;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class EntidadesFicheiroValidator extends TableValidator<Entidades>{
	
	private final EntidadesFicheiroView view;
	
	public EntidadesFicheiroValidator(EntidadesFicheiroView view) {
		super(view.getTableContainer().getViewer());
		this.view = view;
	}

	@Override public void validateLine(Entidades entidades) { }
	@Override public void validateButtons() { view.getActions().validate(); }
}
