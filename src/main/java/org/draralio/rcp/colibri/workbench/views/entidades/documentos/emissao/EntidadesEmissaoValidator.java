/*
 * Checks the header fields of the document in the emission view. Invalid fields are marked through
 * the properties inherited from FieldValidator, and button state is left to the view's actions.
 * Each check reads the current document from the view parameters at the moment validateInput runs.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoValidator extends FieldValidator {
    private final EntidadesEmissaoView view;

    public EntidadesEmissaoValidator(final EntidadesEmissaoView view) {
        this.view = view;
    }

    @Override
    public boolean isEdited() {
        return view.getParameters().getDocumentoentidades().isEdited();
    }

    @Override
    public void validateInput() {
    	final Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();

    	// The checks are independent, so one pass can flag several fields, and each flagged field
    	// gets the same generic invalid-field message.
    	if(!documento.isSeriedocumentoValid())
    	    getProperty(FIELDS.entidadesdocumentos_seriedocumento.name).setError(LABELS.erro_campo_invalido.toString());
    	if(!documento.isNumerodocumentoValid())
    	    getProperty(FIELDS.entidadesdocumentos_numerodocumento.name).setError(LABELS.erro_campo_invalido.toString());
    	if(!documento.isNumeroauxiliarValid())
    	    getProperty(FIELDS.entidadesdocumentos_numeroauxiliar.name).setError(LABELS.erro_campo_invalido.toString());

    	if(!documento.isEntidadeValid())
            getProperty(FIELDS.entidadesdocumentos_entidade.name).setError(LABELS.erro_campo_invalido.toString());

        // When the entity is not editable, nome, morada, codigopostal, localidade and nif are
        // disabled and their checks are skipped. The codigopostal and nif checks run only in the
        // editable branch.
        if(!documento.isEntidadeEditable()) {
            getProperty(FIELDS.entidadesdocumentos_nome.name).disable();
            getProperty(FIELDS.entidadesdocumentos_morada.name).disable();
        	getProperty(FIELDS.entidadesdocumentos_codigopostal.name).disable();
        	getProperty(FIELDS.entidadesdocumentos_localidade.name).disable();
            getProperty(FIELDS.entidadesdocumentos_nif.name).disable();
        } else {
        	if(!documento.isCodigopostalValid())
                getProperty(FIELDS.entidadesdocumentos_codigopostal.name).setError(LABELS.erro_campo_invalido.toString());
        	if (!documento.isNifValid())
                getProperty(FIELDS.entidadesdocumentos_nif.name).setError(LABELS.erro_campo_invalido.toString());
        }
    }

    @Override
    public void validateButtons() {
        // Button enabling is delegated entirely to the view's action set.
        view.getActions().validate();
    }
}
