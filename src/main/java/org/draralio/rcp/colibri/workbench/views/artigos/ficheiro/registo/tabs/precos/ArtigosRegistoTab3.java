/*
 * A tab of the article record view that lists the article's price lines in an editable table. A
 * container reads the rows from the article's price collection, a label provider draws the cells
 * through the table layout, and a table editor handles edits and acts as the tab's validator.
 * Three toolbar actions add, insert and remove lines, and each one is allowed only while the view
 * is not busy. There are no data bindings; changes reach the article through the editor, which
 * writes the edited collection back into it.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.precos;

import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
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
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

public class ArtigosRegistoTab3 extends ColibriTabItem {

	private final ArtigosRegistoView view;

	private ArtigosRegistoTab3Container tableContainer;

	private ArtigosRegistoTab3TableEditor tableEditor;

	// ============================================================================================
	// Constructor
	// ============================================================================================

	public ArtigosRegistoView getView() {
		return view;
	}

	public ArtigosRegistoTab3Container getTableContainer() {
		return tableContainer;
	}

	public ArtigosRegistoTab3TableEditor getTableEditor() {
		return tableEditor;
	}

	public ArtigosRegistoTab3(ArtigosRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		// The action fields below are field initializers, which Java runs before this constructor
		// body, so they are already set here even though they are declared later.
		getActions().addToolItem(adicionarLinhaAction).addToolItem(inserirLinhaAction).addToolItem(removerLinhaAction);
		setText(LABELS.artigos_tab_precos.toString());
		// createContents creates tableContainer and tableEditor, and registerValidator needs both,
		// so this call must come first.
		setControl(createContents());
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		unregisterValidator();
		unregisterBindings();
		// The editor is disposed after it leaves the validation manager and before the tab item
		// goes away.
		tableEditor.dispose();
		super.dispose();
	}

	// ============================================================================================
	// Interface Methods
	// ============================================================================================

	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}

	@Override
	public void reset() {
		tableContainer.resetTable();
	}

	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		createToolBar(composite);
		createTableContainer(composite);
		return composite;
	}

	private void createTableContainer(Composite container) {
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps at least 100 pixels of table visible when the tab is short.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);
		// SWT.SINGLE allows only one selected row, which matches the single element that
		// validateButtons reads from the selection.
		Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		// Columns come from the artigosprecos table definition combined with the field list loaded
		// by the database manager.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.artigosprecos, ColibriDatabase.getManager().getCampos());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new ArtigosRegistoTab3LabelProvider(tableLayout));
		tableContainer = new ArtigosRegistoTab3Container(tableViewer, tableLayout, this);
		// The editor wraps the container, so the container must exist first.
		tableEditor = new ArtigosRegistoTab3TableEditor(tableContainer, this);
	}

	// ============================================================================================
	// Bindings Methods
	// ============================================================================================

	@Override
	public void registerBindings() {
	}

	@Override
	public void unregisterBindings() {
	}

	// ============================================================================================
	// Validator Methods
	// ============================================================================================

	@Override
	public void registerValidator() {
		// The table editor is the validator, under the prices tab label's enum name.
		view.getValidationManager().register(LABELS.artigos_tab_precos.name(), tableEditor);
	}

	@Override
	public void unregisterValidator() {
		// Removes the editor registered under the same key as in registerValidator.
		view.getValidationManager().remove(LABELS.artigos_tab_precos.name());
	}

	// ============================================================================================
	// Command Actions
	// ============================================================================================

	final public CommandAction adicionarLinhaAction = new CommandAction(TABLES.artigosprecos, Utilizadores.COMMANDS.AdicionarLinha) {

		@Override
		public void run() {
			tableEditor.addNewElement(true);
		}

		@Override
		public boolean isValid() {
			// Enabled only while the view is not busy; the remaining two actions use the same
			// test.
			return !view.isBusy();
		}
	};

	final public CommandAction inserirLinhaAction = new CommandAction(TABLES.artigosprecos, Utilizadores.COMMANDS.InserirLinha) {

		@Override
		public void run() {
			tableEditor.insertNewElement(false);
		}

		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};

	final public CommandAction removerLinhaAction = new CommandAction(TABLES.artigosprecos, Utilizadores.COMMANDS.RemoverLinha) {

		@Override
		public void run() {
			tableEditor.removeSelectedElements(false);
		}

		@Override
		public boolean canRun() {
			// Returns the answer from a question dialog before any lines are removed.
			return QuestionDialog.open(LABELS.pergunta_registo_remover.toString());
		}

		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};

}
