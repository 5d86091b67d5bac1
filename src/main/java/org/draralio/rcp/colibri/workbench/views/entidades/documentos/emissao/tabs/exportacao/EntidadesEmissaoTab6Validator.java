/*
 * Field validator for the exportacao tab. It reports edits through the bound bean's own isEdited
 * flag and adds no input or button checks of its own.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.exportacao;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesEmissaoTab6Validator extends FieldValidator
{
	private final EntidadesEmissaoTab6 tab;
	public EntidadesEmissaoTab6Validator(EntidadesEmissaoTab6 tab)
	{
		super();
		this.tab = tab;
	}
	@Override
	public boolean isEdited()
	{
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
