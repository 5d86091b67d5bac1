/*
 * Checks the documents table. Per-row checks do nothing, and button checks re-evaluate the enabled
 * state of the view's actions.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos;

import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class EntidadesDocumentosValidator extends TableValidator<Entidadesdocumentos> {

	private final EntidadesDocumentosView view;

	public EntidadesDocumentosValidator(EntidadesDocumentosView view) {
		// The view's table container must already exist, since the base class takes its viewer
		// here.
		super(view.getTableContainer().getViewer());
		this.view = view;
	}

	@Override
	public void validateLine(Entidadesdocumentos dbObject) {
	}

	public void validateButtons() {
		view.getActions().validate();
	}
}
