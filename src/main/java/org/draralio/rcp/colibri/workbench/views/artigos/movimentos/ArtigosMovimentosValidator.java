/*
 * Validates the movements table: no per-line checks, and button checks only re-run the view's
 * action validation. The view's table container must exist before this is built.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.movimentos;

import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class ArtigosMovimentosValidator extends TableValidator<Artigosmovimentos> {

	private final ArtigosMovimentosView view;
	
	public ArtigosMovimentosValidator(ArtigosMovimentosView view) {
		// Reads the viewer from the view's container, so building this before the container would
		// fail.
		super(view.getTableContainer().getViewer());
		this.view = view;
	}
	@Override
	public void validateLine(Artigosmovimentos object) {
	}
	public void validateButtons() {
		this.view.getActions().validate();
	}
}
