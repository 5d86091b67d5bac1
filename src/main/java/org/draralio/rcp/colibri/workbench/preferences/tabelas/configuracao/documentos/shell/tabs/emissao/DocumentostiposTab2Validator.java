/*
 * Field validator for the issuing tab that reports the edited state of the shell's document type;
 * its input and button checks are empty.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.emissao;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class DocumentostiposTab2Validator extends FieldValidator {
	// ----------------
	// members
	// ----------------

	private final DocumentostiposTab2 tab;

	// -------------
	// constructor(s)
	// -------------

	public DocumentostiposTab2Validator(final DocumentostiposTab2 tab) {
		this.tab = tab;
	}

	// ---------
	// interface
	// ---------

	@Override
	public boolean isEdited() {
		// The edited state comes from the shared model object, not from this tab's widgets.
		return tab.getShell().getTipodocumento().isEdited();
	}

	@Override
	public void validateInput() {
	}

	@Override
	public void validateButtons() {
	}

}
