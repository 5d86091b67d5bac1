/*
 * Builds the series tab of the document-types shell: a toolbar of commands above a
 * single-selection table of series rows. Data flows from the shell's document type into the table
 * through the container. Edits flow back through the table editor, which writes the collection to
 * the document type. The constructor's order matters: toolbar actions first, then contents (which
 * create the container and editor), then the register steps and reset, which rely on those
 * objects. The isValid of each command reads the error state of the editor or of the shell.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.series;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.GenericDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.DocumentostiposShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

/**
 * Documentos (Shell Tabs 5) - DocumentostiposTab5
 */

public class DocumentostiposTab5 extends ColibriTabItem
{
	private final DocumentostiposShell shell; 
	public  DocumentostiposShell getShell()
	{
		return this.shell;
	}
	
	private DocumentostiposTab5Container  tableContainer;
	private DocumentostiposTab5TableEditor tableEditor;
	
	public DocumentostiposTab5(DocumentostiposShell shell)
	{
		super(shell.getTabFolder());
		this.shell = shell; 
		
		getActions().
		  addToolItem(adicionarLinhaAction).
		  addToolItem(removerLinhaAction).
		  addToolItem(moverCimaAction).
		  addToolItem(moverBaixoAction).
		  addToolItem(comunicarRegistoAction).
		  addToolItem(debugAction);
		
		// The debug command stays on the toolbar only for a user whose isColibri is true.
		if (!ColibriDatabase.getManager().getUtilizador().isColibri())
			getActions().remove(debugAction);
		
		setText(LABELS.documentostipos_tab_series.toString());
		// Must run before registerValidator and reset, because tableEditor and tableContainer are
		// only created inside createContents.
		setControl(createContents());

		registerCombos();
		registerBindings();
		registerValidator();
		reset();
	}
	
    @Override 
	public void dispose()
	{
    	// The unregister calls mirror the constructor's register calls in reverse order; the table
    	// editor is then disposed on its own.
    	Debug.err("dispose"); 
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		tableEditor.dispose(); 
	}
	
    @Override 
    public void setFocus()
    {
    	tableContainer.setFocus();
    }
    
    @Override
	public void reset()
	{
		tableContainer.resetTable();
	}
	
	private Composite createContents()
	{
		Composite composite = new Composite(getParent(), SWT.NULL);
		composite.setLayout(LayoutFactory.gridLayout());
		createToolBar(composite);
		createTableContainer(composite);
		return composite;
	}
	
	private void createTableContainer(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		// A zero height hint keeps the table's preferred size from stretching the layout; the grid
		// data's fill and grab give it the space left under the toolbar.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);
		Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// The column layout comes from the documentosseries table definition and the database's
		// field list. The label provider and the container share this layout.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.documentosseries, ColibriDatabase.getManager().getCampos());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new DocumentostiposTab5LabelProvider(tableLayout));
		tableContainer = new DocumentostiposTab5Container(tableViewer, tableLayout, this);
		// The editor wraps the container, and both keep a reference back to this tab for the shell
		// and its actions.
		tableEditor = new DocumentostiposTab5TableEditor(tableContainer, this);
	}
	
	private void registerCombos()
	{
	}
	
	private void unregisterCombos()
	{
	}
	
	@Override 
	public void registerBindings()
	{
	}
	
	@Override 
	public void unregisterBindings()
	{
	}
	
	@Override 
	public void registerValidator()
	{
		// Registers the editor with the shell under this tab's title, so the shell's validation
		// covers the series rows. This relies on setText having run earlier in the constructor.
		shell.register(getText(), tableEditor); 
	}
		
	@Override 
	public void unregisterValidator()
	{
	}
	
    final CommandAction adicionarLinhaAction = new CommandAction(TABLES.documentosseries, Utilizadores.COMMANDS.AdicionarLinha)
    {
		@Override
		public void run() 
		{
			tableEditor.insertNewElement(false); 
		}
		
		// Adding and moving rows are refused while the editor reports an error, so an invalid row
		// must be fixed first. Removal stays valid so that a bad row can be deleted.
		@Override
		public boolean isValid()
		{
			return !tableEditor.hasError(); 
		}
	};
	
    final CommandAction removerLinhaAction = new CommandAction(TABLES.documentosseries, Utilizadores.COMMANDS.RemoverLinha)
    {
		@Override
		public void run() 
		{
			tableEditor.removeSelectedElements(false);
		}
		
		// Asks the user to confirm the removal and returns the answer.
		@Override
		public boolean canRun() 
		{
			return QuestionDialog.open(LABELS.pergunta_registo_remover.toString());
		}
		
		@Override
		public boolean isValid()
		{
			return true;
		}
	};
	
    final CommandAction moverCimaAction = new CommandAction(TABLES.documentosseries, Utilizadores.COMMANDS.MoverCima)
    {
		@Override
		public void run() 
		{
			tableEditor.moveSelectedElementsUp();
		}
		
		@Override
		public boolean isValid()
		{
			return !tableEditor.hasError(); 
		}
	};
	
    final CommandAction moverBaixoAction = new CommandAction(TABLES.documentosseries, Utilizadores.COMMANDS.MoverBaixo)
    {
		@Override
		public void run() 
		{
			tableEditor.moveSelectedElementsDown();
		}
		
		@Override
		public boolean isValid()
		{
			return !tableEditor.hasError(); 
		}
	};
	
    public final CommandAction comunicarRegistoAction = new CommandAction(TABLES.documentosseries, Utilizadores.COMMANDS.ComunicarRegisto)
    {
		@Override
		public void run()
        {
        	// The cast selection is not null-checked here; validateButtons disables this action
        	// when nothing is selected or the series has no service.
        	Documentosseries serie = (Documentosseries)tableContainer.getSelectionElement();
        	// Success is reported and the whole shell is closed only when ErrorDialog.open returns
        	// false for the returned message list.
        	MessageList error = ColibriDatabase.getManager().registerDocumentosseries(serie.getKey()); 
        	if (!ErrorDialog.open(error))
        	{
            	InformationDialog.open(LABELS.info_operacao_concluida.toString());
            	shell.dispose();
        	}
        }
        
		@Override
		public boolean isValid() 
		{
			// Depends on the error state of the whole shell, not only on this table.
			return !shell.hasError();
		}
	};
	
    public final CommandAction debugAction = new CommandAction(TABLES.documentosseries, Utilizadores.COMMANDS.Debug)
    {
		@Override
		public void run()
        {
        	Documentosseries serie = (Documentosseries)tableContainer.getSelectionElement();
            GenericDialog.open(serie.service().debug());
        }
        
		@Override
		public boolean isValid()
		{
			return true;
		}
	};

}
