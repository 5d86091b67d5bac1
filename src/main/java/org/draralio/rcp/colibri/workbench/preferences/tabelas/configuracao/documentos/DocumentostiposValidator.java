/*
 * Sets the page's actions from the current selection. First the page's actions validate
 * themselves. Then remove and duplicate are disabled when nothing is selected, and remove alone
 * when the selected type's canRemove is false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos;

import org.draralio.api.database.model.Documentostipos;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class DocumentostiposValidator extends TableValidator<Documentostipos>{

	private final DocumentostiposContainer tableContainer;
	private final DocumentostiposPreference preference;



	public DocumentostiposValidator(DocumentostiposContainer tableContainer, DocumentostiposPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(Documentostipos element) { }

	public void validateButtons(){
		// Runs first so the disables below override whatever state validate set.
		preference.getActions().validate();
		Documentostipos element = tableContainer.getSelectionElement();
		if (element == null){
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();

		} else if(!element.canRemove()){
			preference.anularRegistoAction.disable();
		}
	}
}
