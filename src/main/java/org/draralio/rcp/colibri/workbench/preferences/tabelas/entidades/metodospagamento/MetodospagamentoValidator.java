/*
 * Keeps the preference page's buttons in step with the selected line; validateLine is empty, so
 * lines themselves are never checked.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento;

import org.draralio.api.database.model.Metodospagamento;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class MetodospagamentoValidator extends TableValidator<Metodospagamento>
{
	private final MetodospagamentoContainer tableContainer;
	private final MetodospagamentoPreference preference;
	
	public MetodospagamentoValidator(MetodospagamentoContainer tableContainer, MetodospagamentoPreference preference)
	{
		super(tableContainer.getViewer());
		
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Metodospagamento element)
	{
	}

	@Override
	public void validateButtons()
	{
		// All actions are validated first and then narrowed: with no selection nothing can be
		// annulled or duplicated.
		preference.getActions().validate();
		
		Metodospagamento element = (Metodospagamento) tableContainer.getSelectionElement();
		
		if(element == null)
		{
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		}
		else
		{
			// A selected line whose canRemove() is false can still be duplicated but not annulled.
			if(!element.canRemove())
				preference.anularRegistoAction.disable();
		}
	}
}
