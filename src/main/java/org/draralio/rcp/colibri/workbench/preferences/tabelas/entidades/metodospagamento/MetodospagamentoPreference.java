/*
 * Builds a preference page for payment methods: a toolbar of record actions, a table filled
 * through MetodospagamentoContainer, and a search bar below it. The actions are fields that call
 * into tableContainer, which only createContents assigns, so none may run earlier. Every action's
 * isValid returns true. MetodospagamentoValidator, registered under the table's name, decides
 * enablement. createContents builds the toolbar, the table, the search bar and the validator in an
 * order the later steps depend on.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento;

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

/**
 * Preference page that lists payment methods, with a toolbar for record actions and a search
 * bar below the table.
 */
public class MetodospagamentoPreference extends ColibriPreferencePage
{
	private Combo combo_pesquisar;
	private Text text_pesquisar;
	
	private MetodospagamentoContainer tableContainer;

	// Actions

	final CommandAction novoRegistoAction = new CommandAction(TABLES.metodospagamento, Utilizadores.COMMANDS.NovoRegisto)
	{
		@Override
		public void run()
		{
			// Opens the dialog on a fresh record from getNewObject.
			tableContainer.createObject();
		}

		@Override
		public boolean isValid()
		{
			// Enablement is decided by MetodospagamentoValidator, not here.
			return true;
		}
	};

	final CommandAction anularRegistoAction = new CommandAction(TABLES.metodospagamento, Utilizadores.COMMANDS.AnularRegisto)
	{
		@Override
		public void run()
		{
			// Deletes the selected row and hands any returned messages to ErrorDialog.
			ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun()
		{
			// The user must confirm the removal through this question.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	final CommandAction duplicarRegistoAction = new CommandAction(TABLES.metodospagamento, Utilizadores.COMMANDS.DuplicarRegisto)
	{
		@Override
		public void run()
		{
			// Opens the dialog on a copy of the selected row.
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.metodospagamento, Utilizadores.COMMANDS.PesquisarRegisto)
	{
		@Override
		public void run()
		{
			// Runs the container's fast search over the controls attached in createLowerToolBar.
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.metodospagamento, Utilizadores.COMMANDS.ActualizarRegisto)
	{
		@Override
		public void run()
		{
			// Reloads the table through the container.
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	// Methods

	public MetodospagamentoPreference()
	{
		super(LABELS.metodospagamento.toString());
		
		// Field initializers run after the super call, so every action field is already set when
		// it is chained in here.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction)
				.add(pesquisarRegistoAction).add(actualizarRegistoAction);
	}

	/**
	 * The container must exist before the search bar attaches to it and before the validator reads
	 * its viewer. The method returns null, not a control.
	 */
	public Control createContents(Composite parent)
	{
		createToolBar(parent);
		createTableContainer(parent);
		createLowerToolBar(parent);
		registerValidator();

		return null;
	}

    @Override
    public void setFocus()
    {
    	super.setFocus();

        // This relies on createContents having run, because text_pesquisar is created there.
        text_pesquisar.setFocus();
    }

	private void createTableContainer(Composite parent)
	{
		//Composite	
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// With a height hint of 0 the table asks for no height of its own. The grab flags then
		// give it the space that is left.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

			// Table
			Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);

				// Columns come from the database's field definitions for this table. The label
				// provider reads its text from the same layout.
				SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.metodospagamento, ColibriDatabase.getManager().getCampos());
				
			// TableViewer
			TableViewer tableViewer = new TableViewer(table);
			
				// Provider
				tableViewer.setLabelProvider(new MetodospagamentoLabelProvider(tableLayout));
            
        // TableContainer
        tableContainer = new MetodospagamentoContainer(tableViewer, tableLayout, getShell());
	}

	private void createLowerToolBar(Composite parent)
	{
		//Composite
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

			// Field
			combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
			// The drop-down shows up to 20 entries before scrolling.
			combo_pesquisar.setVisibleItemCount(20);

			// FindField
			text_pesquisar = new Text(composite, SWT.BORDER);
			// 150 pixels wide, with the default height.
			text_pesquisar.setLayoutData(new RowData(150, -1));

			// Button
			ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);

			// Button
			new ColibriButton(composite, actualizarRegistoAction);

		// TableContainer
        tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
		// The reset runs after attach so that it sees the search controls.
		tableContainer.reset(0);
	}

	private void registerValidator()
	{
		// Built from the container, so this must follow createTableContainer.
		MetodospagamentoValidator validator = new MetodospagamentoValidator(tableContainer, this);

		register(TABLES.metodospagamento.name(), validator);
	}
}
