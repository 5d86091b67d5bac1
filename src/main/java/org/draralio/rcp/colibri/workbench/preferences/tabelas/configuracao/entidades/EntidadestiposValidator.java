/*
 * Adjusts the page's actions to the table selection. Both delete and duplicate are disabled when
 * nothing is selected, and only delete is disabled when the selected entity type reports that it
 * cannot be removed.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades;

import org.draralio.api.database.model.Entidadestipos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class EntidadestiposValidator extends TableValidator<Entidadestipos> {

	private final EntidadestiposContainer tableContainer;
	private final EntidadestiposPreference preference;

	public EntidadestiposValidator(final EntidadestiposContainer tableContainer, final EntidadestiposPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(final Entidadestipos element) {

	}

	public void validateButtons() {
		// The page's own action validation runs first, so the disables below are applied after it.
		preference.getActions().validate();
		final Entidadestipos element = tableContainer.getSelectionElement();
		// With no selection, removeObject and copyObject would have no row to read, so both
		// actions are turned off.
		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else if (!element.canRemove()) {
			preference.anularRegistoAction.disable();
		}
	}

}
