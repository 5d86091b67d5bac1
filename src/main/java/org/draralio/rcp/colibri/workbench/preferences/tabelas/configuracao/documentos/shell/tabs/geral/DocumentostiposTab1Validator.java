/*
 * Validates the general tab of a document type against the Documentostipos held by the tab's
 * shell. validateInput sets an error on codigo when the code already exists and the record is not
 * being edited. It disables the three type fields when isTabela(0) is true, and sets an error on
 * tipodocumentosaft when its validity check fails.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.geral;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class DocumentostiposTab1Validator extends FieldValidator {

	private final DocumentostiposTab1 tab;

	public DocumentostiposTab1Validator(DocumentostiposTab1 tab) {
		this.tab = tab;
	}

	@Override
	public boolean isEdited() {
		return tab.getShell().getTipodocumento().isEdited();
	}

	@Override
	public void validateInput() {
		final Documentostipos tipodocumento = tab.getShell().getTipodocumento();
		// The database lookup runs only while isEdited() is false; the && puts it second, so
		// edited records never reach the query.
		if (!isEdited() && ColibriDatabase.getManager().existsDocumentostipos(tipodocumento.getCodigo())) {
			getProperty(FIELDS.documentostipos_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
		if (tipodocumento.isTabela(0)) {
			getProperty(FIELDS.documentostipos_tipoentidade.name).disable();
			getProperty(FIELDS.documentostipos_tipodocumento.name).disable();
			getProperty(FIELDS.documentostipos_tipodocumentosaft.name).disable();
		}
		if (!tipodocumento.isTipodocumentosaftValid()) {
			getProperty(FIELDS.documentostipos_tipodocumentosaft.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}

	@Override
	public void validateButtons() {
		// No Implementation needed
	}
}
