/*
 * Keeps the Pesquisas actions in step with the table selection. validateButtons first lets the
 * page's action set validate itself. It then disables remove, duplicate and edit-filter when
 * nothing is selected, and disables remove alone when the selected record reports that it cannot
 * be removed. validateLine is empty, so no row is ever checked.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas;

import org.draralio.api.database.model.Pesquisas;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class PesquisasValidator extends TableValidator<Pesquisas> {

	private final PesquisasContainer tableContainer;
	private final PesquisasPreference preference;

	public PesquisasValidator(PesquisasContainer tableContainer,
			PesquisasPreference preference) {
		super(tableContainer.getViewer());

		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Pesquisas element) {
	}

	public void validateButtons() {

		// The disables below come after this call, so it cannot undo them.
		preference.getActions().validate();

		Pesquisas element = tableContainer.getSelectionElement();

		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
			preference.editarFiltroAction.disable();
		} else {
			if (!element.canRemove()) {
				preference.anularRegistoAction.disable();
			}
		}
	}
}
