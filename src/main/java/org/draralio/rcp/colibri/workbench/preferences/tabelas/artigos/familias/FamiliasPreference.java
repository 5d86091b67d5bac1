/*
 * Builds a preference page listing the families of one table number: a toolbar of commands, a
 * table backed by FamiliasContainer and a lower bar for quick search. Each CommandAction delegates
 * to the container. New and duplicate open FamiliasShell, anular asks a question and then deletes,
 * and pesquisar and actualizar search or reset the table. createContents must run before any
 * action fires or setFocus is called, because tableContainer and text_pesquisar are set only
 * there. FamiliasValidator, registered last, disables anular and duplicar when no row is selected,
 * and also disables anular when the row cannot be removed.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias;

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

public class FamiliasPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;

	private final Integer tabela;
	private FamiliasContainer tableContainer;

	public FamiliasPreference(Integer tabela) {
		super(LABELS.familias.toString());
		this.tabela = tabela;

		// Field initializers run before this constructor body, so the actions already exist here.
		// The first three become tool items, while pesquisar and actualizar are added with add and
		// also get buttons in the lower bar.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	final CommandAction novoRegistoAction = new CommandAction(TABLES.familias, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			// Every action reports itself valid; disabling is left to
			// FamiliasValidator.validateButtons.
			return true;
		}
	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.familias, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun() {
			// Removal is gated on the answer to the confirmation question returned here.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.familias, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.familias, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.familias, Utilizadores.COMMANDS.ActualizarRegisto) {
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

		createToolBar(parent);

		createTableContainer(parent);

		createLowerToolBar(parent);

		registerValidator();

		// Returns null instead of a control, because all widgets are added straight to parent.
		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		// text_pesquisar is set only in createLowerToolBar, so focusing needs createContents to
		// have run.
		text_pesquisar.setFocus();
	}

	/******************************************************************************
	 * 
	 * TABLE ACTION
	 * 
	 ******************************************************************************/
	private void createTableContainer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint combined with vertical grab lets the table take the remaining space
		// instead of sizing itself to its rows.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		// SWT.SINGLE allows only one selected row, which matches the single element the
		// container's getSelectionElement returns.
		Table table = new Table(composite, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);

		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.familias, ColibriDatabase.getManager().getCampos());

		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new FamiliasLabelProvider(tableLayout));
		// The container must exist before createLowerToolBar, which attaches the search widgets to
		// it and resets it, and before registerValidator.
		tableContainer = new FamiliasContainer(tableViewer, tableLayout, getShell(), tabela);

	}

	private void createLowerToolBar(Composite parent) {

		// Componente das acçoes (Botões)
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));

		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);

		// Links the combo, text and search button to the container; reset runs only after they are
		// linked.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	private void registerValidator() {
		FamiliasValidator validator = new FamiliasValidator(tableContainer, this);
		// Registered under the families table's enum name.
		register(TABLES.familias.name(), validator);
	}

}
