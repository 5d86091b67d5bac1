/*
 * Builds the preferences page for sizes: a toolbar of record actions, a single-selection table and
 * a search bar beneath it. Each action delegates to the TamanhosContainer that createContents
 * creates, so no action may run before the page contents exist. A TamanhosValidator, registered
 * last, enables or disables actions according to the current selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos;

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

public class TamanhosPreference extends ColibriPreferencePage {
	private Combo combo_pesquisar;
	private Text text_pesquisar;
	private TamanhosContainer tableContainer;
	
	/**
	 * The actions are fields built before the container exists; their run bodies read
	 * tableContainer only when invoked.
	 */
	final CommandAction novoRegistoAction = new CommandAction(TABLES.tamanhos, Utilizadores.COMMANDS.NovoRegisto) {
		@Override public void run() { tableContainer.createObject(); }
		@Override public boolean isValid() { return true; }
	};
	
	final CommandAction anularRegistoAction = new CommandAction(TABLES.tamanhos, Utilizadores.COMMANDS.AnularRegisto) {
		@Override public void run() { ErrorDialog.open( tableContainer.removeObject() ); }
		// Asks the user to confirm the removal and returns that answer.
		@Override public boolean canRun() { return QuestionDialog.open( LABELS.pergunta_registo_anular.toString() ); }
		@Override public boolean isValid() { return true; }
	};
	
	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.tamanhos, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override public void run() { tableContainer.copyObject(); }
		@Override public boolean isValid() { return true; }
	};
	
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.tamanhos, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override public void run() { tableContainer.executeFastSearch(); }
		@Override public boolean isValid() { return true; }
	};
	
	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.tamanhos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override public void run() { tableContainer.resetTable(); }
		@Override public boolean isValid() { return true; }
	};
	
	public TamanhosPreference() {
		super(LABELS.tamanhos.toString());
		// The first three become tool items, while search and refresh are only added to the action
		// list; the lower bar later gives those two their buttons.
		getActions()
				    .addToolItem(novoRegistoAction)
				    .addToolItem(anularRegistoAction)
				    .addToolItem(duplicarRegistoAction)
					.add(pesquisarRegistoAction)
					.add(actualizarRegistoAction);
	}

	public Control createContents(Composite parent) {
		// Order matters: the lower bar attaches the search widgets to the container and the
		// validator is built from it, so the table container must exist before both.
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();
		return null;
	}
	
	@Override
	public void setFocus() {
		super.setFocus();
		// text_pesquisar exists only after createContents has run.
		text_pesquisar.setFocus();
	}
	
	private void createTableContainer(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		{
			composite.setLayout(new FillLayout());
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			// A zero height hint keeps the table's own preferred height from sizing the page, so
			// the grabbing fill data alone decides how tall it gets.
			gridData.heightHint = 0;
			composite.setLayoutData( gridData );
		}
		final Table table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.tamanhos, ColibriDatabase.getManager().getCampos());
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new TamanhosLabelProvider(tableLayout));
		// getShell supplies the parent for the edit shells the container opens.
		tableContainer = new TamanhosContainer(tableViewer, tableLayout, getShell());
	}
	
	private void createLowerToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout( LayoutFactory.rowHolder() );
		{
			GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
			composite.setLayoutData( gridData );
		}
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		{
			// Shows up to 20 entries before the list scrolls.
			combo_pesquisar.setVisibleItemCount(20);
		}
		text_pesquisar = new Text(composite, SWT.BORDER);
		{
			RowData rowData = new RowData();
			rowData.width = 150;
			text_pesquisar.setLayoutData( rowData );
		}
		ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
		// Hands the combo, search text and search button to the container, then calls reset with 0
		// to fill the table.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}
	
	private void registerValidator() {
		TamanhosValidator validator = new TamanhosValidator(tableContainer, this);
		register(TABLES.tamanhos.name(), validator);
	}

}
