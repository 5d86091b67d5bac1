/*
 * Enables or disables the preference page's actions according to the table selection: after the
 * page's actions validate themselves, delete and duplicate are disabled with no selection, and
 * delete alone when the selected record's canRemove is false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores;

import org.draralio.api.database.model.Vendedores;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class VendedoresValidator extends TableValidator<Vendedores> {

	private final VendedoresContainer tableContainer;
	private final VendedoresPreference preference;

	public VendedoresValidator(VendedoresContainer tableContainer, VendedoresPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Vendedores element){
	}

	public void validateButtons(){
		// Runs first so the disables below are applied on top of its result.
		preference.getActions().validate();

		Vendedores element = tableContainer.getSelectionElement();
		if (element == null){
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		} else if (!element.canRemove()){
			preference.anularRegistoAction.disable();
		}
	}
}
