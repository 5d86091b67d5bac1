/*
 * Validator for ComunicacaoView's table that checks no individual rows and revalidates the view's
 * actions when buttons are validated.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.at;

import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class ComunicacaoValidator extends TableValidator<Entidadesdocumentos> {

    private final ComunicacaoView view;

    public ComunicacaoValidator(ComunicacaoView view) {
        // The view's table container must already exist, since its viewer is read here.
        super(view.getTableContainer().getViewer());
        this.view = view;
    }

    @Override
    public void validateLine(Entidadesdocumentos element) {}

    public void validateButtons() {
        view.getActions().validate();
    }

}
