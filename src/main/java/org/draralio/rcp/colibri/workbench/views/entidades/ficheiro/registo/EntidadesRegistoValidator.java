/*
 * Checks the numero of the entity held in the view's parameters, setting errors on its field
 * property, and leaves button state to the view's actions.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoValidator extends FieldValidator {
    private final EntidadesRegistoView view;

    public EntidadesRegistoValidator(EntidadesRegistoView view) {
        this.view = view;
    }

    public boolean isEdited() {
        return view.getParameters().getEntidade().isEdited();
    }

    @Override
    public void validateInput() {
        Entidades obj = view.getParameters().getEntidade();

        // The existence check runs only when isEdited() is false. When it is true, the entity's
        // type code and numero are not checked against stored rows.
        if (!isEdited() && ColibriDatabase.getManager().existsEntidades(obj.getTipoentidade().getCodigo(), obj.getNumero())) {
            getProperty(FIELDS.entidades_numero.name).setError(LABELS.erro_campo_existe.toString());
        }

        // Both checks set their error on the same numero property, and this one is set second.
        if (!obj.isNumeroValid()) {
            getProperty(FIELDS.entidades_numero.name).setError(LABELS.erro_campo_invalido.toString());
        }
    }

    @Override
    public void validateButtons() {
        view.getActions().validate();
    }
}
