package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Tiposmorada;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada.shell.TiposmoradaShell;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;

/**
 * Classe contentora dos registos da tabela 
 * <code>tiposmorada</code>.<p>
 * 
 * 
 */
public class TiposmoradaContainer extends TableSearchContainer<Tiposmorada> 
{

	/**
	 * Devolve o registo sobre o qual está a ser efectuada a edição.<p>
	 * 
	 * @return o registo sobre o qual está a ser efectuada a edição
	 */
	public Tiposmorada getTipomorada()
	{
		// Null until createObject, copyObject or editObject has run.
		return tipomorada;
	}

	/**
	 * @see TableSearchContainer#TableSearchContainer
	 * (final TableViewer tableViewer, final SWTTableLayout tableLayout)
	 */
	public TiposmoradaContainer( final TableViewer tableViewer,
	final SWTTableLayout tableLayout, final Shell parent )
	{
		super( tableViewer, tableLayout );
		this.parent = parent;
	}
	
	/**
	 * Cria um novo registo vazio.
	 */
	@Override
	public Tiposmorada getNewObject()
	{
		return new Tiposmorada( ColibriDatabase.getManager(), "" ); //$NON-NLS-1$
	}

	/**
	 * Executa o comando à base de dados que <i>insere</i> o registo 
	 * actualmente em edição.<p>
	 * 
	 * @return mensagem indicando se o registo foi inserido na base de dados
	 */
	public MessageList insertObject()
	{
		// Stores whichever record is currently held, whether new, copied or edited. One of the
		// open methods must therefore have run first.
		return updateTable( ColibriDatabase.getManager().storeTiposmorada
		( tipomorada ) );
	}

	/**
	 * Executa o comando à base de dados que <i>apaga</i> o registo da
	 * linha actualmente seleccionada na tabela.<p>
	 * 
	 * @return mensagem indicando se o registo foi apagado da base de dados
	 */
	public MessageList removeObject() 
	{
		// Needs a selected row. The table validator disables this command when no row is selected.
		return updateTable( ColibriDatabase.getManager().deleteTiposmorada
		( ( (Tiposmorada) getSelectionElement() ).getCodigo() ) );
	}

	/**
	 * Abre a janela de edição com um novo registo.
	 */
	public void createObject()
	{
		// Assigned before the shell is built, because the shell receives this container rather
		// than the record.
		tipomorada = getNewObject();
		final TiposmoradaShell shell = new TiposmoradaShell( parent, this );
		shell.open();
	}

	/**
	 * Abre a janela de edição com uma cópia do registo seleccionado.
	 */
	public void copyObject()
	{
		// Reloads the selected record from the database and edits a cloneCopy of it, so the loaded
		// record itself is not touched.
		tipomorada = ColibriDatabase.getManager().loadTiposmorada
		( ( (Tiposmorada) getSelectionElement() ).getCodigo() ).cloneCopy();
		final TiposmoradaShell shell = new TiposmoradaShell( parent, this );
		shell.open();
	}

	/**
	 * Abre a janela de edição com o registo seleccionado,
	 * se o utilizador tiver permissão.
	 */
	public void editObject()
	{
		// Without EditarRegisto permission, nothing opens and no message is shown.
		if( ColibriDatabase.getManager().getUtilizador()
		.hasPermission( TABLES.tiposmorada, Utilizadores.COMMANDS.EditarRegisto ) )
		{
			// Reloaded by code, so the shell starts from the stored state rather than from the row
			// object in the table.
			tipomorada = ColibriDatabase.getManager().loadTiposmorada
			( ( (Tiposmorada) getSelectionElement() ).getCodigo() );
			final TiposmoradaShell shell
			= new TiposmoradaShell( parent, this );
			shell.open();
		}
	}
	
	/**
	 * Devolve os registos que satisfazem a pesquisa.
	 */
	@Override
	public Collection<Tiposmorada> retrieveObjects( final QueryDefinition query )
	{
		return ColibriDatabase.getManager().getTiposmoradaCollection( query );
	}

	/**
	 * Componente pai.<p>
	 */
	private final Shell parent;

	/**
	 * Registo em edição.<p>
	 */
	private Tiposmorada tipomorada;

}
