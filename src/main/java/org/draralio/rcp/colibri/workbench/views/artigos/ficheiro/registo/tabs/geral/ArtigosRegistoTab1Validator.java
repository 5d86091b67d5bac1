/*
 * Checks the general tab of the article record form against the article held by the view's
 * parameters. validateInput disables fields that do not fit the article's type and marks the
 * exemption field when the article's code check fails.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.geral;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosRegistoTab1Validator extends FieldValidator {

	private final ArtigosRegistoTab1 tab;

	public ArtigosRegistoTab1Validator(final ArtigosRegistoTab1 tab) {
		this.tab = tab;
	}

	@Override
	public boolean isEdited() {
		// The form counts as edited exactly when the article model reports itself edited.
		return tab.getView().getParameters().getArtigo().isEdited();
	}

	@Override
	public void validateInput() {
		final Artigos artigo = tab.getView().getParameters().getArtigo();
		// Category applies only to type 0 articles and retention only to type 1, so an article of
		// any other type has both fields disabled.
		if (!artigo.isTipo(0)) {
			getProperty(FIELDS.artigos_categoria.name).disable();
		}
		if (!artigo.isTipo(1)) {
			getProperty(FIELDS.artigos_retencao.name).disable();
		}
		if (!artigo.isCodigoivaValid()) {
			getProperty(FIELDS.entidades_isencaoiva.name).setError(LABELS.erro_campo_invalido.toString());
		}

	}

	@Override
	public void validateButtons() {

	}
}
