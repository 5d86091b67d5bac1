/*
 * Validates the transport method table page. Rows need no check, and validateButtons refreshes
 * every command on the page before narrowing them. With no selection, both remove and duplicate
 * are disabled; with a selection that cannot be removed, only remove is disabled.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte;

import org.draralio.api.database.model.Metodostransporte;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

/**
 * MetodostransportePreference Validator
 */
public class MetodostransporteValidator extends
		TableValidator<Metodostransporte> {

	private final MetodostransporteContainer tableContainer;

	private final MetodostransportePreference preference;

	public MetodostransporteValidator(MetodostransporteContainer tableContainer, MetodostransportePreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Metodostransporte element) {}

	public void validateButtons() {
		// The general refresh runs first, so the disables after it are applied last.
		preference.getActions().validate();
		Metodostransporte element = tableContainer.getSelectionElement();
		if (element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else if (!element.canRemove()) {
			preference.anularRegistoAction.disable();
		}
	}
}
