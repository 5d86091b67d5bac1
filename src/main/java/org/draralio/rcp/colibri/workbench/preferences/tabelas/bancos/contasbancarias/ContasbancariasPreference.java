/*
 * Builds the bank-accounts preference page: a toolbar, a single-selection table driven by
 * ContasbancariasContainer, and a lower bar of search widgets. It then registers a
 * ContasbancariasValidator that enables or disables the actions from the current selection. Each
 * action's run forwards to the container, which does the database work and opens the edit shell.
 * The actions are fields, so they exist before the constructor body adds them. Their run methods
 * use tableContainer, which is only assigned once createContents has built the table.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias;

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

public class ContasbancariasPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;
	private ContasbancariasContainer tableContainer;

	public ContasbancariasPreference() {
		super(LABELS.contasbancarias.toString());
		// Field initializers have already run here, so all five actions are non-null; new, remove
		// and duplicate go in as tool items, while search and refresh are added with add instead.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).
			addToolItem(duplicarRegistoAction).add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	/**
	 * Order matters: createLowerToolBar attaches widgets to tableContainer and registerValidator
	 * passes it on, so createTableContainer must come before both.
	 */
	public Control createContents(Composite parent) {
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// text_pesquisar is created in createLowerToolBar, so this assumes createContents has
		// already run.
		text_pesquisar.setFocus();
	}

	final CommandAction novoRegistoAction = new CommandAction(TABLES.contasbancarias,Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() { tableContainer.createObject(); }
		@Override
		public boolean isValid() { return true; }
	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.contasbancarias, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() { ErrorDialog.open(tableContainer.removeObject()); }
		@Override
		public boolean canRun() { return QuestionDialog.open(LABELS.pergunta_registo_anular.toString()); }
		@Override
		public boolean isValid() { return true; }
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.contasbancarias, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() { tableContainer.copyObject(); }
		@Override
		public boolean isValid() { return true; }
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.contasbancarias, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() { tableContainer.executeFastSearch(); }
		@Override
		public boolean isValid() { return true; }
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.contasbancarias, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() { tableContainer.resetTable(); }
		@Override
		public boolean isValid() { return true; }
	};

	private void createTableContainer(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// With both grab flags set, a zero height hint keeps the table from requesting room for
		// all its rows, so it fills only the space the page has left.
		gd.heightHint = 0;
		composite.setLayoutData(gd);

		// SWT.SINGLE allows one selected row, which matches the single element that
		// getSelectionElement returns.
		final Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.contasbancarias, ColibriDatabase.getManager().getCampos());
		final TableViewer tableViewer = new TableViewer(table);
		// The label provider and the container share one tableLayout, so the cell text and the
		// container's column handling use the same definition.
		tableViewer.setLabelProvider(new ContasbancariasLabelProvider(tableLayout));
		tableContainer = new ContasbancariasContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		// The drop-down shows up to 20 entries before it scrolls.
		combo_pesquisar.setVisibleItemCount(20);
		text_pesquisar = new Text(composite, SWT.BORDER);
		// Fixes the search field's width at 150 pixels and keeps the default height.
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));
		final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
		
		// Hands the combo, text field and search button to the container for its search.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		// First load of the table, done only after the search widgets are attached.
		tableContainer.reset(0);		
	}

	private void registerValidator() {
		ContasbancariasValidator validator = new ContasbancariasValidator(tableContainer, this);
		// Registered under the table enum's name.
		register(TABLES.contasbancarias.name(), validator);
	}

}
