/*
 * Builds the composition tab of the article register view: a toolbar above a table of the
 * article's composition lines, edited in place. The container supplies rows and new line objects
 * from the article. The table editor is built on that container and performs the add, insert and
 * remove operations, while the toolbar actions only forward to it or to the container. The editor
 * and a separate tab validator are both registered with the view's validation manager, and every
 * action is refused while the view is busy.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao;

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

/**
 * Composition tab: a table of the article's Artigoscomposicao lines (its components), with toolbar
 * actions to add, insert and remove lines and to refresh the table.
 */
public class ArtigosRegistoTab4 extends ColibriTabItem {

	/**
	 * Owning view. It provides the tab folder, the parameters that hold the article, the busy flag
	 * and the validation manager.
	 */
	private final ArtigosRegistoView view;

	/**
	 * Set in createTableContainer during construction, and null before that.
	 */
	private ArtigosRegistoTab4Container tableContainer;

	private ArtigosRegistoTab4TableEditor tableEditor;

	// ============================================================================================
	// Constructor
	// ============================================================================================

	public ArtigosRegistoView getView() {
		return view;
	}

	public ArtigosRegistoTab4Container getTableContainer() {
		return tableContainer;
	}

	public ArtigosRegistoTab4TableEditor getTableEditor() {
		return tableEditor;
	}

	public ArtigosRegistoTab4(ArtigosRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		// The toolbar buttons appear in this order: add, insert, remove, refresh. The action
		// fields are initialized before the constructor body runs, so they are already non-null
		// here.
		getActions().addToolItem(adicionarLinhaAction).addToolItem(inserirLinhaAction).addToolItem(removerLinhaAction).addToolItem(actualizarRegistoAction);
		setText(LABELS.artigos_tab_composicao.toString());
		// createContents creates tableContainer and tableEditor, which registerValidator uses.
		setControl(createContents());
		// This tab has no bindings of its own; data reaches the table through the container and
		// the editor.
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		// The editor is taken out of the validation manager before it is disposed.
		unregisterValidator();
		unregisterBindings();
		tableEditor.dispose();
		super.dispose();
	}

	// ============================================================================================
	// Interface Methods
	// ============================================================================================

	@Override
	public void setFocus() {
		// Focus goes to the table rather than the toolbar.
		tableContainer.setFocus();
	}

	@Override
	public void reset() {
		// Reset is delegated entirely to the container.
		tableContainer.resetTable();
	}

	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		// One column: the toolbar above the table.
		composite.setLayout(LayoutFactory.gridLayout());
		createToolBar(composite);
		createTableContainer(composite);
		return composite;
	}

	private void createTableContainer(Composite container) {
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new FillLayout());
		// The table area grows to fill the tab but keeps at least 100 pixels of height.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);
		// MULTI lets several lines be selected at once, so removerLinhaAction can remove them
		// together.
		Table table = new Table(composite, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		// Columns are laid out from the artigoscomposicao table definition and the manager's
		// getCampos result.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.artigoscomposicao, ColibriDatabase.getManager().getCampos());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new ArtigosRegistoTab4LabelProvider(tableLayout));
		// The container must exist first, because the editor takes it in its constructor.
		tableContainer = new ArtigosRegistoTab4Container(tableViewer, tableLayout, this);
		tableEditor = new ArtigosRegistoTab4TableEditor(tableContainer, this);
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
		// The table editor validates the lines; the tab validator goes under the same name plus
		// "#2".
		view.getValidationManager().register(LABELS.artigos_tab_composicao.name(), tableEditor);
		view.getValidationManager().register(LABELS.artigos_tab_composicao.name() + "#2", new ArtigosRegistoTab4Validator(this));
	}

	@Override
	public void unregisterValidator() {
		// Drops both entries added in registerValidator, under the same two names.
		view.getValidationManager().remove(LABELS.artigos_tab_composicao.name());
		view.getValidationManager().unregister(LABELS.artigos_tab_composicao.name() + "#2");
	}

	// ============================================================================================
	// Command Actions
	// ============================================================================================

	final public CommandAction adicionarLinhaAction = new CommandAction(TABLES.artigoscomposicao, Utilizadores.COMMANDS.AdicionarLinha) {

		@Override
		public void run() {
			// Add and insert call different editor methods with different flags. Both go to the
			// editor, because the container throws on insertObject.
			tableEditor.addNewElement(true);
		}

		@Override
		public boolean isValid() {
			// Each action here is refused while the view is busy.
			return !view.isBusy();
		}
	};

	final public CommandAction inserirLinhaAction = new CommandAction(TABLES.artigoscomposicao, Utilizadores.COMMANDS.InserirLinha) {

		@Override
		public void run() {
			tableEditor.insertNewElement(false);
		}

		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};

	final public CommandAction removerLinhaAction = new CommandAction(TABLES.artigoscomposicao, Utilizadores.COMMANDS.RemoverLinha) {

		@Override
		public void run() {
			tableEditor.removeSelectedElements(false);
		}

		@Override
		public boolean canRun() {
			// Removal only proceeds when the confirmation dialog returns true.
			return QuestionDialog.open(LABELS.pergunta_registo_remover.toString());
		}

		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};

	/**
	 * Redraws the lines from the article; the table editor disables it while a line has an error.
	 */
	final public CommandAction actualizarRegistoAction = new CommandAction(TABLES.artigoscomposicao, Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			// Redraws the table from the article through the container.
			tableContainer.updateTable();
		}

		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};

}
