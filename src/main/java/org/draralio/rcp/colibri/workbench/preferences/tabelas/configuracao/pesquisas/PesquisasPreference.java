/*
 * Preference page that lists search definitions in a single-selection table, with a toolbar of
 * record actions and a lower search bar. The constructor registers the actions, and createContents
 * builds the toolbar, the table, the search bar and then the validator. That order matters: the
 * lower bar and the validator both use tableContainer, which only createTableContainer assigns.
 * Each action's run works through tableContainer, and PesquisasValidator disables actions
 * according to the selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas;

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
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.shells.filters.FilterShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class PesquisasPreference extends ColibriPreferencePage {

	/**
	 * Combo de pesquisas.
	 */
	private Combo combo_pesquisar;

	/**
	 * Caixa de texto para definir o termo.
	 */
	private Text text_pesquisar;

	private PesquisasContainer tableContainer;

	/**
	 * The actions are package-visible so PesquisasValidator can disable them; each one overrides
	 * isValid to return true.
	 */
	final CommandAction novoRegistoAction = new CommandAction(
			TABLES.pesquisas, Utilizadores.COMMANDS.NovoRegisto) {

		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction anularRegistoAction = new CommandAction(
			TABLES.pesquisas, Utilizadores.COMMANDS.AnularRegisto) {

		@Override
		public void run() {
			ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun() {
			// Asks the user to confirm the removal; declining makes canRun return false.
			return QuestionDialog
					.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(
			TABLES.pesquisas, Utilizadores.COMMANDS.DuplicarRegisto) {

		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction editarFiltroAction = new CommandAction(
			TABLES.pesquisas, Utilizadores.COMMANDS.EditarFiltro) {

		@Override
		public void run() {

			// The filter is edited on a record freshly loaded by the selected code, not on the
			// table row; done stores it at once and resets the table so the row shows the saved
			// state.
			String codigo = tableContainer.getSelectionElement().getCodigo();

			final Pesquisas pesquisa = ColibriDatabase.getManager()
					.loadPesquisas(codigo);

			new FilterShell(PesquisasPreference.this.getShell(), pesquisa) {

				@Override
				public void done(FilterMap filterMap) {
					pesquisa.setFiltro(filterMap);
					// Any messages from the store are shown before the table is reset.
					ErrorDialog.open(ColibriDatabase.getManager().storePesquisas(pesquisa));
					tableContainer.resetTable();
				}
			}.open();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(
			TABLES.pesquisas, Utilizadores.COMMANDS.PesquisarRegisto) {

		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(
			TABLES.pesquisas, Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	public PesquisasPreference() {
		super(LABELS.pesquisas.toString());

		// The first four actions go into the toolbar through addToolItem; search and refresh use
		// add instead and get their buttons in the lower bar.
		getActions().addToolItem(novoRegistoAction).addToolItem(
				anularRegistoAction).addToolItem(duplicarRegistoAction)
				.addToolItem(editarFiltroAction)

				.add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	public Control createContents(Composite parent) {

		createToolBar(parent);

		createTableContainer(parent);

		createLowerToolBar(parent);

		// Registar o validador
		registerValidator();

		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// The search text gets focus, so createLowerToolBar must already have created it.
		text_pesquisar.setFocus();
	}

	private void createTableContainer(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// With a zero height hint, the table's row count does not enlarge the page; it only gets
		// the space the fill and grab settings give it.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		// Single selection fits getSelectionElement, which the actions and validator read as one
		// record.
		int style = SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE;

		Table table = new Table(composite, style);

		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.pesquisas, ColibriDatabase.getManager().getCampos());

		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new PesquisasLabelProvider(tableLayout));

		// The page's shell becomes the parent of every PesquisasShell the container opens.
		tableContainer = new PesquisasContainer(tableViewer, tableLayout,
				getShell());
	}

	private void createLowerToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));

		ColibriButton button_pesquisar = new ColibriButton(composite,
				pesquisarRegistoAction);

		new ColibriButton(composite, actualizarRegistoAction);

		// The combo, text and button are bound to the container for the fast search that
		// pesquisarRegistoAction starts.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);

		// The table is first loaded only after the search controls are attached.
		tableContainer.reset(0);
	}

	private void registerValidator() {

		PesquisasValidator validator = new PesquisasValidator(tableContainer,
				this);

		// The validator is registered under the table's enum name.
		register(TABLES.pesquisas.name(), validator);
	}
}
