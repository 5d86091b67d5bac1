/*
 * Recomputes which template actions are enabled from the current table selection; rows themselves
 * are not checked.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates;

import java.util.List;

import org.draralio.api.database.model.Templates;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class TemplatesValidator extends TableValidator<Templates> {

	private final TemplatesContainer tableContainer;
	private final TemplatesPreference preference;

	public TemplatesValidator(TemplatesContainer tableContainer, TemplatesPreference preference) {

		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Templates element) {
	}

	public void validateButtons() {

		// Runs first, so the disables below only narrow what it leaves enabled.
		preference.getActions().validate();
		final List<Templates> selection = tableContainer.getSelectionList();

		// With nothing selected, every selection-based action is off; new, search and refresh are
		// not touched here.
		if (selection.isEmpty()) {

			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
			preference.importarRegistoAction.disable();
			preference.exportarRegistoAction.disable();
			preference.editarTemplateAction.disable();
			preference.editarFiltroAction.disable();

		} else {

			// Only the first selected template decides removal and export. For example, two rows
			// whose first has empty file text disable export, removal, duplicate and filter, but
			// keep import and design editing.
			if (!selection.get(0).canRemove()) {
				preference.anularRegistoAction.disable();
			}

			if (selection.get(0).getFicheiroToText().isEmpty()) {
				preference.exportarRegistoAction.disable();
			}

			if (selection.size() > 1) {
				preference.anularRegistoAction.disable();
				preference.duplicarRegistoAction.disable();
				preference.editarFiltroAction.disable();
			}
		}
	}
}
