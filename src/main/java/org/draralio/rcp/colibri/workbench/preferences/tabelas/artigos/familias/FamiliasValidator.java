package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias;

import org.draralio.api.database.model.Familias;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

/**
 * Define as funcionalidades de um validador de Tabelas.
 */
public class FamiliasValidator extends TableValidator<Familias> {

	private final FamiliasContainer tableContainer;
	private final FamiliasPreference preference;

	/**
	 * Cria uma instância de FamiliasValidator.
	 * 
	 * @param tableContainer
	 *            O container que recolhe e apresenta os elementos da preferência
	 */
	public FamiliasValidator(FamiliasContainer tableContainer, FamiliasPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.draralio.rcp.colibri.workbench.support.validators.TableValidator#validateLine(java.lang.Object)
	 */
	@Override
	public void validateLine(Familias familia) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.draralio.rcp.colibri.workbench.support.validators.TableValidator#validateButtons()
	 */
	public void validateButtons() {
		// Base validation of all actions runs first, and the checks below can only disable
		// further.
		preference.getActions().validate();
		// -- ANULAR
		Familias familia = tableContainer.getSelectionElement();
		// Removal needs a selection whose family reports canRemove(). Duplication only needs a
		// selection.
		if (familia == null)
			preference.anularRegistoAction.disable();
		else if (!familia.canRemove()) {
			preference.anularRegistoAction.disable();
		}
		// -- DUPLICAR
		if (familia == null)
			preference.duplicarRegistoAction.disable();
	}
}
