/*
 * Keeps the page's actions in step with the selection. It first runs the page's general action
 * validation. It then disables remove and duplicate when nothing is selected, and remove alone
 * when the selected record's canRemove is false. validateLine checks nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores;

import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class UtilizadoresValidator extends TableValidator<Utilizadores> {

	private final UtilizadoresContainer tableContainer;
	private final UtilizadoresPreference preference;
	
	public UtilizadoresValidator(UtilizadoresContainer tableContainer, UtilizadoresPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}
	
	@Override
	public void validateLine(final Utilizadores element) { }
	
	public void validateButtons() {
	
		// Runs first so the disables below are applied last and are not overridden.
		preference.getActions().validate();
		
		final Utilizadores element = (Utilizadores) tableContainer.getSelectionElement();
		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		}
		else if (!element.canRemove()) {
			preference.anularRegistoAction.disable();
		}
	}
}
