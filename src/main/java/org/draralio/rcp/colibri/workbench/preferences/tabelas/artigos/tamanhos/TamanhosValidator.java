/*
 * Sets which page actions are enabled from the current table selection. With no row selected,
 * remove and duplicate are disabled; a selected row that cannot be removed disables remove only.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos;

import org.draralio.api.database.model.Tamanhos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class TamanhosValidator extends TableValidator<Tamanhos> {
	private final TamanhosContainer tableContainer;
	private final TamanhosPreference preference;
	
	public TamanhosValidator(TamanhosContainer tableContainer, TamanhosPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}
	
	@Override
	public void validateLine(Tamanhos element) {
	}

	public void validateButtons() {
		// Runs first so that the disables below are applied on top of the general validation.
		preference.getActions().validate();
		Tamanhos element = tableContainer.getSelectionElement();
		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else {
			if (element.canRemove() == false) {
				preference.anularRegistoAction.disable();
			}
		}
	}

}
