package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

/**
 * <i>Janela de preferências</i> referente os dados da tabela 
 * <code>Tiposmoradas</code>.<p>
 * 
 * 
 */
public class TiposmoradaPreference extends ColibriPreferencePage
{
	/**
	 * Constructor.<p>
	 * 
	 */
	public TiposmoradaPreference()
	{
		super( LABELS.tiposmorada.toString() );
		// The first three commands become tool items. Search and refresh are only added here;
		// their buttons are created in the lower toolbar.
		getActions().addToolItem( novoRegistoAction ).addToolItem
		( anularRegistoAction ).addToolItem( duplicarRegistoAction ).add
		( pesquisarRegistoAction ).add( actualizarRegistoAction );
	}

	/**
	 * Cria os componentes da janela de preferências.
	 */
	public Control createContents( final Composite parent )
	{
		createToolBar( parent );
		// Order matters. The table container must exist before the lower toolbar attaches the
		// search widgets to it, and before the validator is built from it.
		createTableContainer( parent );
		createLowerToolBar( parent );
		registerValidator();
		return null;
	}

	/**
	 * Coloca o foco no texto de pesquisa.
	 */
	@Override
	public void setFocus()
	{
		super.setFocus();
		// text_pesquisar exists only after createContents. It takes focus after the page's own
		// focus handling.
		text_pesquisar.setFocus();
	}

	/**
	 * Cria o contentor da tabela.<p>
	 * 
	 * @param parent componente pai da tabela
	 */
	private void createTableContainer( Composite parent )
	{
		final Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( new FillLayout() );
		final GridData gridData
		= new GridData( SWT.FILL, SWT.FILL, true, true );
		// With a zero height hint, the table does not enlarge the page's preferred size. The grab
		// flags still let it fill the remaining space.
		gridData.heightHint = 0;
		composite.setLayoutData( gridData );
		// table
		final Table table = new Table( composite, SWT.FULL_SELECTION | 
		SWT.BORDER | SWT.SINGLE );
		// The table above allows only a single selection. getSelectionElement and the validator
		// rely on that one row.
		final SWTTableLayout tableLayout = new SWTTableLayout
		( table, TABLES.tiposmorada, ColibriDatabase.getManager().getCampos() );
		final TableViewer tableViewer = new TableViewer( table );
		tableViewer.setLabelProvider( new TiposmoradaLabelProvider
		( tableLayout ) );
		tableContainer = new TiposmoradaContainer
		( tableViewer, tableLayout, getShell() );
	}

	////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Cria a barra de ferramentas inferior.<p>
	 * 
	 * @param parent componente pai da barra de ferramentas
	 */
	private void createLowerToolBar( Composite parent )
	{
		// lower composite
		final Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( LayoutFactory.rowHolder() );
		composite.setLayoutData( new GridData
		( SWT.LEFT, SWT.CENTER, true, false ) );
		// combo fast search
		combo_pesquisar = new Combo( composite, SWT.READ_ONLY );
		// Shows up to 20 items before the drop-down list scrolls.
		combo_pesquisar.setVisibleItemCount( 20 );
		// text fast search
		text_pesquisar = new Text( composite, SWT.BORDER );
		// Fixed width of 150. -1 is SWT.DEFAULT, so the height is the default.
		text_pesquisar.setLayoutData( new RowData( 150, -1 ) );
		// toolbar button
		final ColibriButton button_pesquisar
		= new ColibriButton( composite, pesquisarRegistoAction );
		new ColibriButton( composite, actualizarRegistoAction );
		
		// Links the search combo, text and button to the container. This must run after all of
		// them exist.
		tableContainer.atach( combo_pesquisar, text_pesquisar, button_pesquisar );
		tableContainer.reset( 0 );
	}

	////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * <code>combo_pesquisar</code>.<p>
	 */
	private Combo combo_pesquisar;

	/**
	 * <code>text_pesquisar</code>.<p>
	 */
	private Text text_pesquisar;

	/**
	 * Contentor da tabela 
	 * <code>tiposmorada</code>.<p>
	 */
	private TiposmoradaContainer tableContainer;

	/**
	 * Comando que cria um novo registo.<p>
	 */
	final CommandAction novoRegistoAction
	= new CommandAction( TABLES.tiposmorada, Utilizadores.COMMANDS.NovoRegisto )
	{

		@Override
		public void run()
		{
			tableContainer.createObject();
		}

		/**
		 * @return <code>true</code> se é possível criar o registo,
		 * <code>false</code> caso contrário
		 */
		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	/**
	 * Executa o apagamento de uma linha (registo)
	 * seleccionada da tabela.<p>
	 */
	final CommandAction anularRegistoAction
	= new CommandAction( TABLES.tiposmorada, Utilizadores.COMMANDS.AnularRegisto )
	{

		@Override
		public void run()
		{
			// Shows the result of the delete through ErrorDialog.
			ErrorDialog.open( tableContainer.removeObject() );
		}

		/**
		 * Pede confirmação antes de apagar o registo.
		 */
		@Override
		public boolean canRun()
		{
			// Asks for confirmation and returns the dialog's answer.
			return QuestionDialog.open( LABELS.pergunta_registo_anular.toString() );
		}

		/**
		 * @return <code>true</code> se é possível remover o registo,
		 * <code>false</code> caso contrário
		 */
		@Override
		public boolean isValid()
		{
			// Always true. The table validator disables this command when no row is selected or
			// the record cannot be removed.
			return true;
		}
	};

	/**
	 * Executa o duplicar da linha seleccionada da tabela.<p>
	 */
	final CommandAction duplicarRegistoAction
	= new CommandAction( TABLES.tiposmorada, Utilizadores.COMMANDS.DuplicarRegisto )
	{

		@Override
		public void run()
		{
			// Opens the edit shell on a copy of the selected record.
			tableContainer.copyObject();
		}

		/**
		 * @return <code>true</code> se é possível duplicar o registo,
		 * <code>false</code> caso contrário
		 */
		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	/**
	 * Comando que executa o pesquisar na tabela.<p>
	 */
	final CommandAction pesquisarRegistoAction
	= new CommandAction( TABLES.tiposmorada, Utilizadores.COMMANDS.PesquisarRegisto )
	{

		@Override
		public void run()
		{
			tableContainer.executeFastSearch();
		}

		/**
		 * @return <code>true</code> se é possível pesquisar o registo,
		 * <code>false</code> caso contrário
		 */
		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	/**
	 * Actualiza todos os registos.<p>
	 */
	final CommandAction actualizarRegistoAction
	= new CommandAction( TABLES.tiposmorada, Utilizadores.COMMANDS.ActualizarRegisto )
	{

		@Override
		public void run()
		{
			tableContainer.resetTable();
		}

		/**
		 * @return <code>true</code> se é possível actualizar o registo,
		 * <code>false</code> caso contrário
		 */
		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	/**
	 * Adiciona o <i>Validador</i> da tabela à janela de preferências.
	 * Um método independente da criação 
	 * dos componentes visuais.<p>
	 * 
	 */
	private void registerValidator()
	{
		// Built last, after tableContainer exists, because the validator reads its viewer and
		// selection.
		final TiposmoradaValidator validator = new TiposmoradaValidator
		( tableContainer, this );
		register( TABLES.tiposmorada.name(), validator );
	}

}
