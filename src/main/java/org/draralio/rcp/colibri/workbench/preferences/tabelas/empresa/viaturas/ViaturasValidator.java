/*
 * Decides which page buttons are enabled as the viaturas table changes. With no selection, remove
 * and duplicate are disabled. With a selected record that reports it cannot be removed, only
 * remove is disabled. validateLine checks nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas;

import org.draralio.api.database.model.Viaturas;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class ViaturasValidator extends TableValidator<Viaturas> {

	private final ViaturasContainer tableContainer;
	private final ViaturasPreference preference;

	public ViaturasValidator(ViaturasContainer tableContainer, ViaturasPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Viaturas element){
	}

	public void validateButtons(){
		// The disables below come after validate() so it cannot override them.
		preference.getActions().validate();

		Viaturas element = tableContainer.getSelectionElement();
		if (element == null){
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else if (!element.canRemove()){
			preference.anularRegistoAction.disable();
		}
	}
}
