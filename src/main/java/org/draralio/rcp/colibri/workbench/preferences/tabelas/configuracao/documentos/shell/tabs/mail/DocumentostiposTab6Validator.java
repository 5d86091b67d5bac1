/*
 * Checks the e-mail tab against the Documentostipos held by the tab's shell. When isCopias(0) is
 * true the copiasemail field is disabled. Separately, when isCopiasemailValid() is false the same
 * field gets the invalid-field error, so both can apply at once.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.mail;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class DocumentostiposTab6Validator extends FieldValidator {

	private final DocumentostiposTab6 tab;

	public DocumentostiposTab6Validator(DocumentostiposTab6 tab) {
		this.tab = tab;
	}

	@Override
	public boolean isEdited() {
		// Edit state comes from the shared model on the shell, not from the validator itself.
		return tab.getShell().getTipodocumento().isEdited();
	}

	@Override
	public void validateInput() {
		final Documentostipos tipodocumento = tab.getShell().getTipodocumento();
		if (tipodocumento.isCopias(0)) {
			getProperty(FIELDS.documentostipos_copiasemail.name).disable();
		}
		if (!tipodocumento.isCopiasemailValid()) {
			getProperty(FIELDS.documentostipos_copiasemail.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}

	@Override
	public void validateButtons() {
		// No Implementation needed
	}
}
