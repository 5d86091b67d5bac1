/*
 * Backs the layouts table by listing Layouts records from the database and holding one working
 * object in the layout field for the LayoutsShell editor. createObject, copyObject and editObject
 * each set that field before opening the shell with this container. insertObject later stores
 * whatever the field holds, so the field must be set before the shell saves. Results of storing
 * and deleting pass through updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts.shell.LayoutsShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class LayoutsContainer extends TableSearchContainer<Layouts> {

	private Layouts layout;

	public Layouts getLayout() {
		return layout;
	}

	private final Shell parent;

	public LayoutsContainer(TableViewer viewer, SWTTableLayout tableLayout,
			Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Layouts getNewObject() {
		return new Layouts(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeLayouts(layout));
	}

	public MessageList removeObject() {
		return updateTable(ColibriDatabase.getManager().deleteLayouts(
				((Layouts) getSelectionElement()).getCodigo()));
	}

	public void createObject() {
		layout = getNewObject();
		new LayoutsShell(parent, this).open();
	}

	/**
	 * The copy comes from a fresh database load of the selected row's code, followed by cloneCopy,
	 * rather than from the row object itself.
	 */
	public void copyObject() {
		layout = ColibriDatabase.getManager()
				.loadLayouts(((Layouts) getSelectionElement()).getCodigo())
				.cloneCopy();
		new LayoutsShell(parent, this).open();
	}

	/**
	 * Without the EditarRegisto permission nothing happens: the field keeps its previous value and
	 * no shell opens.
	 */
	public void editObject() {
		if (ColibriDatabase.getManager().getUtilizador()
				.hasPermission(TABLES.layouts, Utilizadores.COMMANDS.EditarRegisto)) {
			layout = ColibriDatabase.getManager().loadLayouts(
					((Layouts) getSelectionElement()).getCodigo());
			new LayoutsShell(parent, this).open();
		}
	}

	@Override
	public Collection<Layouts> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getLayoutsCollection(query);
	}
}
