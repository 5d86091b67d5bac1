package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.entregas;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Validation Observer do total de entregas.
 * 
 */
public class EntidadesEmissaoTab10Validator extends FieldValidator
{
	// ColibriTab de Documentos de Entidades
	private final EntidadesEmissaoTab10 tab;

	/**
	 * Cria uma validation observer para o total de entregas.
	 * 
	 * @param tab
	 *            Tab de Documentos de Entidades
	 */
	public EntidadesEmissaoTab10Validator(EntidadesEmissaoTab10 tab)
	{
		this.tab = tab;
	}

	@Override
	public boolean isEdited()
	{
		// The edited state comes from the whole document.
		return tab.getView().getParameters().getDocumentoentidades().isEdited();
	}

	@Override
	public void validateInput()
	{

	}

	@Override
	public void validateButtons()
	{

	}
}
