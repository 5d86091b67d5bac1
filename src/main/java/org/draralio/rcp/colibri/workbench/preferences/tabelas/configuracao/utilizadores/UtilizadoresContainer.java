/*
 * Backs the users table and its editing window. createObject, copyObject and editObject each put a
 * record into the shared utilizador field before opening UtilizadoresShell, which reads it back
 * through getUtilizador. insertObject stores that same record, and removeObject deletes the
 * selected row. Both pass the database result through updateTable and return it as a MessageList.
 * Every list query is narrowed so the COLIBRI built-in user is left out.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.UtilizadoresShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class UtilizadoresContainer extends TableSearchContainer<Utilizadores> {

	/**
	 * Record being edited in the shell. Each open of the shell replaces it, and insertObject
	 * stores whatever it holds at save time.
	 */
	private Utilizadores utilizador;
	public Utilizadores getUtilizador() {
		return utilizador;
	}
	
	private final Shell parent;
	public UtilizadoresContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Utilizadores getNewObject() {
		return new Utilizadores(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeUtilizadores(utilizador));
	}

	public MessageList removeObject() {
		// Deletes by the user key of the selected row, so a row must be selected; the page
		// validator disables the remove action when nothing is selected.
		return updateTable(ColibriDatabase.getManager().deleteUtilizadores(((Utilizadores) getSelectionElement()).getUser()));
	}

	public void createObject() {
		utilizador = getNewObject();
		new UtilizadoresShell(parent, this).open();
	}

	public void copyObject() {
		
		// Loads the selected user fresh from the database and hands the shell cloneCopy of it,
		// while editObject hands over the loaded record itself.
		utilizador = ColibriDatabase.getManager().loadUtilizadores(((Utilizadores) getSelectionElement()).getUser()).cloneCopy();
		
		new UtilizadoresShell(parent, this).open();
	}

	public void editObject() {
		// Only users holding EditarRegisto on the users table can edit; otherwise nothing opens
		// and utilizador keeps its previous record.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.utilizadores, Utilizadores.COMMANDS.EditarRegisto)) {
			utilizador = ColibriDatabase.getManager().loadUtilizadores(((Utilizadores) getSelectionElement()).getUser());
			new UtilizadoresShell(parent, this).open();
		}
	}
	
	@Override
	public Collection<Utilizadores> retrieveObjects(QueryDefinition query) {
		
		// Adds a rule to every query excluding rows whose user equals the COLIBRI built-in user,
		// so that account never shows in the table.
		query.setRule(new FilterMapRule(new FIELDS[]{FIELDS.utilizadores_user}).notEqual(Utilizadores.USERS.COLIBRI.user));
		return ColibriDatabase.getManager().getUtilizadoresCollection(query);
	}
}
