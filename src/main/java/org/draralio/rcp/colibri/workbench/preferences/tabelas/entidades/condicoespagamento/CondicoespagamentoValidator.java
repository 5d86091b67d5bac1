/*
 * Sets which actions on the Condicoespagamento page are enabled according to the table selection;
 * individual rows get no checks of their own.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento;

import org.draralio.api.database.model.Condicoespagamento;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class CondicoespagamentoValidator extends TableValidator<Condicoespagamento>
{
	private final CondicoespagamentoContainer tableContainer;
	private final CondicoespagamentoPreference preference;
	
	public CondicoespagamentoValidator(CondicoespagamentoContainer tableContainer, CondicoespagamentoPreference preference)
	{
		super(tableContainer.getViewer());
		
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Condicoespagamento element)
	{
	}

	@Override
	public void validateButtons()
	{
		// The page validates all its actions first, and the checks below then only disable
		// actions. With no row selected, cancel and duplicate are both off; with a selected row
		// that canRemove rejects, only cancel is off.
		preference.getActions().validate();
		
		Condicoespagamento element = (Condicoespagamento) tableContainer.getSelectionElement();
		
		if(element == null)
		{
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		}
		else
		{
			if(!element.canRemove())
				preference.anularRegistoAction.disable();
		}
	}
}
