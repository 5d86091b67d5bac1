/*
 * Preference page that lists countries in a searchable table, with actions to create, remove,
 * duplicate, search and refresh. createContents builds the top toolbar, then the table container,
 * then the lower search bar, then the validator. This order matters because the search bar
 * attaches to the container and the validator needs it. Each action delegates to the container,
 * and removal asks for confirmation first. PaisesValidator disables remove and duplicate when no
 * row is selected.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.StringUtils;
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

public class PaisesPreference extends ColibriPreferencePage {

	// Widgets
	private Combo combo_pesquisar;
	private Text text_pesquisar;

	// Table Container
	private PaisesContainer tableContainer;

	// Constructor
	public PaisesPreference() {

		// The title is the country label followed by "ISO 3166-1" wrapped in the given '(' and ')'
		// characters.
		super(LABELS.paises + " " + StringUtils.quote("ISO 3166-1", new char[]{'(', ')'}));

		// register toolitems
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction)
		        .add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	// Actions
	final CommandAction novoRegistoAction = new CommandAction(TABLES.paises, Utilizadores.COMMANDS.NovoRegisto) {

		public void run() {

			tableContainer.createObject();
		}

		public boolean isValid() {

			return true;
		}
	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.paises, Utilizadores.COMMANDS.AnularRegisto) {

		public void run() {

			// Any messages from the removal are shown in the error dialog.
			ErrorDialog.open(tableContainer.removeObject());
		}

		// Removal is gated by a confirmation question, and canRun returns its answer.
		public boolean canRun() {

			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		public boolean isValid() {

			return true;
		}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.paises, Utilizadores.COMMANDS.DuplicarRegisto) {

		public void run() {

			tableContainer.copyObject();
		}

		public boolean isValid() {

			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.paises, Utilizadores.COMMANDS.PesquisarRegisto) {

		public void run() {

			tableContainer.executeFastSearch();
		}

		public boolean isValid() {

			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.paises, Utilizadores.COMMANDS.ActualizarRegisto) {

		public void run() {

			tableContainer.resetTable();
		}

		public boolean isValid() {

			return true;
		}
	};

	public Control createContents(Composite parent) {

		// Toolbar
		createToolBar(parent);

		// Table Container
		createTableContainer(parent);

		// Lower Toolbar
		createLowerToolBar(parent);

		// validação
		registerValidator();

		// The controls are added straight into parent, and the method returns null instead of a
		// wrapping control.
		return null;
	}

	@Override
	public void setFocus() {

		super.setFocus();

		// Focus ends on the search text after the base class's focus handling. The field exists
		// only after createContents has run.
		text_pesquisar.setFocus();
	}

	private void createTableContainer(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint, combined with fill and vertical grab, lets the table take the
		// leftover space instead of sizing the page to its rows.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		// Single selection matches the container's single getSelectionElement.
		Table table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.paises, ColibriDatabase.getManager().getCampos());

		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new PaisesLabelProvider(tableLayout));

		// The page's shell becomes the parent of the dialogs the container opens.
		tableContainer = new PaisesContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));

		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);

		new ColibriButton(composite, actualizarRegistoAction);

		// attach to container
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);

		tableContainer.reset(0);
	}

	private void registerValidator() {

		PaisesValidator validator = new PaisesValidator(tableContainer, this);

		// The validator is keyed by the table's enum name.
		register(TABLES.paises.name(), validator);
	}
}
