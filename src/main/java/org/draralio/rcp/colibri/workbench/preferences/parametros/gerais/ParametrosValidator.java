/*
 * Field validator for the general-parameters page: it always reports itself as edited, performs no
 * input or button checks, and only holds a reference to its page.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ParametrosValidator extends FieldValidator
{
	private final ParametrosPreference preference;
	
	public ParametrosValidator(ParametrosPreference preference)
	{
		this.preference = preference;
	}
	
	@Override
	public boolean isEdited()
	{
		return true;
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
