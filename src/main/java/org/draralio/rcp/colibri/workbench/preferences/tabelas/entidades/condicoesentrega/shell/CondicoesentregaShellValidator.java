/*
 * Validates the Condicoesentrega edit dialog by flagging a code that already exists in the
 * database, and refreshes the shell's action enablement when asked to validate buttons.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class CondicoesentregaShellValidator extends FieldValidator
{
	// Shell
	private final CondicoesentregaShell shell;
	
	// Methods
	public CondicoesentregaShellValidator(CondicoesentregaShell shell)
	{
		this.shell = shell;
	}

	public boolean isEdited()
	{
		return shell.getCondicaoentrega().isEdited();
	}
	
	public void validateInput()
	{
		// The duplicate lookup runs only when isEdited() is false, so a record opened for editing
		// is not flagged for its own code.
		if(!isEdited() && ColibriDatabase.getManager().existsCondicoesentrega(shell.getCondicaoentrega().getCodigo()))
			getProperty(FIELDS.condicoesentrega_codigo.name).setError(LABELS.erro_campo_existe.toString());
	}

	public void validateButtons()
	{
		shell.getActions().validate();
	}
}
