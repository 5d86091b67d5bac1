/*
 * Backs the movement-type table with database access and holds the one record being created,
 * duplicated or edited. Each of createObject, copyObject and editObject first stores a record in
 * the tipomovimento field and then opens a modal TiposmovimentoShell. That shell binds its fields
 * to the same record through getTipomovimento. Its save action calls insertObject to store the
 * record, while removeObject deletes the selected row by its code; both pass the resulting
 * MessageList through updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Tiposmovimento;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento.shell.TiposmovimentoShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class TiposmovimentoContainer extends TableSearchContainer<Tiposmovimento> {

	/**
	 * Shared with the shell and must be assigned before the shell is built, because the shell
	 * binds to it in its constructor.
	 */
	private Tiposmovimento tipomovimento;
	private final Shell parent;

	public Tiposmovimento getTipomovimento() {
		return this.tipomovimento;
	}

	public TiposmovimentoContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final Shell parent) {
		super(viewer, tableLayout);
		this.parent = parent;
	}

	@Override
	public Tiposmovimento getNewObject() {
		return new Tiposmovimento(ColibriDatabase.getManager(), "");
	}

	public MessageList insertObject() {
		return this.updateTable(ColibriDatabase.getManager().storeTiposmovimento(this.tipomovimento));
	}

	/**
	 * Casts the current selection, so a row must be selected; the page's validator disables this
	 * action when none is.
	 */
	public MessageList removeObject() {
		return this.updateTable(ColibriDatabase.getManager().deleteTiposmovimento(
			((Tiposmovimento) this.getSelectionElement()).getCodigo()));
	}

	public void createObject() {
		this.tipomovimento = this.getNewObject();
		new TiposmovimentoShell(parent, this).open();
	}

	public void copyObject() {
		this.tipomovimento = ColibriDatabase.getManager().loadTiposmovimento(((Tiposmovimento) this.getSelectionElement()).getCodigo()).cloneCopy();
		new TiposmovimentoShell(parent, this).open();
	}

	public void editObject() {
		// Without the edit permission for this table nothing happens: no record is loaded and no
		// dialog opens.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.tiposmovimento,
			Utilizadores.COMMANDS.EditarRegisto)) {
			this.tipomovimento = ColibriDatabase.getManager().loadTiposmovimento(
				((Tiposmovimento) this.getSelectionElement()).getCodigo());
			new TiposmovimentoShell(parent, this).open();
		}
	}

	@Override
	public Collection<Tiposmovimento> retrieveObjects(final QueryDefinition query) {
		return ColibriDatabase.getManager().getTiposmovimentoCollection(query);
	}

}
