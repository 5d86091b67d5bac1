/*
 * Validates the general tab's input against the entity held by the view, and reports the tab as
 * edited whenever that entity is edited. It flags an invalid postal code on the selected address
 * and an invalid entity tax number.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.geral;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoTab1Validator extends FieldValidator {

    private final EntidadesRegistoTab1 tab;

    public EntidadesRegistoTab1Validator(EntidadesRegistoTab1 tab) {
        this.tab = tab;
    }

    @Override
    public boolean isEdited() {
        return tab.getView().getParameters().getEntidade().isEdited();
    }

    @Override
    public void validateInput() {
        final Entidades entidade = tab.getView().getParameters().getEntidade();
        // The selected address comes from the addresses tab; at a negative index the postal code
        // check is skipped, while the tax number is still checked.
        final int index = tab.getView().getTab_moradas().getTableContainer().getSelectionIndex();
        if ((index >= 0) && !entidade.getMoradas(index).isCodigopostalValid()) {
            getProperty(FIELDS.entidadesmoradas_codigopostal.name).setError(LABELS.erro_campo_invalido.toString());
        }
        if (!entidade.isNifValid()) {
            getProperty(FIELDS.entidades_nif.name).setError(LABELS.erro_campo_invalido.toString());
        }
    }

    @Override
    public void validateButtons() {
    }
}
