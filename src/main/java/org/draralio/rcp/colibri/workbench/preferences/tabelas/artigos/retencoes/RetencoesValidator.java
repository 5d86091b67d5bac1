/*
 * Disables the page's actions based on the current table selection. Per-line validation does
 * nothing here.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes;

import org.draralio.api.database.model.Retencoes;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class RetencoesValidator extends TableValidator<Retencoes> {

	private final RetencoesContainer tableContainer;
	private final RetencoesPreference preference;
	
	public RetencoesValidator(RetencoesContainer tableContainer, RetencoesPreference preference) {
		super(tableContainer.getViewer()); 
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Retencoes element) {
	}
	
	public void validateButtons() {
		
		// Runs first, so the disables below come after the general validation. With no selection,
		// cancel and duplicate are disabled. With a selected row whose canRemove is false, only
		// cancel is disabled.
		preference.getActions().validate();
		
		Retencoes element = tableContainer.getSelectionElement();
		
		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();		
		} else if (!element.canRemove()) {
			preference.anularRegistoAction.disable();	
		}
	}
}
