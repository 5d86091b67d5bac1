/*
 * Validates the tab's fields, reporting edit state from the bound document's isEdited flag;
 * validateInput and validateButtons add no checks.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.expedicao;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab5Validator extends FieldValidator {

    private final EntidadesEmissaoTab5 tab;

    public EntidadesEmissaoTab5Validator(final EntidadesEmissaoTab5 tab) {
	this.tab = tab;
    }

    @Override
    public boolean isEdited() {
	return tab.getView().getParameters().getDocumentoentidades().isEdited();
    }

    @Override
    public void validateInput() {
    }

    @Override
    public void validateButtons() {
    }

}
