/*
 * Preference page that lists entity types in a table, with a toolbar above and a search bar below.
 * createContents builds the toolbar, the table container, the lower search bar and the validator,
 * in that order. The order matters: the search bar attaches its widgets to tableContainer, and the
 * validator needs that container too. Each action delegates its work to tableContainer.
 * EntidadestiposValidator later disables the delete and duplicate actions based on the current
 * selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades;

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

public class EntidadestiposPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;

	/**
	 * Assigned in createTableContainer; the search bar, the actions and the validator all go
	 * through it afterwards.
	 */
	private EntidadestiposContainer tableContainer;

	public EntidadestiposPreference() {
		super(LABELS.entidadestipos.toString());
		// The action fields below are instance initializers, so they are already built when this
		// constructor body runs. Three are added as tool items and two with a plain add.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).add(pesquisarRegistoAction)
			.add(actualizarRegistoAction);
	}

	public Control createContents(final Composite parent) {
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// text_pesquisar is created in createLowerToolBar, so this depends on createContents
		// having run.
		text_pesquisar.setFocus();
	}

	private void createTableContainer(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A height hint of 0 combined with vertical grab keeps the table from requesting height
		// for its rows. It fills the space that is left instead of stretching the page.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);
		// SINGLE selection matches the container's use of a single selected element.
		final Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		// Column definitions come from the entidadestipos table mapping and the field list loaded
		// by the database manager.
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.entidadestipos, ColibriDatabase.getManager().getCampos());
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new EntidadestiposLabelProvider(tableLayout));
		// The page's shell becomes the parent of the edit dialogs that the container opens.
		tableContainer = new EntidadestiposContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		// Width 150; -1 is SWT.DEFAULT, so the height stays natural.
		text_pesquisar.setLayoutData(new RowData(150, -1));

		final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);

		// Links the search combo, text and button to the container, which drives fast search from
		// them; the container is then reset with 0.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	private void registerValidator() {
		final EntidadestiposValidator validator = new EntidadestiposValidator(tableContainer, this);
		// Keyed by the table name, registering the validator with the page.
		register(TABLES.entidadestipos.name(), validator);
	}

	/**
	 * Each action reports isValid true; enabling and disabling is left to EntidadestiposValidator,
	 * which reaches these package-visible fields directly.
	 */
	final CommandAction novoRegistoAction = new CommandAction(TABLES.entidadestipos, Utilizadores.COMMANDS.NovoRegisto) {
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
	 * canRun asks a yes/no question and returns the answer as this action's gate.
	 */
	final CommandAction anularRegistoAction = new CommandAction(TABLES.entidadestipos, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			// ErrorDialog receives the message list returned by removeObject, which is empty when
			// the delete succeeded.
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

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.entidadestipos, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.entidadestipos, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.entidadestipos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			// Reloads the table rows.
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

}
