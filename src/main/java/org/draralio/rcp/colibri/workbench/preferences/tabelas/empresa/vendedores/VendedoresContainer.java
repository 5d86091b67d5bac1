/*
 * Manages the sellers table for the preference page and hands one Vendedores record at a time to
 * VendedoresShell. createObject, copyObject and editObject each fill the vendedor field and then
 * open the shell, which binds its widgets to that record and calls insertObject to store it.
 * Database reads, writes and permission checks go through ColibriDatabase.getManager().
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Vendedores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores.shell.VendedoresShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class VendedoresContainer extends TableSearchContainer<Vendedores> {

	/**
	 * The record being worked on in the shell; it must be set before a VendedoresShell is built,
	 * because the shell binds to it in its constructor.
	 */
	private Vendedores vendedor;
	private final Shell parent;

	public Vendedores getVendedor() {
		return vendedor;
	}

	public VendedoresContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Vendedores getNewObject() {
		return new Vendedores(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return updateTable(ColibriDatabase.getManager().storeVendedores(vendedor));
	}

	/**
	 * Needs a table selection, since getSelectionElement() supplies the code to delete;
	 * VendedoresValidator disables the delete action when nothing is selected.
	 */
	public MessageList removeObject() {
		return updateTable(ColibriDatabase.getManager().deleteVendedores(getSelectionElement().getCodigo()));
	}

	public void createObject() {
		vendedor = getNewObject();
		new VendedoresShell(parent, this).open();
	}

	public void copyObject() {
		// cloneCopy gives the shell a copy of the loaded record rather than the loaded record
		// itself.
		vendedor = ColibriDatabase.getManager().loadVendedores(getSelectionElement().getCodigo()).cloneCopy();
		new VendedoresShell(parent, this).open();
	}

	public void editObject() {
		// Without the EditarRegisto permission the method does nothing and no shell opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.vendedores, Utilizadores.COMMANDS.EditarRegisto)) {
			vendedor = ColibriDatabase.getManager().loadVendedores(getSelectionElement().getCodigo());
			new VendedoresShell(parent, this).open();
		}
	}

	@Override
	public Collection<Vendedores> retrieveObjects(QueryDefinition query) {
		return ColibriDatabase.getManager().getVendedoresCollection(query);
	}
}
