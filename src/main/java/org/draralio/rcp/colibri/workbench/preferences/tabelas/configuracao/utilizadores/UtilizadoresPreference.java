/*
 * Builds the users preference page from three parts: a toolbar of actions, a single-selection
 * table driven by UtilizadoresContainer, and a lower search bar. Each action forwards to the
 * container, which opens the editing shell, deletes a record, searches or resets the table.
 * createContents builds the table first because the lower toolbar and the validator both use
 * tableContainer, which stays null until createTableContainer runs. The registered validator then
 * disables actions that need a selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores;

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

public class UtilizadoresPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;
	/**
	 * Set in createTableContainer; every action's run dereferences it, so the actions only work
	 * after createContents.
	 */
	private UtilizadoresContainer tableContainer;
	
	public UtilizadoresPreference() {
		super(LABELS.utilizadores.toString());
		// Java runs field initialisers before the constructor body, so the action fields below are
		// already built here.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}
	
	/****************************************************************************
	 * ACTIONS
	 ****************************************************************************/
	final CommandAction novoRegistoAction = new CommandAction(TABLES.utilizadores, Utilizadores.COMMANDS.NovoRegisto) {

		@Override
		public void run() {
			tableContainer.createObject();
		}
		
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction anularRegistoAction = new CommandAction(TABLES.utilizadores, Utilizadores.COMMANDS.AnularRegisto) {

		@Override
		public void run() {
			// Shows any messages from the delete; the confirmation question is asked in canRun.
			ErrorDialog.open(tableContainer.removeObject());
		}
		
		@Override
		public boolean canRun() {
			// Returns the user's answer to the confirm-removal question.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}
		
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.utilizadores, Utilizadores.COMMANDS.DuplicarRegisto) {

		@Override
		public void run() {
			tableContainer.copyObject();
		}
		
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.utilizadores, Utilizadores.COMMANDS.PesquisarRegisto) {

		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}
		
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.utilizadores, Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			tableContainer.resetTable();
		}
		
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	/****************************************************************************
	 * createContents
	 ****************************************************************************/
	public Control createContents(Composite parent) {

		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		
		// Returns null; the widgets are added directly to parent rather than to a returned
		// control.
		return null;
	}
	
	@Override
	public void setFocus() {
		super.setFocus();
		// After the base focus handling, moves the cursor into the search text box.
		text_pesquisar.setFocus();
	}
	
	private void createTableContainer(final Composite parent) {
		
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// heightHint 0 stops the table's preferred height from growing with its rows, so grabbing
		// fills only the space left over.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);
		
		// SINGLE selection fits getSelectionElement, which yields one element.
		final Table table =  new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.utilizadores, ColibriDatabase.getManager().getCampos());
		
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new UtilizadoresLabelProvider(tableLayout));
		
		// The page's shell becomes the parent of the modal editing window that the container
		// opens.
		tableContainer = new UtilizadoresContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(final Composite parent) {
		
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
				
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		
		text_pesquisar = new Text(composite, SWT.BORDER);
		// 150 pixels wide; -1 keeps the default height.
		text_pesquisar.setLayoutData(new RowData(150, -1));
		
		final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
		
		// Attaches the search combo, text and button to the container so executeFastSearch can
		// read them.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		// Runs only after atach, once the search widgets exist.
		tableContainer.reset(0);
	}
	 
	private void registerValidator() {
		UtilizadoresValidator validator = new UtilizadoresValidator(tableContainer, this);
		// Registered under the table's enum name.
		register(TABLES.utilizadores.name(), validator);
	}
}
