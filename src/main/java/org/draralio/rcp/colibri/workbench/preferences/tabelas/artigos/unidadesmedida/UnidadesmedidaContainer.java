/*
 * Backs the units of measure table and holds the one working Unidadesmedida that the edit dialog
 * shows. createObject, copyObject and editObject each set that object first and only then open an
 * UnidadesmedidaShell, whose bindings read it through getUnidademedida. insertObject later stores
 * that same object, and removeObject deletes the selected row by its code. retrieveObjects fills
 * the table from the database manager for a given query.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Unidadesmedida;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida.shell.UnidadesmedidaShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class UnidadesmedidaContainer extends TableSearchContainer<Unidadesmedida> {

/**
 * Set only by createObject, copyObject and editObject, so insertObject relies on one of them
 * having run.
 */
private Unidadesmedida unidademedida;
private final Shell parent;
public Unidadesmedida getUnidademedida() {return unidademedida;}

	public UnidadesmedidaContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override public Unidadesmedida getNewObject() {
		return new Unidadesmedida(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeUnidadesmedida(unidademedida));
	}

	public MessageList removeObject() {
		// The cast assumes a row is selected; the page validator disables this action when there
		// is none.
		return updateTable(ColibriDatabase.getManager().deleteUnidadesmedida(((Unidadesmedida) getSelectionElement()).getCodigo()));
	}

	public void createObject() {
		unidademedida = getNewObject();
		// The field must be set before the shell is built, because its constructor binds every
		// widget to getUnidademedida().
		new UnidadesmedidaShell(parent, this).open(); // Cria um novo objecto	
	}

	public void copyObject() {
		unidademedida = ColibriDatabase.getManager().loadUnidadesmedida(((Unidadesmedida) getSelectionElement()).getCodigo()).cloneCopy();
		new UnidadesmedidaShell(parent, this).open(); // Copia o objecto selecionado	
	}

	public void editObject() {
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.unidadesmedida, Utilizadores.COMMANDS.EditarRegisto)) {
			unidademedida = ColibriDatabase.getManager().loadUnidadesmedida(((Unidadesmedida) getSelectionElement()).getCodigo());
			new UnidadesmedidaShell(parent, this).open(); // Edita o objecto selecionado	
		}
	}

	@Override public Collection<Unidadesmedida> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getUnidadesmedidaCollection(query);
	}

}
