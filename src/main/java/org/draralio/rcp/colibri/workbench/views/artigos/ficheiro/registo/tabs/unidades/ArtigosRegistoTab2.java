/*
 * Builds the units tab of the article record view: a grid with a toolbar over a single-selection
 * table of the article's unit rows. The constructor adds the add, insert and remove actions,
 * builds the controls, and registers the table editor with the view's validation manager. The
 * table container supplies the rows and the table editor handles edits. The editor must exist
 * before registerValidator runs, and dispose undoes registration before releasing the editor.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.unidades;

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

public class ArtigosRegistoTab2 extends ColibriTabItem {

	/**
	 * Owning view; gives access to the busy flag, the validation manager and the article being
	 * edited.
	 */
	private final ArtigosRegistoView view;
	private ArtigosRegistoTab2Container tableContainer;
	private ArtigosRegistoTab2TableEditor tableEditor;

	/** Constructor */
	public ArtigosRegistoTab2(final ArtigosRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		// The action fields are initialised once super(...) returns, so they are non-null here;
		// they are added before createContents, which calls createToolBar.
		getActions().addToolItem(adicionarLinhaAction);
		getActions().addToolItem(inserirLinhaAction);
		getActions().addToolItem(removerLinhaAction);
		setText(LABELS.artigos_tab_unidades.toString());
		setControl(createContents());
		registerBindings();
		// Must follow setControl(createContents()), because registerValidator passes tableEditor,
		// which stays null until createTableContainer has run.
		registerValidator();
	}

	public ArtigosRegistoView getView() {
		return this.view;
	}

	public ArtigosRegistoTab2Container getTableContainer() {
		return this.tableContainer;
	}

	public ArtigosRegistoTab2TableEditor getTableEditor() {
		return this.tableEditor;
	}
	
	@Override
	public void dispose() {
		// Removes the validator before the editor is disposed, so the validation manager never
		// holds a disposed editor.
		unregisterValidator();
		unregisterBindings();
		this.tableEditor.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
		this.tableContainer.setFocus();
	}

	@Override
	public void reset() {
		this.tableContainer.resetTable();
	}

	// GUI
	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NULL);
		composite.setLayout(LayoutFactory.gridLayout());
		createToolBar(composite);
		createTableContainer(composite);
		return composite;
	}

	private void createTableContainer(Composite parent) {
		final Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new FillLayout());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps the table at least 100 pixels high when the grid runs short of space; otherwise it
		// grows to fill the composite.
		gd.minimumHeight = 100;
		container.setLayoutData(gd);
		final Table table = new Table(container, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		// Columns come from the artigosunidades table definition and the database manager's field
		// list; the label provider and container share this layout.
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.artigosunidades, ColibriDatabase.getManager().getCampos());
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new ArtigosRegistoTab2LabelProvider(tableLayout));
		// The container needs the viewer and layout, and the editor needs the container, so the
		// order of these two lines is fixed.
		this.tableContainer = new ArtigosRegistoTab2Container(tableViewer, tableLayout, this);
		this.tableEditor = new ArtigosRegistoTab2TableEditor(this.tableContainer, this);
	}
	
	// ACTIONS
	public final CommandAction adicionarLinhaAction = new CommandAction(TABLES.artigosunidades, Utilizadores.COMMANDS.AdicionarLinha) {
		@Override
		public void run() {
			// Each action reads tableEditor only when run, after the constructor has assigned it.
			tableEditor.addNewElement(true);
		}
		@Override
		public boolean isValid() {
			// Every action in this tab reports itself invalid while the view is busy.
			return !view.isBusy();
		}
	};
	
	public final CommandAction inserirLinhaAction = new CommandAction(TABLES.artigosunidades, Utilizadores.COMMANDS.InserirLinha) {
		@Override
		public void run() {
			tableEditor.insertNewElement(false);
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};

	public final CommandAction removerLinhaAction = new CommandAction(TABLES.artigosunidades, Utilizadores.COMMANDS.RemoverLinha) {
		@Override
		public void run() {
			tableEditor.removeSelectedElements(false);
		}
		@Override
		public boolean canRun() {
			// Asks the user to confirm; run is reached only when the dialog returns true.
			return QuestionDialog.open(LABELS.pergunta_registo_remover.toString());
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	// BINDINGS
	@Override
	public void registerBindings() {}
	@Override
	public void unregisterBindings() {}

	// VALIDATOR
	@Override
	public void registerValidator() {
		// The key here must match the one in unregisterValidator, otherwise removal would leave
		// this editor registered.
		this.view.getValidationManager().register(LABELS.artigos_tab_unidades.name(), this.tableEditor);
	}

	@Override
	public void unregisterValidator() {
		this.view.getValidationManager().remove(LABELS.artigos_tab_unidades.name());
	}
}
