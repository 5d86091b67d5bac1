/*
 * Reports whether the permissions tab has unsaved changes by asking the user object held by the
 * tab's shell; input and button validation are left empty.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.permissoes;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class UtilizadoresTab2Validator extends FieldValidator {

    private final UtilizadoresTab2 tab;

    public UtilizadoresTab2Validator(UtilizadoresTab2 tab) {
        this.tab = tab;
    }

    @Override
    public boolean isEdited() {
        return tab.getShell().getUtilizador().isEdited();
    }

    @Override
    public void validateInput() {
    }

    @Override
    public void validateButtons() {
    }
}
