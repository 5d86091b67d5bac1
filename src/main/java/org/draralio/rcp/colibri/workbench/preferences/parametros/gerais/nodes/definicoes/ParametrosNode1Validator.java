/*
 * Checks the Parametros bean behind a ParametrosNode1 page, fetched through the node's preference
 * on each call. When isCodigoivaValid reports false, it sets the invalid-field error label on the
 * isencaoiva property.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.definicoes;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosNode1Validator extends FieldValidator {

    private final ParametrosNode1 node;

    public ParametrosNode1Validator(final ParametrosNode1 node) {
        this.node = node;
    }

    /**
     * Always reports true, without inspecting the bean.
     */
    @Override
    public boolean isEdited() {
        return true;
    }

    @Override
    public void validateInput() {

        final Parametros parametros = node.getPreference().getParametros();
        if (!parametros.isCodigoivaValid()) {
            getProperty(FIELDS.parametros_isencaoiva.name).setError(LABELS.erro_campo_invalido.toString());
        }
    }

    @Override
    public void validateButtons() {
        // no-op!
    }
}
