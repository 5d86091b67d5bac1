/*
 * Validates the logs tab: rows need no checks, and validateButtons refreshes the toolbar actions,
 * then disables delete when no log entry is selected.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.logs;

import org.draralio.api.database.model.Utilizadoreslogs;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class UtilizadoresTab3Validator extends TableValidator<Utilizadoreslogs>
{
	private final UtilizadoresTab3 tab;

	public UtilizadoresTab3Validator(UtilizadoresTab3 tab)
	{
		super(tab.getTableContainer().getViewer());
		this.tab = tab;
	}

	@Override
	public void validateLine(Utilizadoreslogs element)
	{
	}

	public void validateButtons()
	{
		// Runs first so the selection check below has the last say for the delete action.
		tab.getActions().validate();

		// removing a line needs a selected log entry
		Utilizadoreslogs element = (Utilizadoreslogs) tab.getTableContainer().getSelectionElement();
		if (element == null)
			tab.removerLinhaAction.disable();
	}
}
