/*
 * Keeps the page's actions in step with the table selection. validateButtons first lets every
 * action validate itself. It then disables remove and duplicate when no row is selected, and
 * remove alone when the selected record reports it cannot be removed. validateLine performs no
 * checks.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias;

import org.draralio.api.database.model.Contasbancarias;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class ContasbancariasValidator extends TableValidator<Contasbancarias> {

	private final ContasbancariasContainer tableContainer;
	private final ContasbancariasPreference preference;

	public ContasbancariasValidator(ContasbancariasContainer tableContainer, ContasbancariasPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Contasbancarias element) {}

	public void validateButtons() {
		// Runs first so that the disables below override anything this general validation enabled.
		preference.getActions().validate();
		final Contasbancarias element = tableContainer.getSelectionElement();
		if(element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else {
			if(!element.canRemove())
				preference.anularRegistoAction.disable();
		}
	}
}
