package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.MessageList;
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
 * Preference page listing delivery conditions, with a toolbar, a search bar and selection-driven
 * button states.
 */
public class CondicoesentregaPreference extends ColibriPreferencePage
{
	private Combo combo_pesquisar;
	private Text text_pesquisar;
	
	/**
	 * Created in createContents. Every action dereferences it, so none may run before the page
	 * contents exist.
	 */
	private CondicoesentregaContainer tableContainer;
	
	//##########################################################################
	
	/**
	 * Ação do botão Novo registo.
	 */
	final CommandAction novoRegistoAction = new CommandAction(TABLES.condicoesentrega, Utilizadores.COMMANDS.NovoRegisto)
	{
		/**
		 * Criar uma nova condição de entrega.
		 */
		@Override
		public void run()
		{
			tableContainer.createObject();
		}
		
		/**
		 * Estado do botão "Novo registo".
		 * 
		 * @return {@code true}
		 */
		@Override
		public boolean isValid()
		{
			// Always enabled. Selection-based disabling happens in CondicoesentregaValidator, not
			// here.
			return true;
		}
	};
	
	
	/**
	 * Ação do botão Anular registo.
	 */
	final CommandAction anularRegistoAction = new CommandAction(TABLES.condicoesentrega, Utilizadores.COMMANDS.AnularRegisto)
	{
		/**
		 * Remover os dados da condição de entrega seleccionada.
		 */
		@Override
		public void run()
		{
			MessageList error = tableContainer.removeObject();
			
			ErrorDialog.open(error);
		}
		
		/**
		 * Para poder remover uma condição de entrega, o utilizador tem que confirmar 
		 * a mensagem "Deseja realmente Anular o registo selecionado?".
		 * 
		 * @return {@code true} Se o utilizador confirmar que quer anular o registo.
		 */
		@Override
		public boolean canRun()
		{
			// The record is removed only if the user confirms.
			return QuestionDialog.open				
			(
				LABELS.pergunta_registo_anular.toString()				
			);
		}
		
		/**
		 * Estado do botão "Anular registo".
		 * <p>O botão estará habilitado por defeito.</p>
		 * @return {@code true}
		 */
		@Override
		public boolean isValid()
		{
			// O validador da tabela desactiva o botão conforme a linha seleccionada.
			return true;
		}
		
	};
	
	
	/**
	 * Ação do botão Duplicar registo.
	 */
	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.condicoesentrega, Utilizadores.COMMANDS.DuplicarRegisto)
	{
		/**
		 * Duplicar os dados da condição de entrega seleccionada.
		 */
		@Override
		public void run()
		{
			tableContainer.copyObject();
		}
		
		/**
		 * Estado do botão "Duplicar registo".
		 * <p>O botão estará desabilitado até que haja um registo selecionado.</p>
		 * @return {@code true}
		 */
		@Override
		public boolean isValid()
		{
			// The javadoc says disabled until a row is selected. That state comes from
			// CondicoesentregaValidator, which disables this action when there is no selection.
			return true;
		}
	};
	
	
	/**
	 * Ação do botão Pesquisar registo.
	 */
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.condicoesentrega, Utilizadores.COMMANDS.PesquisarRegisto)
	{
		@Override
		public void run()
		{
			tableContainer.executeFastSearch();
		}

		/**
		 * Estado do botão "Pesquisar registo".
		 * 
		 * @return {@code true}
		 */
		@Override
		public boolean isValid()
		{
			return true;
		}
	};
	
	
	/**
	 * Ação do botão Actualizar registo.
	 */
	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.condicoesentrega, Utilizadores.COMMANDS.ActualizarRegisto)
	{
		@Override
		public void run()
		{
			tableContainer.resetTable();
		}

		/**
		 * Estado do botão "Actualizar registo".
		 * 
		 * @return {@code true}
		 */
		@Override
		public boolean isValid()
		{
			return true;
		}
	};
	
	
	
	//##########################################################################
	
	/**
	 * Construtor.
	 */
	public CondicoesentregaPreference()
	{
		// The first three actions go on the toolbar. Search and refresh are only registered here
		// and appear as buttons in the lower bar. All five are re-evaluated together by
		// getActions().validate().
		super(LABELS.condicoesentrega.toString());
		//
		// Adicionar todas as ações ao validador de botões.
		//
		this.getActions()
			.addToolItem(this.novoRegistoAction)
			.addToolItem(this.anularRegistoAction)
			.addToolItem(this.duplicarRegistoAction)
			.add(this.pesquisarRegistoAction)
			.add(this.actualizarRegistoAction);
	}
	
	@Override
	public Control createContents(Composite parent)
	{
		// The table container must exist before the lower toolbar attaches the search widgets to
		// it and before the validator reads its viewer.
		this.createToolBar(parent);
		
		this.createTableContainer(parent);
		
		this.createLowerToolBar(parent);

		this.registerValidator();
		
		return null;
	}
	
	@Override
	public void setFocus()
	{
		super.setFocus();
		// Requires createContents to have run, since text_pesquisar is created there.
		this.text_pesquisar.setFocus();
	}
	
	//-----------------------------------------------------------------------------------
	//  PREFERENCE WIDGETS CREATION METHODS
	//-----------------------------------------------------------------------------------
	
	private void createTableContainer(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		// A zero height hint combined with vertical grab keeps the row count from setting the
		// page's preferred height. The table gets whatever space is left.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		((GridData) composite.getLayoutData()).heightHint = 0;
		
		// With SWT.SINGLE, getSelectionElement refers to at most one row.
		Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.condicoesentrega, ColibriDatabase.getManager().getCampos());
		
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new CondicoesentregaLabelProvider(tableLayout));
		
		tableContainer = new CondicoesentregaContainer(tableViewer, tableLayout, this.getShell());
	}
	
	private void createLowerToolBar(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		this.combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		// The dropdown shows up to 20 entries before scrolling.
		this.combo_pesquisar.setVisibleItemCount(20);
		
		this.text_pesquisar = new Text(composite, SWT.BORDER);
		this.text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));

		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		
		new ColibriButton(composite, actualizarRegistoAction);
		
		// TABLE SEARCH WIDGET - End
		
		this.tableContainer.atach(this.combo_pesquisar, this.text_pesquisar, button_pesquisar);
		this.tableContainer.reset(0);
	}
	
	/**
	 * Criar um validador para a preferência Condições de entrega.
	 */
	private void registerValidator()
	{
		// Criar um validador para a tabela "condicoesentrega".
		CondicoesentregaValidator validator = new CondicoesentregaValidator(tableContainer, this);
		
		// Registar o validador dentro da preferência.
		this.register(TABLES.condicoesentrega.name(), validator);
	}	
}
