/*
 * Checks the header fields of the article being registered and marks errors on the code and
 * description properties. Button state is refreshed by revalidating the view's actions.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosRegistoValidator extends FieldValidator {

	private final ArtigosRegistoView view;

	public ArtigosRegistoValidator(ArtigosRegistoView view) {
		this.view = view;
	}

	public boolean isEdited() { return view.getParameters().getArtigo().isEdited(); }

	@Override
	public void validateInput() {
		Artigos artigo = view.getParameters().getArtigo();

        // Only an article not flagged as edited must have an unused code, because an edited
        // article is stored under its own code and this check would flag it.
        if(!isEdited()&&ColibriDatabase.getManager().existsArtigos(artigo.getCodigo())) {
			getProperty(FIELDS.artigos_codigo.name).setError(LABELS.erro_campo_existe.toString());
	    }
		// A code that is both taken and invalid gets setError twice; the invalid-field message is
		// set after the exists message.
		if(!artigo.isCodigoValid()) {
			getProperty(FIELDS.artigos_codigo.name).setError(LABELS.erro_campo_invalido.toString());
		}
		if(!artigo.isDescricaoValid()) {
			getProperty(FIELDS.artigos_descricao.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}

	@Override
	public void validateButtons() {
		view.getActions().validate();
	}

}
