/*
 * Builds the preference page for the retencoes table. It has a tool bar with new, cancel and
 * duplicate actions, the table itself, and a lower bar with a search combo, search text, and
 * search and refresh buttons. Each action forwards to the RetencoesContainer, which owns the table
 * and opens the edit shell. A RetencoesValidator, registered under the retencoes table name,
 * disables actions based on the current selection. All five actions return true from isValid, so
 * any disabling comes from that validator.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes;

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

public class RetencoesPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;
	private Text text_pesquisar;	
	/**
	 * Created in createTableContainer. Every action, the lower bar and the validator dereference
	 * it, so it must exist before any of them is used.
	 */
	private RetencoesContainer tableContainer;
	
	/* ------------------------------------ TOOL BAR ----------------------------------- */ 
	
	final CommandAction novoRegistoAction = new CommandAction(TABLES.retencoes, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			tableContainer.createObject();
		}
		@Override
		public boolean isValid() {
			return true;
		}
	};  
	
	final CommandAction anularRegistoAction = new CommandAction(TABLES.retencoes, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			// Any messages returned by the delete are shown through ErrorDialog. The confirmation
			// question is kept separately in canRun.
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
	
	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.retencoes, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			tableContainer.copyObject();
		}
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	/* ---------------------------------- LOWER BAR ----------------------------- */
	
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.retencoes, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}
		@Override
		public boolean isValid() {
			return true;
		}
	};	
	
	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.retencoes, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			tableContainer.resetTable();
		}
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	/* --------------------------------------- WIDGET CONTENTS ---------------------------------- */
		
	public RetencoesPreference() {
		super(LABELS.retencoes.toString());
		
		// The first three become tool bar items. The last two are only added here; the lower bar
		// builds its buttons from them.
		getActions()
			.addToolItem(novoRegistoAction)
			.addToolItem(anularRegistoAction)
			.addToolItem(duplicarRegistoAction)
			.add(pesquisarRegistoAction)
			.add(actualizarRegistoAction)
			; 
	}		
	
	public Control createContents(Composite parent) { 
				
		// Order matters. The table container must exist before the lower bar, which attaches the
		// search widgets to it and resets it. It must also exist before the validator, whose
		// constructor reads its viewer.
		createToolBar(parent);
		
		createTableContainer(parent);
		
		createLowerToolBar(parent);
		
		registerValidator();
		
		return null;
	}
	
	@Override 
	public void setFocus() {
		super.setFocus();
		// text_pesquisar is created in createLowerToolBar, so this relies on createContents having
		// already run.
		text_pesquisar.setFocus();	
	}

	private void createTableContainer(Composite parent) {		
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A height hint of 0 keeps the table's rows from enlarging the page's preferred height.
		// The grab flags still let the composite fill the spare space.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);		

		Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER); 
		// The column layout is built from TABLES.retencoes and the manager's getCampos list. The
		// same layout feeds both the label provider and the container.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.retencoes, ColibriDatabase.getManager().getCampos());	
						
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new RetencoesLabelProvider(tableLayout));						
		tableContainer = new RetencoesContainer(tableViewer, tableLayout, getShell());
	}
	
	private void createLowerToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);		
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		// Up to 20 search choices show in the drop-down before it scrolls.
		combo_pesquisar.setVisibleItemCount(20);
			
		text_pesquisar = new Text(composite, SWT.BORDER);		
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));
		
		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
		
		// Hands the combo, the text and the search button to the container before the first reset
		// below.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0); // by default reset table from first column
	}
	
	private void registerValidator() {		
		RetencoesValidator validator = new RetencoesValidator(tableContainer, this);
		// The validator reads the selection from tableContainer and toggles this page's actions.
		register(TABLES.retencoes.name(), validator); 
	}
}
