/*
 * Keeps the page's actions in step with the table selection. After the general action validation,
 * remove and duplicate are disabled when nothing is selected. Remove alone is disabled when the
 * selected Grupos reports that it cannot be removed.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos;

import org.draralio.api.database.model.Grupos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class GruposValidator extends TableValidator<Grupos> {
	
	private final GruposContainer tableContainer;
	private final GruposPreference preference;

	public GruposValidator(GruposContainer tableContainer, GruposPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Grupos element) {
		
	}
	
	public void validateButtons() {
		// The general validation runs first, and the selection rules below are applied after it.
		preference.getActions().validate();
		Grupos element = (Grupos) tableContainer.getSelectionElement();
		if(element == null) {
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else if(!element.canRemove()) {
			preference.anularRegistoAction.disable();
		}
	}

}
