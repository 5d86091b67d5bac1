/*
 * Keeps the country page's actions in step with the table selection. validateButtons first runs
 * the general validation of the page's actions. It then disables remove and duplicate when nothing
 * is selected, or only remove when the selected country reports it cannot be removed. validateLine
 * performs no per-row checks.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises;

import org.draralio.api.database.model.Paises;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class PaisesValidator extends TableValidator<Paises> {

	// Table container and preference page
	private final PaisesContainer tableContainer;
	private final PaisesPreference preference;

	public PaisesValidator(PaisesContainer tableContainer, PaisesPreference preference) {

		super(tableContainer.getViewer());

		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Paises element) {

	}

	@Override
	public void validateButtons() {

		// The selection-based disables below run after this call, so they take effect over
		// whatever it sets.
		preference.getActions().validate();

		// Validate selection
		Paises element = (Paises) tableContainer.getSelectionElement();
		if (element == null) {

			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		}

		// Otherwise validate
		else {

			if (!element.canRemove()) {

				preference.anularRegistoAction.disable();
			}
		}
	}
}
