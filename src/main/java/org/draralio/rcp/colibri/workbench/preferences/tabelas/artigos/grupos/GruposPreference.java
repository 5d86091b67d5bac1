/*
 * Preference page that shows the Grupos of one tabela in a table, with a search bar and actions
 * for new, remove, duplicate, search and refresh. Table work goes to a GruposContainer. A
 * GruposValidator, registered under the grupos table name, enables and disables the actions from
 * the current selection. The actions are package-visible fields so that the validator can disable
 * them.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos;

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

public class GruposPreference extends ColibriPreferencePage {

	private GruposContainer tableContainer;

	
	
	private Combo combo_pesquisar;

	private Text text_pesquisar;

	private final Integer tabela;
	
	public GruposPreference(final Integer tabela) {
		super(LABELS.grupos.toString());
		this.tabela = tabela;
		
		// Instance field initialisers run before this constructor body, so the action fields are
		// already set here. New, remove and duplicate go on the tool bar. Search and refresh are
		// added with add and get their buttons in createLowerToolBar.
		getActions()
			.addToolItem(novoRegistoAction)
			.addToolItem(anularRegistoAction)
			.addToolItem(duplicarRegistoAction)
			.add(pesquisarRegistoAction)
			.add(actualizarRegistoAction);
	}
	
	@Override
	public Control createContents(Composite parent) {
		createToolBar(parent);
		// The table container must exist before the lower tool bar, which hands its search widgets
		// to it, and before the validator, which reads its viewer.
		createTableContainer(parent);
		createLowerToolBar(parent);
		
		registerValidator();
		return null;
	}

	@Override
	public void setFocus() {
		super.setFocus();
		/*
		 * Foco permanece na caixa de texto da pesquisa
		 */
		text_pesquisar.setFocus();
	}
	
	private void createTableContainer(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		/*
		 * Altura inicial nula; a tabela ocupa o espaço disponível
		 */
		gridData.heightHint = 0;		
		composite.setLayoutData(gridData);

		// SINGLE allows one selected row, which is the single element that the container's remove,
		// copy and edit read.
		final Table table = new Table (composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.grupos, ColibriDatabase.getManager().getCampos());
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new GruposLabelProvider(tableLayout));

		// getShell() becomes the parent of every GruposShell dialog the container opens.
		tableContainer = new GruposContainer(tableViewer, tableLayout, getShell(), tabela);
	}

	
	private void createLowerToolBar(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		
		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));
		
		final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
		
		// Hands the field combo, search text and search button to the container. The search action
		// later calls executeFastSearch on it.
		tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);		
		tableContainer.reset(0);
	}

	
	private void registerValidator() {
		// The validator takes this page so it can reach the action fields and disable them by
		// selection.
		final GruposValidator validator = new GruposValidator(tableContainer, this);		
		register(TABLES.grupos.name(), validator);
	}
	
	/*
	 * Actions
	 */

	final CommandAction novoRegistoAction = new CommandAction(TABLES.grupos, Utilizadores.COMMANDS.NovoRegisto) {

		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction anularRegistoAction = new CommandAction(TABLES.grupos, Utilizadores.COMMANDS.AnularRegisto) {

		@Override
		public void run() {
			// Shows any messages returned by the removal in an error dialog.
			ErrorDialog.open(tableContainer.removeObject());
		}
		
		@Override
		public boolean canRun() {
			// Asks the user to confirm the removal and returns the answer as whether the action
			// may run.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.grupos, Utilizadores.COMMANDS.DuplicarRegisto) {

		@Override
		public void run() {
			// Opens an editor on a copy of the selected record. The validator disables this action
			// when nothing is selected.
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.grupos, Utilizadores.COMMANDS.PesquisarRegisto) {

		@Override
		public void run() {
			// Searches with the combo field and text that were attached in createLowerToolBar.
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.grupos, Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			// Reloads the table through the container, so records stored from a dialog appear in
			// the list.
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

}
