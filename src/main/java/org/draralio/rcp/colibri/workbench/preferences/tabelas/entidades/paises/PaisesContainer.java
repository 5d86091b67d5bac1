/*
 * Holds the country record that the edit dialog works on, and opens that dialog for new, copied or
 * edited records. createObject, copyObject and editObject each set the pais field before opening
 * PaisesShell, which receives this container. insertObject and removeObject pass the manager's
 * store or delete result through updateTable and return the resulting message list to the caller.
 * Queries for the table go to the database manager.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Paises;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises.shell.PaisesShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class PaisesContainer extends TableSearchContainer<Paises> {

	// Instance data & shell
	private Paises pais;
	private final Shell parent;

	public Paises getPais() {

		return pais;
	}

	// Constructor
	public PaisesContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {

		super(viewer, tableLayout);

		this.parent = parent;
	}

	@Override
	public Paises getNewObject() {

		return new Paises(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {

		return updateTable(ColibriDatabase.getManager().storePaises(pais));
	}

	public MessageList removeObject() {

		// Casts the current selection, so a selection must exist; PaisesValidator disables the
		// remove action when there is none.
		return updateTable(ColibriDatabase.getManager().deletePaises(((Paises) getSelectionElement()).getCodigo()));
	}

	public void createObject() {

		pais = getNewObject();

		new PaisesShell(parent, this).open();
	}

	public void copyObject() {

		// The selected record is loaded again from the database, and the cloneCopy result becomes
		// the record the dialog edits.
		pais = ColibriDatabase.getManager().loadPaises(((Paises) getSelectionElement()).getCodigo()).cloneCopy();

		new PaisesShell(parent, this).open();
	}

	public void editObject() {

		// Without EditarRegisto permission nothing happens: pais keeps its previous value and no
		// dialog opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.paises, Utilizadores.COMMANDS.EditarRegisto)) {

			pais = ColibriDatabase.getManager().loadPaises(((Paises) getSelectionElement()).getCodigo());

			new PaisesShell(parent, this).open();
		}
	}

	@Override
	public Collection<Paises> retrieveObjects(QueryDefinition query) {

		return ColibriDatabase.getManager().getPaisesCollection(query);
	}
}
