/*
 * Validates the miscellaneous tab from the view's current entity. The edited state comes straight
 * from the entity, and the send-mail property gets an invalid-field error when isSendmail(0) is
 * false and the entity has no email recipients. No button state is handled.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.diversos;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoTab7Validator extends FieldValidator {

    private final EntidadesRegistoTab7 tab;

    public EntidadesRegistoTab7Validator(EntidadesRegistoTab7 tab)
    {
        this.tab = tab;
    }

    public boolean isEdited()
    {
        return this.tab.getView().getParameters().getEntidade().isEdited();
    }

    public void validateInput()
    {
        final Entidades entidade = this.tab.getView().getParameters().getEntidade();

        // With && the recipient list is only read when isSendmail(0) returns false. For example, a
        // false result with an empty recipient list sets the error, while one recipient or a true
        // result leaves it clear.
        if(!entidade.isSendmail(0) && entidade.getEmailRecipients().isEmpty())
            getProperty(FIELDS.entidades_sendmail.name).setError(LABELS.erro_campo_invalido.toString());
    }

    public void validateButtons() { }
}
