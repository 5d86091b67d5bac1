/*
 * Validator for the item documents table that checks no single line and hands button validation to
 * the view's actions. The view's table container must already exist at construction, because its
 * viewer is passed to the superclass.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos;

import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class ArtigosDocumentosValidator extends TableValidator<Artigosdocumentos> {
	
	private final ArtigosDocumentosView view;
	
	public ArtigosDocumentosValidator(ArtigosDocumentosView view) {
		super(view.getTableContainer().getViewer());
		this.view = view;
	}

	@Override
	public void validateLine(Artigosdocumentos line) {}

	@Override
	public void validateButtons() {
		view.getActions().validate();
	}

}
