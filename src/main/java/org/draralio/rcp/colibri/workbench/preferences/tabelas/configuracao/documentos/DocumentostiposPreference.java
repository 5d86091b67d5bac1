/*
 * Preference page that lists document types and drives them through five command actions that
 * delegate to DocumentostiposContainer. createContents builds the top toolbar, the table, the
 * search bar and the validator in that order. The order matters: createLowerToolBar calls atach
 * and reset on the container that createTableContainer assigns, and the validator is built from
 * that same container. Removal first asks for confirmation through canRun, and every result list
 * from the container is passed to ErrorDialog.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos;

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

public class DocumentostiposPreference extends ColibriPreferencePage {

	private Combo combo_pesquisar;	
	private Text text_pesquisar;
	private DocumentostiposContainer tableContainer;
	

	public DocumentostiposPreference(){
		super(LABELS.documentostipos.toString());
		// New, remove and duplicate are added with addToolItem. Search and refresh are added with
		// add, and createLowerToolBar gives them buttons next to the search field.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}
	
	
	/**
	 * Each later step uses fields set by the earlier ones, so these calls cannot be reordered.
	 */
	public Control createContents(Composite parent) {
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		return null;
	}
	
	
	@Override
	public void setFocus() {
		super.setFocus();
		// text_pesquisar exists only after createLowerToolBar, so this assumes createContents has
		// already run.
		text_pesquisar.setFocus();
	}
	

	final CommandAction novoRegistoAction = new CommandAction(TABLES.documentostipos, Utilizadores.COMMANDS.NovoRegisto) {
		@Override public void run() {
			tableContainer.createObject();
		}
		@Override public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction anularRegistoAction = new CommandAction(TABLES.documentostipos, Utilizadores.COMMANDS.AnularRegisto) {
		@Override public void run() {
			ErrorDialog.open(tableContainer.removeObject());
		}
		// Returns the answer of the confirmation dialog, so a negative answer comes back as false.
		@Override public boolean canRun() {			
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}
		@Override public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.documentostipos, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override public void run() {
			tableContainer.copyObject();
		}
		@Override public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.documentostipos, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override public void run() {
			tableContainer.executeFastSearch();
		}
		@Override public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.documentostipos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override public void run() {
			tableContainer.resetTable();
		}
		@Override public boolean isValid() {
			return true;
		}			
	};
	
	
	private void createTableContainer(Composite parent){

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// With grab enabled, a zero height hint keeps the table's preferred height from inflating
		// the page; it fills whatever space the layout leaves.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		// SINGLE selection keeps getSelectionElement down to one row, which remove, copy and edit
		// act on.
		Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.documentostipos, ColibriDatabase.getManager().getCampos());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new DocumentostiposLabelProvider(tableLayout));		
		// The page's shell becomes the parent of every DocumentostiposShell the container opens.
		tableContainer = new DocumentostiposContainer(tableViewer, tableLayout, getShell());
	}
	
	
	private void createLowerToolBar(Composite parent){
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));

		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);

		// reset is called only after atach, so the combo, text and button are wired to the
		// container before it runs.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}
	
	
	private void registerValidator(){
		DocumentostiposValidator validator = new DocumentostiposValidator(tableContainer, this);
		register(TABLES.documentostipos.name(), validator);
	}

}
