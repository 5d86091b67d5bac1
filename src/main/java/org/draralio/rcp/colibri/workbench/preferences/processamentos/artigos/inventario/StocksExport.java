/*
 * Settings page that exports an article stock inventory. The user picks a final date and an export
 * version from a list. The execute button then asks for a folder and schedules StocksExportJob
 * with the export object built for that version, database and date. Both inputs start from the
 * default version. A validator registered under the label names checks the pair, and the page's
 * error state enables or disables the action.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.inventario;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.swt.dialogs.file.FolderDialog;
import org.dma.eclipse.swt.widgets.CustomDateTime;
import org.dma.java.io.Folder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.xml.beans.stocks.IStocksExport;

public class StocksExport extends ColibriPreferencePage {

	private Label label_periodo;
	private CustomDateTime date_datafinal;

	private Label label_versao;
	private List list_versao;

	private final BindingSupport bindingSupport = new BindingSupport();

	/**
	 * There is no confirmation step here: run itself asks for the target folder, and isValid
	 * disables the action while the validator reports an error.
	 */
	final CommandAction executarAction = new CommandAction(TABLES.empresa, Utilizadores.COMMANDS.Processamentos) {
		@Override
		public void run() {
			Folder folder = new FolderDialog(StocksExport.this.getShell()).folderPicker();
			// The export is skipped and no job is scheduled when the picker returns no folder.
			if (folder != null) {
				// The list selection index is used as a position in STOCKS_VERSIONS.values(), so
				// the list items must follow the enum order. The list is filled from ITEMS and
				// preselected by ordinal.
				IStocksExport stocks = IStocksExport.STOCKS_VERSIONS.values()[list_versao.getSelectionIndex()].get(ColibriDatabase.getManager(), date_datafinal.getCalendar());
				new StocksExportJob(stocks, folder).schedule();
			}
		}

		@Override
		public boolean isValid() {
			return !StocksExport.this.hasError();
		}
	};

	public StocksExport() {
		super(LABELS.processamentos_artigos_inventario.toString());
		getActions().add(executarAction);
	}

	public Control createContents(Composite parent) {
		createComposite(parent);
		createExecuteButton(parent, Utilizadores.COMMANDS.Processamentos);
		registerValidator();
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	private Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());

		Composite holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.gridHolder());
		label_periodo = new Label(holder, SWT.NONE);
		label_periodo.setText(LABELS.processamentos_artigos_inventario_data.toString());
		date_datafinal = new CustomDateTime(holder, SWT.DOWN);
		// The date and the list preselection both come from the same default version, so the two
		// inputs start consistent when the page opens.
		date_datafinal.setDate(IStocksExport.STOCKS_VERSIONS.getDefault().getDate());

		holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.gridHolder());
		holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		label_versao = new Label(holder, SWT.NONE);
		label_versao.setText(LABELS.processamentos_artigos_inventario_versao.toString());
		list_versao = new List(holder, SWT.NONE | SWT.BORDER);
		list_versao.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		list_versao.setItems(IStocksExport.STOCKS_VERSIONS.ITEMS);
		list_versao.select(IStocksExport.STOCKS_VERSIONS.getDefault().ordinal());

		return composite;
	}

	/*
	 * Validators
	 */
	private void registerValidator() {
		StocksExportValidator validator = new StocksExportValidator(this);
		// Properties are keyed by the LABELS names, and StocksExportValidator looks them up with
		// the same names, so renaming one key requires changing the other.
		validator.register(LABELS.processamentos_artigos_inventario_data.name(), label_periodo, date_datafinal, 8);
		validator.register(LABELS.processamentos_artigos_inventario_versao.name(), label_versao, list_versao, 8);
		register(getTitle(), validator);
	}
}
