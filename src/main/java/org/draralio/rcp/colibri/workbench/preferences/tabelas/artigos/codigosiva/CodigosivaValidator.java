/*
 * Keeps the page's buttons in step with the table selection. With no selection, remove and
 * duplicate are both disabled. When the selected record reports it cannot be removed, only remove
 * is disabled. Rows need no checks, so validateLine is empty.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva;

import org.draralio.api.database.model.Codigosiva;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class CodigosivaValidator extends TableValidator<Codigosiva> {

	private final CodigosivaContainer tableContainer;
	private final CodigosivaPreference preference;

	public CodigosivaValidator(CodigosivaContainer tableContainer, CodigosivaPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	// Validators ==================================================================================================

	@Override
	public void validateLine(Codigosiva element) {
	}

	// Buttons =====================================================================================================

	public void validateButtons() {
		// Runs first, so the disables below are applied on top of the page's own action check.
		preference.getActions().validate();
		final Codigosiva element = tableContainer.getSelectionElement();
		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else {
			if (!element.canRemove()) {
				preference.anularRegistoAction.disable();
			}
		}
	}

}
