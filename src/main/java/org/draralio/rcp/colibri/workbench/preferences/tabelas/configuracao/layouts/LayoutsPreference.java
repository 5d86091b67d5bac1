/*
 * A preference page for maintaining layout records, with a toolbar of record actions above a
 * single-selection table and a search bar below it. The actions call into the LayoutsContainer
 * that createTableContainer builds, so the container must exist before any action runs or the
 * lower bar is attached. Import and export move the selected layout's column arrangement to and
 * from a UTF-8 text file. A LayoutsValidator, registered last, enables and disables the actions as
 * the selection changes.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.dialogs.file.FileExport;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.dma.java.io.CustomFile;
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
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class LayoutsPreference extends ColibriPreferencePage {
	private Combo combo_pesquisar;
	private Text text_pesquisar;
	private LayoutsContainer tableContainer;

	final CommandAction novoRegistoAction = new CommandAction(TABLES.layouts,
			Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	final CommandAction anularRegistoAction = new CommandAction(TABLES.layouts,
			Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			ErrorDialog.open(tableContainer.removeObject());
		}

		// Removal runs only after the user confirms the question, and its message list is then
		// shown through ErrorDialog.
		@Override
		public boolean canRun() {
			return QuestionDialog.open(LABELS.pergunta_registo_anular
					.toString());
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	final CommandAction duplicarRegistoAction = new CommandAction(
			TABLES.layouts, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	final CommandAction importarRegistoAction = new CommandAction(
			TABLES.layouts, Utilizadores.COMMANDS.ImportarRegisto) {
		@Override
		public void run() {
			// The chosen file is read as UTF-8 text; an empty result leaves the database
			// untouched.
			final String text = new FileImport(getShell(),
					new String[] { Colibri.FILES.LAYOUTS.parameters.wildcards })
					.readText(CustomFile.UTF8_CHARSET);
			if (!text.isEmpty()) {
				// The parsed text replaces the layout of the currently selected record, which is
				// reloaded from the database first so that only this property changes before it is
				// stored again.
				final String codigo = ((Layouts) tableContainer
						.getSelectionElement()).getCodigo();
				final Layouts layout = ColibriDatabase.getManager()
						.loadLayouts(codigo);
				layout.setLayout(TableLayoutArray.valueOf(text));
				ColibriDatabase.getManager().storeLayouts(layout);
			}
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	final CommandAction exportarRegistoAction = new CommandAction(
			TABLES.layouts, Utilizadores.COMMANDS.ExportarRegisto) {
		@Override
		public void run() {
			final Layouts layout = ColibriDatabase.getManager()
					.loadLayouts(
							((Layouts) tableContainer.getSelectionElement())
									.getCodigo());
			// Nothing is written when the layout converts to empty text; otherwise the suggested
			// file name is derived from the record's description.
			final String text = layout.getLayoutArray().toText();
			if (!text.isEmpty()) {
				new FileExport(getShell(),
						new String[] { Colibri.FILES.LAYOUTS.parameters.wildcards })
						.writeText(
								text,
								Colibri.FILES.LAYOUTS.getParameters(
										layout.getDescricao()).filename,
								CustomFile.UTF8_CHARSET);
			}
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	final CommandAction pesquisarRegistoAction = new CommandAction(
			TABLES.layouts, Utilizadores.COMMANDS.PesquisarRegisto) {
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
			TABLES.layouts, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	public LayoutsPreference() {
		super(LABELS.layouts.toString());

		// The first five actions become toolbar items. Search and refresh are only added to the
		// action list and appear as buttons in the lower bar instead.
		getActions()
				.addToolItem(novoRegistoAction)
				.addToolItem(anularRegistoAction)
				.addToolItem(duplicarRegistoAction)
				.addToolItem(importarRegistoAction)
				.addToolItem(exportarRegistoAction).add(pesquisarRegistoAction)
				.add(actualizarRegistoAction);
	}

	/**
	 * Order matters: createLowerToolBar attaches the search widgets to the container and
	 * registerValidator reads its viewer, so createTableContainer must run before both.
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
		// After the default handling, focus moves to the search text so typing starts a search.
		text_pesquisar.setFocus();
	}

	private void createTableContainer(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		final GridData gridData = new GridData(GridData.FILL, GridData.FILL,
				true, true);
		// A height hint of 0 keeps the table's preferred height from enlarging the page, and the
		// grab flags then let it fill whatever vertical space remains.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		final Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION
				| SWT.BORDER);

		// The column layout for the layouts table is built from the database's field definitions,
		// and the label provider reads every cell through it.
		final SWTTableLayout tableLayout = new SWTTableLayout(table,
				TABLES.layouts, ColibriDatabase.getManager().getCampos());

		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new LayoutsLabelProvider(tableLayout));

		tableContainer = new LayoutsContainer(tableViewer, tableLayout,
				getShell());
	}

	private void createLowerToolBar(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));

		final ColibriButton button_pesquisar = new ColibriButton(composite,
				pesquisarRegistoAction);

		new ColibriButton(composite, actualizarRegistoAction);

		// Connects the search combo, text and button to the container before resetting it, so the
		// search controls are in place for the first load.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	private void registerValidator() {
		final LayoutsValidator v = new LayoutsValidator(tableContainer, this);
		register(TABLES.layouts.name(), v);
	}
}
