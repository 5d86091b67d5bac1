/*
 * Validates the credit tab by asking the view's current entity whether it has been edited and
 * whether its IBAN is valid. An invalid IBAN puts an invalid-field error on the IBAN property; no
 * button state is managed.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.credito;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoTab6Validator extends FieldValidator {

    private final EntidadesRegistoTab6 tab;

    public EntidadesRegistoTab6Validator(EntidadesRegistoTab6 tab)
    {
        this.tab = tab;
    }

    public boolean isEdited()
    {
        return this.tab.getView().getParameters().getEntidade().isEdited();
    }

    public void validateInput()
    {
        // The entity is looked up on each call through the tab, so validation always reads the
        // view's current entity rather than a cached one.
        final Entidades entidade = this.tab.getView().getParameters().getEntidade();

        if(!entidade.isIbanValid())
            getProperty(FIELDS.entidades_iban.name).setError(LABELS.erro_campo_invalido.toString());
    }

    public void validateButtons() { }
}
