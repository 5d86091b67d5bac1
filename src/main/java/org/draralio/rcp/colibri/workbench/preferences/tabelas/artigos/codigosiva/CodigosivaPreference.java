/*
 * Builds the preference page for Codigosiva records from a toolbar, a single-selection table
 * wrapped by a CodigosivaContainer, and a lower search bar. The search bar holds a field combo, a
 * search text and search and refresh buttons. Five command actions bound to this table route new,
 * remove, duplicate, search and refresh to the container. A CodigosivaValidator registered under
 * the table name adjusts them from the selection. createContents must build the table before the
 * lower bar and the validator, since both use tableContainer.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva;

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

public class CodigosivaPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;
	private CodigosivaContainer tableContainer;

	public CodigosivaPreference() {
		super(LABELS.codigosiva.toString());
		// New, remove and duplicate go on the toolbar. Search and refresh are only added to the
		// action list and reach the user through the buttons built in createLowerToolBar.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction)
				.add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	public Control createContents(Composite parent) {
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		// The controls are created straight into parent, and nothing is returned.
		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		text_pesquisar.setFocus();
	}

	private void createTableContainer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint, with grab on both axes, keeps the table from asking for the height
		// of all its rows, so it takes only the space the layout has left.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.codigosiva, ColibriDatabase.getManager()
				.getCampos());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new CodigosivaLabelProvider(tableLayout));

		// The page's shell becomes the parent of every editor shell the container opens.
		tableContainer = new CodigosivaContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(Composite parent) {
		Composite composite = new Composite(parent, 0);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, -1));
		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
		// The search combo, text and button are attached before reset(0) is called, and
		// tableContainer must already exist here.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	// Add actions ======================================================================================

	final CommandAction novoRegistoAction = new CommandAction(TABLES.codigosiva, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			// Always valid here. CodigosivaValidator disables remove and duplicate when the
			// selection does not allow them.
			return true;
		}
	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.codigosiva, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			// The MessageList returned by the delete is handed to ErrorDialog.open.
			ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun() {
			// Asks the user to confirm before removing, and returns the dialog's answer as
			// canRun's result.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.codigosiva, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.codigosiva, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.codigosiva, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	// Add validator ======================================================================================

	private void registerValidator() {
		// The validator needs the container for the current selection and this page for its
		// actions.
		CodigosivaValidator validator = new CodigosivaValidator(tableContainer, this);
		register(TABLES.codigosiva.name(), validator);
	}

}
