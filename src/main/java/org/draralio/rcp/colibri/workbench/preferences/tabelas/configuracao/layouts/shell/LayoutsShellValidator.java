/*
 * Checks LayoutsShell input: flags a code that already exists in the database for new records, and
 * rejects a selected-field list that is empty or too long. Button validation re-evaluates the
 * shell's actions so their enabled states follow the current data.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class LayoutsShellValidator extends FieldValidator {
	
	private final LayoutsShell shell;
	
	public LayoutsShellValidator(LayoutsShell shell) {
		this.shell = shell;
	}

	@Override
	public boolean isEdited() {
		return shell.get$Layout().isEdited();
	}

	@Override
	public void validateInput() {
		// The existence check runs only for records that are not being edited, so an edited record
		// is never flagged for its own code.
		if(!isEdited() && ColibriDatabase.getManager().existsLayouts(shell.get$Layout().getCodigo())){
			getProperty(FIELDS.layouts_codigo.name).setError(LABELS.erro_campo_existe.toString());
		}
		int itemCount = getProperty(FIELDS.layouts_layout, 2).getList().getItemCount();
		// For example, 0 items or 100 items set the size error on the layout property, while 1 to
		// 99 items pass.
		if(itemCount==0 || itemCount > 99)getProperty(FIELDS.layouts_layout.name).setError(LABELS.erro_campo_tamanho.toString());
	}

	@Override
	public void validateButtons() {
		shell.getActions().validate();
		
	}

}
