/*
 * Keeps the transport method record that the editing dialog works on and runs the table's create,
 * copy, edit, store and delete operations through the database manager. Each of createObject,
 * copyObject and editObject sets that record before opening the dialog, because the dialog reads
 * it through getMetodotransporte. insertObject then stores the record and removeObject deletes the
 * selected row, and both hand the database result to updateTable. Rows for the table come from
 * retrieveObjects, using the query it is given.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte;

import java.util.Collection;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Metodostransporte;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte.shell.MetodostransporteShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class MetodostransporteContainer extends TableSearchContainer<Metodostransporte> {

	// o objecto a ser gravado na BD
	private Metodostransporte metodotransporte;

	public Metodostransporte getMetodotransporte() {
		return metodotransporte;
	}

	private final org.eclipse.swt.widgets.Shell parent;

	public MetodostransporteContainer(org.eclipse.jface.viewers.TableViewer viewer, SWTTableLayout tableLayout,
			org.eclipse.swt.widgets.Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	/*
	 * Container
	 */

	@Override
	public Metodostransporte getNewObject() {
		// A new record starts with an empty code for the user to fill in.
		return new Metodostransporte(ColibriDatabase.getManager(), "");
	}

	public org.dma.java.util.MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager()
				.storeMetodostransporte(metodotransporte));
	}

	/**
	 * Deletes by the code of the selected row, so a row must be selected.
	 */
	public org.dma.java.util.MessageList removeObject() {
		return updateTable(ColibriDatabase.getManager()
				.deleteMetodostransporte(getSelectionElement().getCodigo()));
	}

	public void createObject() {
		metodotransporte = getNewObject();
		new MetodostransporteShell(parent, this).open();
	}

	/**
	 * Loads the selected record and edits a clone, so the dialog works on a separate copy. It
	 * needs a selection, and the validator disables duplicate when there is none.
	 */
	public void copyObject() {
		metodotransporte = ColibriDatabase.getManager()
				.loadMetodostransporte(getSelectionElement().getCodigo())
				.cloneCopy();
		new MetodostransporteShell(parent, this).open();
	}

	public void editObject() {
		// Without the edit permission nothing happens: no dialog opens and the held record is left
		// as it was.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.metodostransporte, Utilizadores.COMMANDS.EditarRegisto)) {
			metodotransporte = ColibriDatabase.getManager()
					.loadMetodostransporte(getSelectionElement().getCodigo());
			new MetodostransporteShell(parent, this).open();
		}
	}

	@Override
	public Collection<Metodostransporte> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager()
				.getMetodostransporteCollection(query);
	}
}
