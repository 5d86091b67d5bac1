/*
 * Builds the fields preference page: a toolbar of record actions, a single-selection table filled
 * through CamposContainer, and a lower bar with a field chooser, search text and search and
 * refresh buttons. The actions call into the container, which opens the edit shell or runs
 * searches, and CamposValidator adjusts them after each validation. The actions use
 * tableContainer, which is assigned only in createContents, so none of them may run before that
 * method. setFocus has the same need for text_pesquisar.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos;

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

public class CamposPreference extends ColibriPreferencePage {

	// Main Components

	private CamposContainer tableContainer;

	// Restantes Widgets

	private Combo combo_pesquisar;

	private Text text_pesquisar;

	// Constructor

	public CamposPreference() {

		super(LABELS.campos.toString());

		// The action fields are already set here, because Java runs field initializers right after
		// the super call and before the rest of the constructor body.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).add(pesquisarRegistoAction).add(actualizarRegistoAction);

	}

	// Actions

	final CommandAction novoRegistoAction = new CommandAction(TABLES.campos, Utilizadores.COMMANDS.NovoRegisto) {

		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return false;
		}

	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.campos, Utilizadores.COMMANDS.AnularRegisto) {

		@Override
		public void run() {
			// Removes the selected record and shows whatever messages the removal returned.
			ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun() {
			// Returns the user's answer to a confirmation question about removing the record.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			return false;
		}

	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.campos, Utilizadores.COMMANDS.DuplicarRegisto) {

		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return false;
		}

	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.campos, Utilizadores.COMMANDS.PesquisarRegisto) {

		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}

	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.campos, Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}

	};

	// Methods

	@Override
	public Control createContents(Composite parent) {

		createToolBar(parent);

		// The container must exist before the lower bar, which attaches its search widgets to it,
		// and before the validator, which reads its viewer.
		createTableContainer(parent);
		createLowerToolBar(parent);

		registerValidator();

		return null;

	}

	@Override
	public void setFocus() {

		super.setFocus();

		text_pesquisar.setFocus();

	}

	private void createTableContainer(Composite parent) {

		// Table Composite

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());

		// Fill and grab in both directions with a zero height hint, so the table takes the space
		// left over instead of sizing the page to its rows.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		// Table

		Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);

		// TableLayout

		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.campos, ColibriDatabase.getManager().getCampos());

		// TableViewer

		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new CamposLabelProvider(tableLayout));

		// TableContainer

		tableContainer = new CamposContainer(tableViewer, tableLayout, getShell());

	}

	private void createLowerToolBar(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));

		final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);

		// The chooser, text and search button go to the container for its fast search, and reset
		// runs only after they are attached.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);

	}

	private void registerValidator() {

		CamposValidator validator = new CamposValidator(tableContainer, this);
		register(TABLES.campos.name(), validator);

	}

}
