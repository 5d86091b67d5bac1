/*
 * Validates the payment-condition dialog. For a record not marked as edited, a codigo already in
 * the database puts the exists error on the codigo field. validateButtons then revalidates the
 * dialog's actions.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class CondicoespagamentoShellValidator extends FieldValidator
{
	// Shell
	private final CondicoespagamentoShell shell;
	
	// Methods
	public CondicoespagamentoShellValidator(CondicoespagamentoShell shell)
	{
		this.shell = shell;
	}

	public boolean isEdited()
	{
		return shell.getCondicaopagamento().isEdited();
	}
	
	public void validateInput()
	{
		// Because of the && order, the database lookup runs only for records not marked as edited.
		if(!isEdited() && ColibriDatabase.getManager().existsCondicoespagamento(shell.getCondicaopagamento().getCodigo()))
			getProperty(FIELDS.condicoespagamento_codigo.name).setError(LABELS.erro_campo_existe.toString());
	}

	public void validateButtons()
	{
		shell.getActions().validate();
	}
}
