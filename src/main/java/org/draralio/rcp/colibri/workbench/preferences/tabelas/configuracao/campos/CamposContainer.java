/*
 * Backs the fields table with a searchable list of Campos records, and holds the single record
 * that the edit shell works on. createObject, copyObject and editObject each set that record first
 * and then open a CamposShell, which binds its widgets to it through getCampo. Later, insertObject
 * stores that record and removeObject deletes the selected row, and both pass the manager's result
 * to updateTable. retrieveObjects gets the rows for a query from the database manager.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Campos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos.shell.CamposShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class CamposContainer extends TableSearchContainer<Campos> {

	// Attributes

	private Campos campo;

	private final Shell parent;

	// Properties

	public Campos getCampo() {
		return campo;
	}

	// Constructor

	public CamposContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {

		super(viewer, tableLayout);

		this.parent = parent;

	}

	@Override
	public Campos getNewObject() {
		return new Campos(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeCampos(campo));
	}

	public MessageList removeObject() {
		return updateTable(ColibriDatabase.getManager().deleteCampos(getSelectionElement().getCodigo()));
	}

	public void createObject() {
		this.campo = getNewObject();
		new CamposShell(parent, this).open();
	}

	public void copyObject() {
		// Loads the stored record again by the selected code and clones it, so the shell edits a
		// clone rather than the loaded record.
		this.campo = ColibriDatabase.getManager().loadCampos(getSelectionElement().getCodigo()).cloneCopy();
		new CamposShell(parent, this).open();
	}

	public void editObject() {
		// Without the EditarRegisto permission nothing opens and no message is shown.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.campos, Utilizadores.COMMANDS.EditarRegisto)) {
			this.campo = ColibriDatabase.getManager().loadCampos(getSelectionElement().getCodigo());
			new CamposShell(parent, this).open();
		}
	}

	@Override
	public Collection<Campos> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getCamposCollection(query);
	}

}
