/*
 * Edits the address rows in place and validates them. After a row is inserted or removed, the
 * resulting collection is set as the entity's addresses and the table is refreshed; an insertion
 * also opens the line for editing. getValueException passes values through unchanged, and
 * modifyException only refreshes the table.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas;

import java.util.Collection;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesmoradas;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

public class EntidadesRegistoTab2TableEditor extends TableEditor<Entidadesmoradas> {
    // EDITION
    private final EntidadesRegistoTab2 tab;

	// constructor
	public EntidadesRegistoTab2TableEditor(EntidadesRegistoTab2Container tableContainer, EntidadesRegistoTab2 tab) {
		super(tableContainer);
		this.tab=tab;
	}
	@Override
	public Object getValueException(Entidadesmoradas element, String property, Object value) {
		return value;
	}
	@Override
	public void modifyException(Entidadesmoradas element, String property, Object currentValue) {
		tableContainer.refreshTable();
	}
	@Override
	public void postInsert(int index, Collection<Entidadesmoradas> col) {
		postRemove(index, col);
	    // edita a linha
	    this.keyboardSupport.editLine();
	}
	@Override
	public void postRemove(int index, Collection<Entidadesmoradas> col) {
		Entidades entidade = tab.getView().getParameters().getEntidade();
		entidade.setMoradas(col);
		tableContainer.refreshTable();
	}
	// VALIDATION
	@Override
	public void validateLine(Entidadesmoradas element) {
		// The first line, with numerolinha 1, must have a tipomorada of type 0; otherwise the
		// property keyed by the tipomorada and code field names joined with a dot gets the
		// invalid-field error.
		if ((element.getNumerolinha().intValue() == 1) && 
				(!element.getTipomorada().isTipo(0))) {
			getProperty(FIELDS.entidadesmoradas_tipomorada.name+"."+FIELDS.tiposmorada_codigo.name).setError(LABELS.erro_campo_invalido.toString());
		}
	}
	@Override
	public void validateButtons() {
		// The tab's actions are validated first and then narrowed: no selection disables insert
		// and remove, a selected first line cannot be removed, and any error disables add and
		// insert.
		tab.getActions().validate();
		//
		Entidadesmoradas element = (Entidadesmoradas) tableContainer.getSelectionElement();
		if (element==null) {
			tab.inserirLinhaAction.disable();
			tab.removerLinhaAction.disable();
		} else 
			if (element.getNumerolinha().intValue()==1) {
				tab.removerLinhaAction.disable();
			} 
		if (hasError()) {
			tab.adicionarLinhaAction.disable();
			tab.inserirLinhaAction.disable();
		}
	}
}
