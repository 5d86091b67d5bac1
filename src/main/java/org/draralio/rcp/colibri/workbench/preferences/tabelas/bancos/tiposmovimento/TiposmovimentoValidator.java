/*
 * Keeps the page's delete and duplicate actions in step with the table selection. Each
 * validateButtons call first revalidates all page actions. It then disables both actions when no
 * row is selected, and disables delete alone when the selected record reports it cannot be
 * removed.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento;

import org.draralio.api.database.model.Tiposmovimento;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class TiposmovimentoValidator extends TableValidator<Tiposmovimento> {

	private final TiposmovimentoContainer tableContainer;
	private final TiposmovimentoPreference preference;

	public TiposmovimentoValidator(final TiposmovimentoContainer tableContainer, final TiposmovimentoPreference preference) {
		super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	@Override
	public void validateLine(final Tiposmovimento element) {
	}

	@Override
	public void validateButtons() {
		this.preference.getActions().validate();
		final Tiposmovimento element = (Tiposmovimento) this.tableContainer.getSelectionElement();
		if (element == null) {
			this.preference.anularRegistoAction.disable();
			this.preference.duplicarRegistoAction.disable();
		} else {
			if (!element.canRemove()) {
				this.preference.anularRegistoAction.disable();
			}
		}
	}

}
