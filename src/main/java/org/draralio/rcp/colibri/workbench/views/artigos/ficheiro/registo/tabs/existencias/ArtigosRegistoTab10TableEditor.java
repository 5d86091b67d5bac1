/*
 * Table editor for the Artigosexistencias table. Every hook here is inert: the post-insert,
 * post-remove, line-validation, button-validation and modify hooks do nothing. getValueException
 * hands back the cell value unchanged, so all editing behaviour comes from the TableEditor base
 * built over the container.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.existencias;

import java.util.Collection;

import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

public class ArtigosRegistoTab10TableEditor extends TableEditor<Artigosexistencias> {
	//- CLASS ATTRIBUTES
	private final ArtigosRegistoTab10 tab;
	//- Simple CONSTRUCTOR
	public ArtigosRegistoTab10TableEditor(ArtigosRegistoTab10Container tableContainer, ArtigosRegistoTab10 tab) {
		super(tableContainer);
		this.tab = tab;
	}
	//- DO_POST_INSERT TABLE
	@Override
	public void postInsert(int index, Collection<Artigosexistencias> objs) {
	}
	//- DO_POST_REMOVE TABLE
	@Override
	public void postRemove(int index, Collection<Artigosexistencias> objs) {
	}
	//- VALIDATE TABLE-LINE
	@Override
	public void validateLine(Artigosexistencias modelobject) {
	}
	//- VALIDATE BUTTONS
	public void validateButtons() {
	}
	//- IF_EXCEPTIONS FORMAT TABLE-CELL value
	@Override
	public Object getValueException(Artigosexistencias modelobject, String columnname, Object value) {
		// No column is special-cased: whatever columnname is, the value passes through as given.
		return value;
	}
	//- IF_EXCEPTIONS APPLY MODIFY TABLE-CELL value
	@Override
	public void modifyException(Artigosexistencias modelobject, String columnname, Object modifiedValue) {
	}
}
