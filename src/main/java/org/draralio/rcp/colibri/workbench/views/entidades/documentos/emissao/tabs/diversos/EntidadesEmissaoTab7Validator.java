package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.diversos;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Validation observer para a página Diversos de Documentos de Entidades.
 * 
 */
public class EntidadesEmissaoTab7Validator extends FieldValidator
{
	// ColibriTab de Documentos de Entidades
	private final EntidadesEmissaoTab7 tab;

	/**
	 * Valida o input da página.
	 * 
	 * @param tab
	 *            Tab de Documentos de Entidades
	 */
	public EntidadesEmissaoTab7Validator(EntidadesEmissaoTab7 tab)
	{
		this.tab = tab;
	}

	@Override
	public boolean isEdited()
	{
		// The edited state comes from the whole document, not only from the fields on this tab.
		return tab.getView().getParameters().getDocumentoentidades().isEdited();
	}

	@Override
	public void validateInput()
	{
		// ATENÇÃO: não validar a data do sistema

		final Entidadesdocumentos documento = tab.getView().getParameters().getDocumentoentidades();
		// Of the four registered fields, only the template is checked. A null template marks that
		// field as invalid.
		if (documento.getTemplate() == null)
			getProperty(FIELDS.entidadesdocumentos_template.name).setError(LABELS.erro_campo_invalido.toString());
	}

	@Override
	public void validateButtons()
	{

	}
}
