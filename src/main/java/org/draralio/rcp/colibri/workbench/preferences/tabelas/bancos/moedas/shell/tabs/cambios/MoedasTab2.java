package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.cambios;

import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.MoedasShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

/**
 * Tab listing the Moedascambios rows of the Moedas held by the shell, edited in place through a
 * table editor.
 */
public class MoedasTab2 extends ColibriTabItem {    
	private MoedasTab2Container tableContainer;
	private MoedasTab2TableEditor tableEditor;
	private final MoedasShell shell;

	public MoedasShell getShell() {
		return shell;
	}

	/**
	 * Adding a line is allowed only while the editor reports no error, so a new row cannot be
	 * started while the current one is invalid.
	 */
	final CommandAction adicionarLinhaAction = new CommandAction(TABLES.moedascambios, Utilizadores.COMMANDS.AdicionarLinha) {
		@Override
		public void run() {
			tableEditor.insertNewElement(false);
		}
		/**
		 * Enabled if table editor has no errors
		 */
		@Override
		public boolean isValid() {
			return !tableEditor.hasError();
		}
	};

	/**
	 * Removal asks for confirmation in canRun first. isValid is always true, so the disabling when
	 * nothing is selected is done by the table editor's validateButtons.
	 */
	final CommandAction removerLinhaAction = new CommandAction(TABLES.moedascambios, Utilizadores.COMMANDS.RemoverLinha) {
		@Override
		public void run() {
			tableEditor.removeSelectedElements(false);
		}
		/**
		 * Ask user whether to remove element
		 */
		@Override
		public boolean canRun() {
			return QuestionDialog.open(LABELS.pergunta_registo_remover.toString());
		}
		/**
		 * Always enabled
		 */
		@Override
		public boolean isValid() {
			return true;
		}
	};
	/**
	 * Create the tab item
	 * @param shell
	 */
	public MoedasTab2(MoedasShell shell) {
		// The tab folder comes from the shell, so the shell must already have created it.
		super(shell.getTabFolder());
		this.shell = shell;
		
		// create tool bar actions
		getActions().addToolItem(adicionarLinhaAction)
				    .addToolItem(removerLinhaAction);
		// setup tab item	
		setText(LABELS.moedas_tab_cambios.toString());
		// createContents must run before the register calls and reset, because it creates
		// tableEditor and tableContainer, which they use.
		setControl(createContents());
		// register combos, bindings and validator
		registerCombos();
		registerBindings();
		// registerValidator uses getText() as its key, so setText must already have been called.
		registerValidator();
		// reset
		reset();
	}
	/**
	 * Dispose tab item 
	 */
	@Override
	public void dispose() {
		// Unregisters in the reverse order of registration, then disposes the table editor.
		Debug.err("dispose");
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		// table editor dispose
		tableEditor.dispose();
	}
	/**
	 * Focus on the table
	 */
	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}
	/**
	 * Reset table container 
	 */
	@Override
	public void reset() {
		// Reloads the rows from the shell's Moedas through the container.
		tableContainer.resetTable();
	}
	/**
	 * Create the form
	 */
	private Composite createContents() {
		// main form
		Composite composite = new Composite(getParent(), SWT.NONE);
		// Single column grid: the tool bar sits above the table.
		composite.setLayout(LayoutFactory.gridLayout());
		// create tool bar
		createToolBar(composite);
		// create table container
		createTableContainer(composite);
		// composite
		return composite;
	}
	/**
	 * Defines layout for the table container<br>
	 * Create table viewer, table layout & label provider<br>
	 * Create table container & table editor
	 * @param composite
	 */
	private void createTableContainer(Composite composite) {
		// titleArea
		Composite title = new Composite(composite, SWT.NONE);
		title.setLayout(new FillLayout());
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Gives the table a default height. FILL with grab lets it grow with the shell.
		data.heightHint = InterfaceVARS.LIST_HEIGHT_MEDIUM;
		title.setLayoutData(data);
		// create table
		Table table = new Table(title, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);		
		// create layout
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.moedascambios, ColibriDatabase.getManager().getCampos());
		// change column label
		tableLayout.setColumnLabel(new TableFieldKey(FIELDS.moedascambios_cambio), 
								   LABELS.moedascambios_cambio.toString()+" (1 "+ColibriDatabase.getManager().getParametros().getMoeda().getDescricao()+")");
		//table column labels
		tableLayout.createTableColumns();
		// create table viewer
		TableViewer tableViewer = new TableViewer(table);
		// The columns must already be created, because the label provider maps column indexes
		// through the same layout.
		tableViewer.setLabelProvider(new MoedasTab2LabelProvider(tableLayout));
		// Create table container
		tableContainer = new MoedasTab2Container(tableViewer, tableLayout, this);
		// create table editor
		tableEditor = new MoedasTab2TableEditor(tableContainer, this);
	}
	/**
	 * Register combos<br>
	 */
	private void registerCombos() {
	}
	/**
	 * Unregister combos<br>
	 */
	private void unregisterCombos() {
	}
	/**
	 * Bind text fields<br>
	 */
	@Override
	public void registerBindings() {
	}
	/**
	 * Unbind text fields <br>
	 */
	@Override
	public void unregisterBindings() {
	}
	/**
	 * Register the validator
	 */
	@Override
	public void registerValidator() {
		// The table editor is registered with the shell as this tab's validator, keyed by the tab
		// text.
		shell.register(getText(), tableEditor);
	}
	/**
	 * Unregister the validator
	 */
	@Override
	public void unregisterValidator() {
	}
}
