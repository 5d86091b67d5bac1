/*
 * Builds a preference page for viaturas: a toolbar of record actions, a table filled through
 * ViaturasContainer, and a search bar below it. Each action calls into tableContainer, which only
 * createContents assigns. Every action's isValid returns true. Enablement comes from
 * ViaturasValidator, registered last under the table's name. It runs the page's action validation
 * and then disables remove and duplicate as the selection requires.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas;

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
 * Preference page listing viaturas, with a toolbar and a search bar. tableContainer exists only
 * after createContents, so the actions must not run before it.
 */
public class ViaturasPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;
	private ViaturasContainer tableContainer;

	/**
	 * Field initializers run after the super call and before the rest of the constructor, so the
	 * action fields are already set when they are chained into getActions below.
	 */
	public ViaturasPreference() {
		super(LABELS.viaturas.toString());

		// registar TabItem actions children do TabFolder
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction)
				.add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	/**
	 * Opens the dialog on a fresh record. Nothing is stored unless the dialog's save succeeds.
	 */
	final CommandAction novoRegistoAction = new CommandAction(TABLES.viaturas, Utilizadores.COMMANDS.NovoRegisto) {

		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * canRun puts the removal question to the user. run deletes the selected row and hands the
	 * returned messages to ErrorDialog.
	 */
	final CommandAction anularRegistoAction = new CommandAction(TABLES.viaturas, Utilizadores.COMMANDS.AnularRegisto) {

		@Override
		public void run() {
		    ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun() {
		    return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.viaturas, Utilizadores.COMMANDS.DuplicarRegisto) {

		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * Runs the container's fast search over the controls attached to it in createLowerToolBar.
	 */
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.viaturas,	Utilizadores.COMMANDS.PesquisarRegisto) {

		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * Reloads the table through the container.
	 */
	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.viaturas,	Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * Order matters: the container must exist before the lower toolbar attaches its search widgets
	 * and before the validator is built around its viewer. The method returns null, not a control.
	 */
	public Control createContents(Composite parent) {
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent); // depends on tableViewer
		registerValidator();

		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// The search text exists only after createContents has run.
		text_pesquisar.setFocus();
	}

	private void createTableContainer(Composite parent){
		// alocar espaço suficiente - grid layout x fill layout
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		// FILL with grab on both axes lets the table take the page's spare space.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 0; // tableviewer column expanded achieved with fill layout and gridData heightHint
		composite.setLayoutData(gridData);

		// SINGLE allows at most one selected row, which is the element getSelectionElement and the
		// validator work on.
		Table table = new Table(composite, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		// Columns come from the database's field definitions for the viaturas table. The same
		// layout then gives the label provider its column text.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.viaturas, ColibriDatabase.getManager().getCampos());
		TableViewer tableViewer = new TableViewer(table);
			tableViewer.setLabelProvider(new ViaturasLabelProvider(tableLayout));

		// The container opens ViaturasShell over this page's shell.
		tableContainer = new ViaturasContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(Composite parent){
		// criar holder
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		// criar widgets toolbar inferior
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		// The drop-down shows up to 20 entries before it scrolls.
		combo_pesquisar.setVisibleItemCount(20);
		text_pesquisar = new Text(composite, SWT.BORDER);
		// 150 pixels wide, with the default height.
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));
		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);

		// registar widgets tableViewer
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		// Reset only after the search widgets are attached, since the container works with them.
		tableContainer.reset(0);
	}

	private void registerValidator(){
		// The validator takes the container's viewer, so it can only be built once
		// createTableContainer has run.
		ViaturasValidator validator = new ViaturasValidator(tableContainer, this);
		register(TABLES.viaturas.name(), validator);
	}
}
