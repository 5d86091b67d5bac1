/*
 * Builds the logs tab of the user editing shell: a toolbar and a single-selection table of log
 * entries for the shell's user, with actions to delete the selected entry, reload and export. The
 * constructor adds the actions before createContents, then creates the table container, then
 * registers the validator. The validator's constructor needs getTableContainer().getViewer(), so
 * it cannot run earlier. The final reset loads the table, and dispose unregisters before disposing
 * the container.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.logs;

import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Utilizadoreslogs;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.UtilizadoresShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class UtilizadoresTab3 extends ColibriTabItem
{
	/**
	 * Read by UtilizadoresTab3Validator, so it must be set before registerValidator runs.
	 */
	public UtilizadoresTab3Container getTableContainer()
	{
		return tableContainer;
	}

	public UtilizadoresShell getShell()
	{
		return shell;
	}

	private UtilizadoresTab3Container tableContainer;

	private final UtilizadoresShell shell;

	public UtilizadoresTab3(UtilizadoresShell shell)
	{
		super(shell.getTabFolder());

		this.shell = shell;

		getActions().addToolItem(removerLinhaAction)
				.addToolItem(actualizarRegistoAction)
				.addToolItem(exportarRegistoAction)
		;

		// Delete is kept only when the manager's own user, not the one being edited, reports
		// isColibri.
		if (!ColibriDatabase.getManager().getUtilizador().isColibri())
			getActions().remove(removerLinhaAction);

		setText(LABELS.utilizadores_tab_logs.toString());
		setControl(createContents());

		registerCombos();
		registerBindings();
		registerValidator();
		reset();
	}

	@Override
	public void dispose()
	{
		Debug.err("dispose");
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();

		tableContainer.dispose();
	}

	@Override
	public void setFocus()
	{
		tableContainer.setFocus();
	}

	@Override
	public void reset()
	{
		tableContainer.resetTable();
	}

	private Composite createContents()
	{
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());

		createToolBar(composite);
		createTableContainer(composite);

		return composite;
	}

	private void createTableContainer(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A zero height hint with vertical grab lets the table fill the space left by the toolbar
		// instead of asking for room for every row.
		gridData.heightHint = 0;
		composite.setLayoutData(gridData);

		Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// One layout, built from the utilizadoreslogs table and the manager's field list, drives
		// both the label provider and the container, so cells and columns follow the same
		// definition.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.utilizadoreslogs, ColibriDatabase.getManager().getCampos());

		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new UtilizadoresTab3LabelProvider(tableLayout));

		tableContainer = new UtilizadoresTab3Container(tableViewer, tableLayout, this);
	}

	private void registerCombos()
	{
	}

	private void unregisterCombos()
	{
	}

	@Override
	public void registerBindings()
	{
	}

	@Override
	public void unregisterBindings()
	{
	}

	@Override
	public void registerValidator()
	{
		UtilizadoresTab3Validator validator = new UtilizadoresTab3Validator(this);
		shell.register(getText(), validator);
	}

	@Override
	public void unregisterValidator()
	{
	}

	final CommandAction removerLinhaAction = new CommandAction(TABLES.utilizadoreslogs, Utilizadores.COMMANDS.RemoverLinha)
	{
		@Override
		public void run()
		{
			// Relies on a selection; UtilizadoresTab3Validator disables this action when nothing
			// is selected.
			final Utilizadoreslogs log = (Utilizadoreslogs) tableContainer.getSelectionElement();
			ColibriDatabase.getManager().deleteUtilizadoreslogs(log.getKey());

			// Reloads the table so the deleted entry disappears.
			tableContainer.updateTable();
		}

		@Override
		public boolean canRun()
		{
			// Asks for confirmation and returns the user's answer.
			return QuestionDialog.open(LABELS.pergunta_registo_remover.toString());
		}

		@Override
		public boolean isValid()
		{
			// Always valid here; disabling that depends on the selection is done by the tab
			// validator.
			return true;
		}
	};

	final CommandAction actualizarRegistoAction = new CommandAction(TABLES.utilizadoreslogs, Utilizadores.COMMANDS.ActualizarRegisto)
	{
		@Override
		public void run()
		{
			tableContainer.updateTable();
		}

		@Override
		public boolean isValid()
		{
			return true;
		}
	};

	final CommandAction exportarRegistoAction = new CommandAction(TABLES.utilizadoreslogs, Utilizadores.COMMANDS.ExportarRegisto)
	{
		@Override
		public void run()
		{
			tableContainer.removeSelection();
			tableContainer.exportTable();
		}

		@Override
		public boolean isValid()
		{
			return true;
		}
	};
}
