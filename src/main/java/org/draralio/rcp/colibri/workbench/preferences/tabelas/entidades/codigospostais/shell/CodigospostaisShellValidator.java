package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Field validator for the postal-code shell. It adds a duplicate-code check to the per-field
 * rules.
 */
public class CodigospostaisShellValidator extends FieldValidator
{

	private final CodigospostaisShell shell;
	
	/**
	 * Construtor.
	 * 
	 * @param shell ColibriShell
	 */
	public CodigospostaisShellValidator(CodigospostaisShell shell)
	{
		this.shell = shell;
	}

	@Override
	public boolean isEdited()
	{
		// A false value is treated as a new record, which enables the duplicate check in
		// validateInput.
		return this.shell.getCodigopostal().isEdited();
	}
	
	/**
	 * Queries the database on every validation pass, but only while the object is not edited. An
	 * edited record can change its code without this existence check.
	 */
	@Override
	public void validateInput() 
	{
		// Validar o código postal apenas se for um registo novo.
		if (isEdited() == false)
			if (ColibriDatabase.getManager().existsCodigospostais(this.shell.getCodigopostal().getCodigo()) == true)
				// Mostrar a mensagem "Este campo contém valores que já existem".
				getProperty(FIELDS.codigospostais_codigo.name).setError(LABELS.erro_campo_existe.toString());
	}

	@Override
	public void validateButtons() 
	{
		// Re-evaluates the shell's actions, so Save tracks the current error state.
		this.shell.getActions().validate();
	}

}
