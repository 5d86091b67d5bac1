/*
 * Keeps the page's actions in step with the table selection. validateButtons first lets the page's
 * action list validate itself. It then disables removal when no row is selected or the selected
 * row's canRemove is false, and disables duplication when no row is selected; validateLine checks
 * nothing for this table.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida;

import org.draralio.api.database.model.Unidadesmedida;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class UnidadesmedidaValidator extends TableValidator<Unidadesmedida> {

private final UnidadesmedidaContainer tableContainer;
private final UnidadesmedidaPreference preference;

	public UnidadesmedidaValidator(UnidadesmedidaContainer tableContainer, UnidadesmedidaPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override public void validateLine(Unidadesmedida element) {
		// Não é necessário nada neste caso
	}

	public void validateButtons() {
		preference.getActions().validate();
		Unidadesmedida element = (Unidadesmedida) tableContainer.getSelectionElement();
		if (element == null) preference.anularRegistoAction.disable(); // Nenhum objecto seleccionado
		else if (!element.canRemove()) preference.anularRegistoAction.disable();
		if (element == null) preference.duplicarRegistoAction.disable(); // Nenhum objecto seleccionado
	}

}
