/*
 * Keeps the preference page's record buttons in step with the table selection. After the page's
 * general action validation, it disables removal and duplication when no row is selected, and only
 * removal when the selected Campos reports that it cannot be removed. Rows get no per-line checks.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos;

import org.draralio.api.database.model.Campos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class CamposValidator extends TableValidator<Campos> {

	// Attributes

	private final CamposContainer tableContainer;

	private final CamposPreference preference;

	// Constructor

	public CamposValidator(CamposContainer tableContainer, CamposPreference preference) {

		super(tableContainer.getViewer());

		this.tableContainer = tableContainer;

		this.preference = preference;

	}

	// Methods

	@Override
	public void validateLine(Campos element) {
	}

	@Override
	public void validateButtons() {

		preference.getActions().validate();

		Campos element = tableContainer.getSelectionElement();

		if (element == null) {

			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();

		} else if (!element.canRemove()) {
			preference.anularRegistoAction.disable();
		}

	}

}
