/*
 * Table validator for the movements view. Lines are not checked, and button validation is
 * delegated to the view's actions. The constructor reads the view's table viewer, so the table
 * container must exist before this is built.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.movimentos;

import org.draralio.api.database.model.Entidadesmovimentos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class EntidadesMovimentosValidator extends TableValidator<Entidadesmovimentos> {

	private final EntidadesMovimentosView view;

	public EntidadesMovimentosValidator(EntidadesMovimentosView view) {
		super(view.getTableContainer().getViewer());
		this.view = view;
	}

	@Override
	public void validateLine(Entidadesmovimentos element) {

	}

	@Override
	public void validateButtons() {
		view.getActions().validate();
	}
}
