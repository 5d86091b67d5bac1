/*
 * Builds the preference page that lists movement types in a single-selection table with search
 * controls beneath it. The page owns a TiposmovimentoContainer and five CommandActions whose run
 * methods forward to it: new, duplicate and refresh go to its create, copy and reset methods,
 * delete goes to removeObject behind a confirmation question, and search goes to its fast search.
 * A TiposmovimentoValidator registered under the table name turns the delete and duplicate actions
 * on or off from the current selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento;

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

public class TiposmovimentoPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;
	private TiposmovimentoContainer tableContainer;

	public TiposmovimentoPreference() {
		super(LABELS.tiposmovimento.toString());
		// The action fields are instance initializers, so they already exist when this body runs
		// after super. Three go on the tool bar and two are added only as actions; those two also
		// back the buttons under the table.
		this.getActions().addToolItem(this.novoRegistoAction).addToolItem(this.anularRegistoAction).addToolItem(
			this.duplicarRegistoAction).add(this.pesquisarRegistoAction).add(this.actualizarRegistoAction);
	}

	@Override
	public Control createContents(final Composite parent) {
		// Order matters: the lower tool bar and the validator both use tableContainer, which only
		// createTableContainer assigns.
		this.createToolBar(parent);
		this.createTableContainer(parent);
		this.createLowerToolBar(parent);
		this.registerValidator();
		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// Puts the cursor in the search text after the superclass has handled focus.
		this.text_pesquisar.setFocus();
	}

	private void createTableContainer(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint keeps the table's row count out of the page's preferred size, while
		// the fill and grab flags still stretch it over the spare space.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);
		final Table table = new Table(composite,
			SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.tiposmovimento,
			ColibriDatabase.getManager().getCampos());
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new TiposmovimentoLabelProvider(tableLayout));
		this.tableContainer = new TiposmovimentoContainer(tableViewer, tableLayout, this.getShell());
	}

	private void createLowerToolBar(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		this.combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		this.combo_pesquisar.setVisibleItemCount(20);
		this.text_pesquisar = new Text(composite, SWT.BORDER);
		this.text_pesquisar.setLayoutData(new RowData(150, -1));
		final ColibriButton button_pesquisar = new ColibriButton(composite, this.pesquisarRegistoAction);
		new ColibriButton(composite, this.actualizarRegistoAction);
		// Hands the field selector, search text and search button to the container, and only then
		// calls reset(0) on it, so the table is first filled with the search controls in place.
		this.tableContainer.atach(this.combo_pesquisar, this.text_pesquisar, button_pesquisar);
		this.tableContainer.reset(0);
	}

	final CommandAction novoRegistoAction = new CommandAction(TABLES.tiposmovimento, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			TiposmovimentoPreference.this.tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * Package-visible, like duplicarRegistoAction, so TiposmovimentoValidator can disable it by
	 * selection. canRun returns the user's answer to the delete question, and run passes the
	 * deletion's MessageList to ErrorDialog.
	 */
	final CommandAction anularRegistoAction = new CommandAction(TABLES.tiposmovimento, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			ErrorDialog.open(TiposmovimentoPreference.this.tableContainer.removeObject());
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

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.tiposmovimento, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			TiposmovimentoPreference.this.tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.tiposmovimento, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			TiposmovimentoPreference.this.tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.tiposmovimento,
		Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			TiposmovimentoPreference.this.tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * The validator reads the container's viewer, so this must run after createTableContainer.
	 */
	private void registerValidator() {
		final TiposmovimentoValidator validator = new TiposmovimentoValidator(this.tableContainer, this);
		this.register(TABLES.tiposmovimento.name(), validator);
	}
}
