/*
 * Adds two record rules to the shell's field checks. When the working object's isEdited is false,
 * a code that already exists in the database marks the code field with erro_campo_existe. A
 * formula rejected by isFormulaValid marks the formula field with erro_campo_invalido.
 * validateButtons lets the shell's actions revalidate, which ties save to hasError.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class UnidadesmedidaShellValidator extends FieldValidator {

	private final UnidadesmedidaShell shell;

	public UnidadesmedidaShellValidator(UnidadesmedidaShell shell) {
		this.shell = shell;
	}

	public boolean isEdited() {
		return shell.getUnidademedida().isEdited();
	}

	public void validateInput() {
		//-----------------------------------------------------------------------------------------
		if (!isEdited()) {
			// A record whose isEdited is true skips this check, so it can keep a code that is
			// already stored.
			if (ColibriDatabase.getManager().existsUnidadesmedida(shell.getUnidademedida().getCodigo())) {
				getProperty(FIELDS.unidadesmedida_codigo.name).setError(LABELS.erro_campo_existe.toString());
			}
		}
		//-----------------------------------------------------------------------------------------
		if (!shell.getUnidademedida().isFormulaValid()) {
			getProperty(FIELDS.unidadesmedida_formula.name).setError(LABELS.erro_campo_invalido.toString());
		}
		//-----------------------------------------------------------------------------------------
	}

	public void validateButtons() {
		shell.getActions().validate();
	}

}
