/*
 * Decides which layout actions are available from the table selection. After the page's generic
 * action validation, every action that needs a record is disabled when nothing is selected. When
 * the selected layout reports that it cannot be removed, only removal is disabled. Individual rows
 * are not checked.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts;

import org.draralio.api.database.model.Layouts;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class LayoutsValidator extends TableValidator<Layouts> {
	private final LayoutsContainer tableContainer;
	private final LayoutsPreference preference;

	public LayoutsValidator(LayoutsContainer tableContainer,
			LayoutsPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Layouts element) {
	}

	public void validateButtons() {
		preference.getActions().validate();

		final Layouts element = (Layouts) tableContainer.getSelectionElement();
		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
			preference.importarRegistoAction.disable();
			preference.exportarRegistoAction.disable();
		} else if (!element.canRemove()) {
			preference.anularRegistoAction.disable();
		}
	}
}
