/*
 * Connects the currency table viewer to the database manager. createObject, copyObject and
 * editObject each set the shared moeda field and then open a MoedasShell. That shell reads the
 * field back through getMoeda and, on save, calls insertObject to store it. Remove, copy and edit
 * act on the viewer's current selection, reloaded from the database by its code, and store and
 * delete results pass through the inherited updateTable.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Moedas;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.MoedasShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

public class MoedasContainer extends TableSearchContainer<Moedas>
{

	/**
	 * The record the open shell edits; it must be set before insertObject runs, and it keeps its
	 * last value between shells.
	 */
	private Moedas moeda;
	
	private final Shell parent;
	

	/**
	 * @return Returns the moeda.
	 */
	public Moedas getMoeda()
	{
		return moeda;
	}

	public MoedasContainer(TableViewer viewer, SWTTableLayout tableLayout, Shell parent)
	{
		super(viewer, tableLayout); 
		this.parent = parent;
	}

	public Moedas getNewObject() 
	{
		return new Moedas(ColibriDatabase.getManager(), "");
	}
	
	public MessageList insertObject()
	{
		return updateTable(ColibriDatabase.getManager().storeMoedas(moeda));
	}
	
	public MessageList removeObject()
	{
		// The selection is cast and used without a null check; MoedasValidator disables this
		// action when no row is selected.
		return updateTable(ColibriDatabase.getManager().deleteMoedas(((Moedas) getSelectionElement()).getCodigo()));
	}

	public void createObject() 
	{
		moeda = getNewObject();
		new MoedasShell(parent, this).open();
	}
	
    public void copyObject() 
    {
    	// Unlike editObject, the shell gets the result of cleanCopy rather than the freshly loaded
    	// record itself.
    	moeda = ColibriDatabase.getManager().loadMoedas(((Moedas) getSelectionElement()).getCodigo()).cleanCopy();
		new MoedasShell(parent, this).open();
    }

    public void editObject() 
    {
    	// Without the EditarRegisto permission the method returns quietly, leaving moeda unchanged
    	// and opening no shell.
    	if (!ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.moedas, Utilizadores.COMMANDS.EditarRegisto)) return;
    	moeda = ColibriDatabase.getManager().loadMoedas(((Moedas) getSelectionElement()).getCodigo());
		new MoedasShell(parent, this).open();
    }

	public Collection<Moedas> retrieveObjects(QueryDefinition query)
	{
		return ColibriDatabase.getManager().getMoedasCollection(query);
	}
}
