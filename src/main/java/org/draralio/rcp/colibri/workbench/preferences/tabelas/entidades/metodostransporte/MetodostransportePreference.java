/*
 * Shows a preference page that lists transport methods in a table with a search bar below. It
 * wires new, remove, duplicate, search and refresh commands to the container that owns the table
 * data. createContents builds the top toolbar, then the table and its container, then the search
 * bar, and finally the validator. This order is needed because the search bar attaches its widgets
 * to the container and the validator reads the container's viewer, so both need the container to
 * exist first.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.eclipse.swt.SWT;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class MetodostransportePreference extends ColibriPreferencePage {

	private org.eclipse.swt.widgets.Combo combo_pesquisar;

	private org.eclipse.swt.widgets.Text text_pesquisar;

	private MetodostransporteContainer tableContainer;

	/**
	 * Creating needs no selection, so the command is always valid; the container opens the dialog
	 * on a blank record.
	 */
	final CommandAction novoRegistoAction = new CommandAction(
			TABLES.metodostransporte, Utilizadores.COMMANDS.NovoRegisto) {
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
	 * canRun returns the answer to a confirmation question. run deletes the selected record and
	 * passes the resulting messages to the error dialog. The validator disables this command when
	 * there is no selection or the selected record cannot be removed.
	 */
	final CommandAction anularRegistoAction = new CommandAction(
			TABLES.metodostransporte, Utilizadores.COMMANDS.AnularRegisto) {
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

	/**
	 * Duplicates the selected record into the dialog; the validator disables it when nothing is
	 * selected.
	 */
	final CommandAction duplicarRegistoAction = new CommandAction(
			TABLES.metodostransporte, Utilizadores.COMMANDS.DuplicarRegisto) {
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
	 * Runs the container's quick search, using the search controls attached to it in
	 * createLowerToolBar.
	 */
	final CommandAction pesquisarRegistoAction = new CommandAction(
			TABLES.metodostransporte, Utilizadores.COMMANDS.PesquisarRegisto) {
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
			TABLES.metodostransporte, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	public MetodostransportePreference() {
		super(LABELS.metodostransporte.toString());
		// The first three commands are added as toolbar items. Search and refresh are added with
		// add, and each gets its own button in the search bar.
		getActions().addToolItem(novoRegistoAction)
				.addToolItem(anularRegistoAction)
				.addToolItem(duplicarRegistoAction)
				.add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	/*
	 * Content
	 */

	public org.eclipse.swt.widgets.Control createContents(
			org.eclipse.swt.widgets.Composite parent) {
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		// Returns null instead of a control; the page's widgets are all children of the parent
		// composite.
		return null;
	}

	/*
	 * StartFocus
	 */

	@Override
	public void setFocus() {
		super.setFocus();
		// text_pesquisar exists only after createContents, so focus must not be requested before
		// the page content is built.
		text_pesquisar.setFocus();
	}

	/*
	 * Table Container
	 */

	private void createTableContainer(org.eclipse.swt.widgets.Composite parent) {
		org.eclipse.swt.widgets.Composite composite = new org.eclipse.swt.widgets.Composite(parent, SWT.NONE);
		composite.setLayout(new org.eclipse.swt.layout.FillLayout());
		org.eclipse.swt.layout.GridData gridData = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true);
		// With a zero height hint and vertical grab, the table asks for no height of its own and
		// takes the vertical space the grid leaves.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		/*
		 * cria o container da TABELA
		 */
		org.eclipse.swt.widgets.Table table = new org.eclipse.swt.widgets.Table(composite, SWT.BORDER | SWT.SINGLE
				| SWT.FULL_SELECTION);
		// Columns come from the field definitions the database manager holds for this table.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.metodostransporte,
				ColibriDatabase.getManager().getCampos());
		org.eclipse.jface.viewers.TableViewer tableViewer = new org.eclipse.jface.viewers.TableViewer(table);
		tableViewer.setLabelProvider(new MetodostransporteLabelProvider(tableLayout));
		/*
		 * cria o container de manipulaçao da TABELA
		 */
		tableContainer = new MetodostransporteContainer(tableViewer, tableLayout,
				getShell());
	}

	/*
	 * PESQUISAR
	 */

	private void createLowerToolBar(org.eclipse.swt.widgets.Composite parent) {

		org.eclipse.swt.widgets.Composite composite = new org.eclipse.swt.widgets.Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new org.eclipse.swt.layout.GridData(SWT.LEFT,
				SWT.CENTER, true, false));

		combo_pesquisar = new org.eclipse.swt.widgets.Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new org.eclipse.swt.widgets.Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new org.eclipse.swt.layout.RowData(150, SWT.DEFAULT));

		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);

		new ColibriButton(composite, actualizarRegistoAction);

		// Attaching the combo, text and button lets the container run searches from them; reset
		// comes after, once these controls are in place.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);

		tableContainer.reset(0);
	}

	/*
	 * Preferences Validator
	 */
	private void registerValidator() {
		MetodostransporteValidator validator = new MetodostransporteValidator(
				tableContainer, this);
		// The validator is registered under the table's enum name.
		register(TABLES.metodostransporte.name(), validator);
	}
}
