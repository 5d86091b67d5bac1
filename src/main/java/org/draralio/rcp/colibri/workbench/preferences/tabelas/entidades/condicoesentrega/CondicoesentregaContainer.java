package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Condicoesentrega;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega.shell.CondicoesentregaShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

/**
 * Holds the object being edited. Create, copy and edit each set it and then open the shell, which
 * reads it back through getCondicaoentrega.
 */
public class CondicoesentregaContainer extends TableSearchContainer<Condicoesentrega>
{
	/**
	 * This is null until create, copy or edit runs, and insertObject stores whatever it holds at
	 * that moment.
	 */
	private Condicoesentrega condicaoentrega;
	
	public Condicoesentrega getCondicaoentrega()
	{
		return this.condicaoentrega;
	}
	private final Shell parent;
	
	//##########################################################################
	
	/**
	 * Construtor.
	 * @param tableViewer Uma tableviewer.
	 * @param tableLayout Tableviewer layout.
	 * @param parent Parent shell.
	 */
	public CondicoesentregaContainer(TableViewer tableViewer, SWTTableLayout tableLayout, Shell parent)
	{
		super(tableViewer, tableLayout);
		this.parent = parent;
	}
	
	/**
	 * Each call returns a new, unsaved object.
	 */
	@Override
	public Condicoesentrega getNewObject()
	{
		// Criar um novo objecto.
		return new Condicoesentrega(ColibriDatabase.getManager(), "");
	}
	
	/**
	 * The store result passes through updateTable, and the returned MessageList goes to
	 * ErrorDialog.
	 */
	public MessageList insertObject()
	{
		return updateTable(ColibriDatabase.getManager().storeCondicoesentrega(condicaoentrega));
	}
	public MessageList removeObject()
	{
		// Needs a selected row. The table validator disables the remove action when nothing is
		// selected.
		return updateTable(ColibriDatabase.getManager().deleteCondicoesentrega(((Condicoesentrega)getSelectionElement()).getCodigo()));
	}
	
	//##########################################################################
	
	/**
	 * Criar um novo objecto na base de dados.
	 */
	public void createObject() 
	{
		// Criar um novo objecto.
		this.condicaoentrega = getNewObject();
		
		// Abrir a shell de edicao de dados do objecto.
		new CondicoesentregaShell(this.parent, this).open();
	}

	/**
	 * Criar um objecto na base de dados com base noutro existente.
	 */
	public void copyObject()
	{
		// Criar um novo objecto com base no objecto selecionado.
		this.condicaoentrega = ColibriDatabase.getManager().loadCondicoesentrega(((Condicoesentrega)getSelectionElement()).getCodigo()).cloneCopy();

		// Abrir a shell de edicao de dados do objecto.
		new CondicoesentregaShell(this.parent, this).open();
	}

	/**
	 * Editar o objecto selecionado na base de dados.
	 */
	public void editObject()
	{
		// Only editing checks the permission here. Without it the call returns silently and shows
		// no message.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.condicoesentrega, Utilizadores.COMMANDS.EditarRegisto) == true)
		{
			// Carregar o objecto escolhido, para ser editado.
			this.condicaoentrega = ColibriDatabase.getManager().loadCondicoesentrega(((Condicoesentrega)getSelectionElement()).getCodigo());

			// Abrir a shell de edicao de dados do objecto.
			new CondicoesentregaShell(this.parent, this).open();
		}
	}

	//--------------------------------------------------------------------------
	// TABLE RETRIEVE METHOD
	//--------------------------------------------------------------------------
	
	/**
	 * Obter a lista dos dados da tabela para a mostrar na tabela viewer.
	 * 
	 * @param queryDefinition Query a aplicar na consulta dos dados da tabela. 
	 */
	@Override
	public Collection<Condicoesentrega> retrieveObjects(QueryDefinition queryDefinition)
	{
		// Obter os dados solicitados em forma de lista.
		return ColibriDatabase.getManager().getCondicoesentregaCollection(queryDefinition);
	}
}
