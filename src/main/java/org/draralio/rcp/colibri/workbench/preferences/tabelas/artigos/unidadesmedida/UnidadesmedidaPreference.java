/*
 * Preference page listing units of measure: it builds the toolbar, a single-selection table run by
 * UnidadesmedidaContainer and a lower search bar, then registers a validator that enables and
 * disables the actions. The five CommandAction fields are the page's commands; the constructor
 * adds them to the action list, and the validator reaches two of them directly. createContents
 * must create the container before the lower toolbar attaches the search widgets to it and before
 * the validator is built on it.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida;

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

public class UnidadesmedidaPreference extends ColibriPreferencePage {

private Combo combo_pesquisar;
private Text text_pesquisar;
private UnidadesmedidaContainer tableContainer;

	public UnidadesmedidaPreference() {
		super(LABELS.unidadesmedida.toString());
		// The action fields are initialised after the superclass constructor returns and before
		// this body runs, so all five are non-null here; three become tool items and two are only
		// added.
		getActions()
			.addToolItem(novoRegistoAction)
			.addToolItem(anularRegistoAction)
			.addToolItem(duplicarRegistoAction)
			.add(pesquisarRegistoAction)
			.add(actualizarRegistoAction);
	}

	public Control createContents(Composite parent) {
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		return null;
	}

	@Override public void setFocus() {
		super.setFocus();
		// text_pesquisar is created in createLowerToolBar, so this needs createContents to have
		// run first.
		text_pesquisar.setFocus();
	}

	private void createTableContainer(Composite parent) {
		//----------------------------------------------------------------------------------------------------------------------------
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint keeps the table's row count from setting the preferred height; with
		// vertical grab the composite takes whatever height the window leaves.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData); // Redimensionar com a janela
		//----------------------------------------------------------------------------------------------------------------------------
		Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.unidadesmedida, ColibriDatabase.getManager().getCampos());
		//----------------------------------------------------------------------------------------------------------------------------
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new UnidadesmedidaLabelProvider(tableLayout));
		// Later steps in createContents use tableContainer, so this must run before them.
		tableContainer = new UnidadesmedidaContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		//----------------------------------------------------------------------------------------------------------------------------
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		//----------------------------------------------------------------------------------------------------------------------------
		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));
		//----------------------------------------------------------------------------------------------------------------------------
		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
		//----------------------------------------------------------------------------------------------------------------------------
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0); // Força o reset da tabela
	}

	private void registerValidator() {
		UnidadesmedidaValidator validator = new UnidadesmedidaValidator(tableContainer, this);
		// Registered under the table's enum name.
		register(TABLES.unidadesmedida.name(), validator);
	}

//===================================================================================================
//  ACTION COMMANDS
//===================================================================================================

	final CommandAction novoRegistoAction = new CommandAction(TABLES.unidadesmedida, Utilizadores.COMMANDS.NovoRegisto) {
		// isValid returns true for every action on this page; selection-dependent disabling is
		// done by UnidadesmedidaValidator instead.
		@Override public void run() {tableContainer.createObject();}
		@Override public boolean isValid() {return true;}
	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.unidadesmedida, Utilizadores.COMMANDS.AnularRegisto) {
		// canRun returns the answer to the LABELS.pergunta_registo_anular question.
		@Override public boolean canRun() {return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());}
		// The messages from the delete, passed back through updateTable, are given to ErrorDialog.
		@Override public void run() {ErrorDialog.open(tableContainer.removeObject());}
		@Override public boolean isValid() {return true;}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.unidadesmedida, Utilizadores.COMMANDS.DuplicarRegisto) {
		// Works on the selected row; the validator disables this action when none is selected.
		@Override public void run() {tableContainer.copyObject();}
		@Override public boolean isValid() {return true;}
	};
    
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.unidadesmedida, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override public void run() {tableContainer.executeFastSearch();}
		@Override public boolean isValid() {return true;}
	};
    
	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.unidadesmedida, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override public void run() {tableContainer.resetTable();}
		@Override public boolean isValid() {return true;}
	};
    
}
