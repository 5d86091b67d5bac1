/*
 * Backs the templates table with database access and keeps the one Templates record that a
 * TemplatesShell works on. createObject, copyObject and editObject each set that record before
 * opening a shell that is handed this container. insertObject stores whatever the record holds at
 * that moment, so it depends on one of them having run first. Rows come from the database manager
 * through retrieveObjects, and the results of insert and delete go through updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates.shell.TemplatesShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class TemplatesContainer extends TableSearchContainer<Templates> {

	/**
	 * Record under edit; null until createObject, copyObject or editObject assigns it.
	 */
	private Templates template;
	private final Shell parent;

	public Templates getTemplate() {
		return template;
	}

	public TemplatesContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Templates getNewObject() {
		return new Templates(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeTemplates(template));
	}

	public MessageList removeObject() {
		// Deletes by the selected element's codigo; the cast requires the selection element to be
		// a Templates.
		return updateTable(ColibriDatabase.getManager().deleteTemplates(((Templates) getSelectionElement()).getCodigo()));
	}

	public void createObject() {
		template = getNewObject();
		new TemplatesShell(parent, this).open();
	}

	public void copyObject() {
		// Loads with the two-argument overload, and the shell starts from the cleanCopy result,
		// not from the loaded object itself.
		template = ColibriDatabase.getManager().loadTemplates(((Templates) getSelectionElement()).getCodigo(), false).cleanCopy();
		new TemplatesShell(parent, this).open();
	}

	public void editObject() {

		// Without EditarRegisto permission on the templates table nothing happens: no record is
		// loaded and no shell opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.templates, Utilizadores.COMMANDS.EditarRegisto)) {

			template = ColibriDatabase.getManager().loadTemplates(((Templates) getSelectionElement()).getCodigo());
			new TemplatesShell(parent, this).open();
		}
	}

	@Override
	public Collection<Templates> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getTemplatesCollection(query);
	}
}
