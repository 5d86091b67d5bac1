/*
 * Builds the currency preference page: a toolbar of record actions, a single-selection table
 * driven by MoedasContainer, and a quick-search row beneath it. Each CommandAction is bound to the
 * moedas table and a user command, and forwards its run to the container. The constructor only
 * registers the actions. createContents builds the widgets in an order that creates the container
 * before the search row and the validator use it. MoedasValidator reads the action fields directly
 * to switch off remove and duplicate.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.StringUtils;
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

public class MoedasPreference extends ColibriPreferencePage
{
    /**
     * Read-only combo that atach hands to the container together with text_pesquisar and the
     * search button.
     */
    private Combo combo_pesquisar;

    private Text text_pesquisar; 
     
    private MoedasContainer tableContainer;



    /**
     * The action fields are package-visible so MoedasValidator can disable them; every run goes
     * through tableContainer, which stays null until createContents has run.
     */
    final CommandAction novoRegistoAction = new CommandAction(TABLES.moedas, Utilizadores.COMMANDS.NovoRegisto)
	{
		public void run() { tableContainer.createObject(); }
		public boolean isValid() { return true; }
	};
		
      
    final CommandAction anularRegistoAction = new CommandAction(TABLES.moedas, Utilizadores.COMMANDS.AnularRegisto)
	{
		public void run() { ErrorDialog.open(tableContainer.removeObject()); }
		// canRun asks the user to confirm before run deletes the selected record, and any returned
		// MessageList is shown through ErrorDialog.
		public boolean canRun() { return QuestionDialog.open(LABELS.pergunta_registo_anular.toString()); }
		public boolean isValid() { return true; }
	};
	  
		
    final CommandAction duplicarRegistoAction = new CommandAction(TABLES.moedas, Utilizadores.COMMANDS.DuplicarRegisto)
	{
		public void run() { tableContainer.copyObject(); }
		public boolean isValid() { return true; }
	};
	
				  
    final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.moedas, Utilizadores.COMMANDS.PesquisarRegisto)
	{
		public void run() { tableContainer.executeFastSearch(); }
		public boolean isValid() { return true; }
	};
		  
	   		
    final CommandAction actualizarRegistoAction = new CommandAction(TABLES.moedas, Utilizadores.COMMANDS.ActualizarRegisto)
	{
		public void run() { tableContainer.resetTable();}
		public boolean isValid() { return true; }
	};
   	
    
    
	public MoedasPreference() 
    {
		// The title is the moedas label, a space, then "ISO 4217" quoted with a parenthesis pair
		// as the quote characters.
		super(LABELS.moedas + " " + StringUtils.quote("ISO 4217", new char[] { '(', ')' }));
    	// The first three actions go on the toolbar; search and refresh are only added to the
    	// action list and become buttons in createLowerToolBar.
    	getActions()
    	.addToolItem(novoRegistoAction)
    	.addToolItem(anularRegistoAction)
    	.addToolItem(duplicarRegistoAction)
    	.add(pesquisarRegistoAction)
    	.add(actualizarRegistoAction);
    }
    
    
	/**
	 * Create contents of the preference page. 
	 */
	public Control createContents(Composite parent) 
	{
		// Order matters: createLowerToolBar attaches widgets to tableContainer and
		// registerValidator wraps it, so createTableContainer must run first.
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		return null;
	}


	/**
	 * Ao activar seta o focus deste tab.
	 */
	public void setFocus() 
	{
		super.setFocus();
		// text_pesquisar exists only after createContents, so this call depends on the contents
		// having been built.
		text_pesquisar.setFocus();
	}

	
	/**
	 * Table Viewer
	 */
	private void createTableContainer(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint with vertical grab keeps the table's row count from setting the
		// page's preferred height; the table fills whatever space is left.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);
				
		// SWT.SINGLE allows at most one selected row, which fits the single element that
		// getSelectionElement returns.
		Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);

		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.moedas, ColibriDatabase.getManager().getCampos());
		
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new MoedasLabelProvider(tableLayout));
		tableContainer = new MoedasContainer(tableViewer, tableLayout, getShell());
	}
	
	
	/**
	 * Pesquisa rapida
	 */
	private void createLowerToolBar(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		
		text_pesquisar = new Text(composite, SWT.BORDER);
		// 150 pixels wide; -1 keeps the default height.
		text_pesquisar.setLayoutData(new RowData(150, -1));
		
		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);

		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		// Runs after atach, so the container already holds the search widgets when it resets.
		tableContainer.reset(0);
	}

	
	
    /**
     * Registar o validador para este preferences page.
     */
    private void registerValidator()
    {
		MoedasValidator validator = new MoedasValidator(tableContainer, this);
		// Registered under the enum name of the moedas table.
		register(TABLES.moedas.name(), validator);
    }

}
