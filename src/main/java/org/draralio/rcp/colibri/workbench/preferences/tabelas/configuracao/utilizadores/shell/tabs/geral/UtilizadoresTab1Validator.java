/*
 * Checks the general tab: a new user's name must not already exist in the database, and the
 * confirmation password must equal the first. Failures are set as errors on the properties
 * registered by UtilizadoresTab1.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.geral;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class UtilizadoresTab1Validator extends FieldValidator
{
	private final UtilizadoresTab1 tab;

	public boolean isEdited()
	{
		return tab.getShell().getUtilizador().isEdited();
	}

	public UtilizadoresTab1Validator(UtilizadoresTab1 tab)
	{
		this.tab = tab;
	}

	public void validateInput()
	{
		final Utilizadores utilizador = tab.getShell().getUtilizador();

		// Skipped when editing, as an edited user's own name is already stored.
		if (!isEdited() && ColibriDatabase.getManager().existsUtilizadores(utilizador.getUser()))
			getProperty(FIELDS.utilizadores_user.name).setError(LABELS.erro_campo_existe.toString());

		if (!getProperty(FIELDS.utilizadores_password, 1).getText().equals(getProperty(FIELDS.utilizadores_password, 0).getText()))
			getProperty(FIELDS.utilizadores_password, 1).setError(LABELS.erro_campo_invalido.toString());
	}

	public void validateButtons()
	{
	}
}
