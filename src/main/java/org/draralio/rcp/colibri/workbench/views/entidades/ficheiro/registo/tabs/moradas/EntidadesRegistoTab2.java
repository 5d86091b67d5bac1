/*
 * Builds the entity's addresses tab: a toolbar with the add, insert and remove line actions sits
 * above a single-selection table listing the entity's addresses. createContents builds the table
 * viewer, a layout for the entidadesmoradas table, the label provider, the container that reads
 * rows from the entity and the editor that writes them back. The editor also serves as the tab's
 * validator. The constructor registers the validator and the copy execution only after the
 * contents exist, and it updates the table each time the tab is selected. dispose removes those
 * registrations before it disposes the editor and the tab item.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab2 extends ColibriTabItem {
    // FRAME
    private final EntidadesRegistoView view;
    public EntidadesRegistoView getView() {
    	return view;
    }
    // COMPONENTS
    private EntidadesRegistoTab2Container tableContainer;
    public EntidadesRegistoTab2Container getTableContainer() {
		return tableContainer;
	}
    private EntidadesRegistoTab2TableEditor tableEditor;
    public EntidadesRegistoTab2TableEditor getTableEditor() {
		return tableEditor;
	}
    // ACTIONS
    public final CommandAction adicionarLinhaAction = new CommandAction(TABLES.entidadesmoradas, Utilizadores.COMMANDS.AdicionarLinha) {
    	@Override
    	public void run() {
			tableEditor.addNewElement(true);
		}
    	
    	@Override
    	public boolean isValid() {
    		// Every line action is valid only while the view is not busy.
    		return !view.isBusy();
    	}
    };
    public final CommandAction inserirLinhaAction = new CommandAction(TABLES.entidadesmoradas, Utilizadores.COMMANDS.InserirLinha) {
    	@Override
    	public void run() {
			tableEditor.insertNewElement(false);
		}
    	
    	@Override
    	public boolean isValid() {
    		return !view.isBusy();
    	}
    };
    public final CommandAction removerLinhaAction = new CommandAction(TABLES.entidadesmoradas, Utilizadores.COMMANDS.RemoverLinha) {
    	@Override
    	public void run() {
    		tableEditor.removeSelectedElements(false);
		}
    	
    	@Override
    	public boolean canRun() {
    		// Returns the user's answer to the remove-record question.
    		return QuestionDialog.open(LABELS.pergunta_registo_remover.toString());
    	}
    	
    	@Override
    	public boolean isValid() {
    		return !view.isBusy();
    	}
	};

	// constructor
	public EntidadesRegistoTab2(EntidadesRegistoView view) {
		// creation
		super(view.getTabFolder());
		// Assigned first, because the actions' isValid checks, the selection action and the
		// registrations below all go through the view.
		this.view=view;
		// actions
		getActions()
				.addToolItem(adicionarLinhaAction)
				.addToolItem(inserirLinhaAction)
				.addToolItem(removerLinhaAction)
		;
    	// text
    	setText(LABELS.entidades_tab_moradas.toString());
    	// contents
    	setControl(createContents());
    	// support
    	registerBindings();
    	// Both registrations need createContents to have run: the validator is the table editor,
    	// and the execution is attached to the container's table.
    	registerValidator();
    	registerExecutions();
    	// listeners
    	setSelectionAction(new CustomAction() {

			@Override
			public void run() {
		    	// Each time the tab is selected the container updates the table; its
		    	// retrieveObjects reads the entity's current addresses.
		    	tableContainer.updateTable();
			}
    	});
	}
	// DISPOSE
    @Override
    public void dispose() {
    	// listeners
    	unregisterExecutions();
    	unregisterValidator();
    	unregisterBindings();
    	// The editor is disposed only after it has been removed from the validation manager.
    	tableEditor.dispose();
    	// dispose
    	super.dispose();
    }
	// FOCUS
	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}
	// RESET
	@Override
	public void reset() {
    	tableContainer.resetTable();
	}
    // CONTENT
    private Composite createContents() {
    	Composite composite = new Composite(getParent(), SWT.NONE);
    	composite.setLayout(LayoutFactory.gridLayout());
    	// toolbar
    	createToolBar(composite);
		// container
		createTableContainer(composite);
		// retorno
    	return composite;
	}
    // COMPONENTES INTERNAS
    private void createTableContainer(Composite parent) {
		// FillLayout makes the table fill this wrapper composite, which in turn takes all the free
		// space in the tab's grid.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		// layout data
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps at least 100 pixels of table height when the tab is short of space.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);
		// table
		Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
		// layout
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.entidadesmoradas, ColibriDatabase.getManager().getCampos());
		// viewer
		TableViewer tableViewer = new TableViewer(table);
		// label provider
		tableViewer.setLabelProvider(new EntidadesRegistoTab2LabelProvider(tableLayout));
		// table container
		tableContainer = new EntidadesRegistoTab2Container(tableViewer, tableLayout, this);
		// table editor
		tableEditor = new EntidadesRegistoTab2TableEditor(tableContainer, this);
    }
    // BINDINGS
	@Override
	public void registerBindings() {
	}
	@Override
	public void unregisterBindings() {
	}
    // VALIDATOR
	@Override
	public void registerValidator() {
		// The table editor is the tab's validator, keyed by the tab label's name, the same key
		// unregisterValidator uses.
		view.getValidationManager().register(LABELS.entidades_tab_moradas.name(), tableEditor);
	}
	@Override
	public void unregisterValidator() {
		view.getValidationManager().remove(LABELS.entidades_tab_moradas.name());
	}
    // EXECUTIONS
	private void registerExecutions() {
		// Attaches the view's copy-record action to the table with execution code 32;
		// unregisterExecutions removes it by the same table.
		ExecutionManager.register(tableContainer.getTable(), view.copiarRegistoAction, 32);
	}
	private void unregisterExecutions() {
		ExecutionManager.unregister(tableContainer.getTable());
	}
}
