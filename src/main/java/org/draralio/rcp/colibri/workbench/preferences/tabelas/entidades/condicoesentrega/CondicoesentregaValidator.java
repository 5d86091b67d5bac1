/*
 * Keeps the Condicoesentrega preference's buttons in step with the table selection: all actions
 * are revalidated, then remove and duplicate are disabled when nothing is selected, and only
 * remove when the selected row reports it cannot be removed.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega;

import org.draralio.api.database.model.Condicoesentrega;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class CondicoesentregaValidator extends TableValidator<Condicoesentrega> 
{
	private final CondicoesentregaContainer tableContainer;

	private final CondicoesentregaPreference preference;
	
	/**
	 * Construtor.
	 * 
	 * @param tableContainer TableContainer de objectos Condicoesentrega.
	 * @param preference Preferência Condições de entrega.
	 */
	public CondicoesentregaValidator(CondicoesentregaContainer tableContainer, CondicoesentregaPreference preference)
	{
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	/**
	 * Rows need no per-line checks, so this is left empty.
	 */
	@Override
	public void validateLine(Condicoesentrega element) {}

	/*
	 * Mostrar botões habilitados ou desabilitados, conforme a seleção da linha na tabela.
	 */
	@Override
	public void validateButtons()
	{
		// This runs first so each action takes its default state before the selection-based
		// disables below override it.
		this.preference.getActions().validate();
		
		Condicoesentrega element = (Condicoesentrega) this.tableContainer.getSelectionElement();
		
		if (element == null)
		{
			this.preference.anularRegistoAction.disable();
			this.preference.duplicarRegistoAction.disable();
		}
		else if (element.canRemove() == false)
			this.preference.anularRegistoAction.disable();
	}
}
