/*
 * Shows the templates table as a preference page, with toolbar actions to add, remove, duplicate,
 * import, export, edit designs and edit filters, plus a search bar. createContents builds the
 * toolbar, the table and its TemplatesContainer, then the search widgets and a TemplatesValidator
 * that turns actions on or off. Every action works through the container, which only
 * createContents assigns. Data changes go to the database manager, and their errors are shown with
 * ErrorDialog.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates;

import java.io.File;
import java.util.List;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.dma.eclipse.swt.dialogs.file.FolderDialog;
import org.dma.java.io.Folder;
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
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.birt.workbench.BIRTDeploy;
import org.draralio.rcp.colibri.workbench.shells.filters.FilterShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.xml.beans.licencas.LICENCAS;

public class TemplatesPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;
	private TemplatesContainer tableContainer;

	public TemplatesPreference() {

		super(LABELS.templates.toString());
		// The action fields have initializers, which Java runs before this constructor body, so
		// they are already set here. Tool items appear in this order; search and refresh are added
		// with add instead of addToolItem.
		getActions().addToolItem(novoRegistoAction)
				.addToolItem(anularRegistoAction)
				.addToolItem(duplicarRegistoAction)
				.addToolItem(importarRegistoAction)
				.addToolItem(exportarRegistoAction)
				.addToolItem(editarTemplateAction)
				.addToolItem(editarFiltroAction)
				.add(pesquisarRegistoAction)
				.add(actualizarRegistoAction);
	}

	final CommandAction novoRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun() {
			// The removal runs only when the user confirms this question.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction importarRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.ImportarRegisto) {
		@Override
		public void run() {

			final List<Templates> col = tableContainer.getSelectionList();

			// With one selected template, the import reads a single design file; any other count
			// picks a folder and imports every selected template from it. The validator disables
			// this action on an empty selection, so the else branch serves two or more.
			if (col.size() == 1) {

				final File designFile = new FileImport(getShell(), new String[] { Colibri.FILES.TEMPLATES.parameters.wildcards }).filePicker();

				// A cancelled picker returns null and no job is scheduled.
				if (designFile != null) {
					new TemplatesJob().importFrom(designFile, col.get(0)).schedule();
				}

			} else {

				final Folder folder = new FolderDialog(getShell(), new String[0]).folderPicker();

				if (folder != null) {
					new TemplatesJob().importFrom(folder, col).schedule();
				}
			}
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction exportarRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.ExportarRegisto) {
		@Override
		public void run() {

			final Folder folder = new FolderDialog(getShell(), new String[0]).folderPicker();

			if (folder != null) {

				new TemplatesJob().exportTo(folder, tableContainer.getSelectionList()).schedule();
			}
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction editarTemplateAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.EditarTemplate) {
		@Override
		public void run() {
			final BIRTDeploy deploy = new BIRTDeploy(getShell());
			final List<Templates> col = tableContainer.getSelectionList();
			deploy.open(col);
			// Disposed right after the open call.
			deploy.dispose();
		}

		@Override
		public boolean isValid() {
			// Offered only when the licence includes the BIRT module.
			return ColibriDatabase.getManager().getLicenca().hasModulo(new LICENCAS.MODULOS[] { LICENCAS.MODULOS.BIRT });
		}
	};

	final CommandAction editarFiltroAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.EditarFiltro) {
		@Override
		public void run() {

			final String codigo = ((Templates)tableContainer.getSelectionElement()).getCodigo();
			// Loaded with the two-argument overload, and this same object is what done later
			// updates and stores.
			final Templates template = ColibriDatabase.getManager().loadTemplates(codigo, false);

			new FilterShell(getShell(), template) {
				@Override
				public void done(FilterMap filterMap) {
					// Stores the new filter, shows any resulting errors, then resets the table so
					// it reflects the stored record.
					template.setFiltro(filterMap);
					ErrorDialog.open(ColibriDatabase.getManager().storeTemplates(template));
					tableContainer.resetTable();
				}
			}.open();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	public Control createContents(Composite parent) {
		// Order matters: createLowerToolBar and registerValidator both use tableContainer, which
		// createTableContainer assigns.
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// The search text is created in createContents, so this relies on that having run.
		text_pesquisar.setFocus();
	}

	private void createTableContainer(Composite parent) {

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint with vertical grab lets the table fill whatever space the page has,
		// instead of asking for room for all its rows.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		// MULTI allows several rows to be selected, which the import, export and design-editing
		// actions take as a list.
		final Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.templates, ColibriDatabase.getManager().getCampos());

		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new TemplatesLabelProvider(tableLayout));

		tableContainer = new TemplatesContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(Composite parent) {

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		// Shows up to 20 entries before the list scrolls.
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		// 150 pixels wide; -1 keeps the default height.
		text_pesquisar.setLayoutData(new RowData(150, -1));

		final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);

		// The search widgets are attached before reset(0) is called on the container.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	private void registerValidator() {

		final TemplatesValidator validator = new TemplatesValidator(tableContainer, this);
		// Registered under the templates table name.
		register(TABLES.templates.name(), validator);
	}
}
