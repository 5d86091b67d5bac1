/*
 * Tab that lists the stock movements of the current article and emits BIRT reports over them. The
 * toolbar holds a template combo fed by ComboManager, a button that previews the chosen template
 * and a button that cycles the output format. The table is loaded lazily, on first selection or on
 * reset while selected. The report's filter is read from the table container when the report runs,
 * so it uses the table's current filter.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.movimentos;

import java.util.Arrays;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.draralio.api.Colibri;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.EmitirRelatorioJob;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;
import org.draralio.rcp.colibri.workbench.views.artigos.movimentos.ArtigosMovimentosLabelProvider;

public class ArtigosRegistoTab11 extends ColibriTabItem {

	private final ArtigosRegistoView view;

	// TABLE
	private ArtigosRegistoTab11Container tableContainer;

	// COMBO
	private Combo combo_template;
	private CustomComboViewer<Templates> comboViewer_template;

	// BUTTON
	private final ColibriButton[] button_template = new ColibriButton[2];
	/**
	 * Current report format, starting at PDF. The emit button uses it and its icon shows it.
	 */
	private BIRTReport.REPORT_FORMATS reportFormat = BIRTReport.REPORT_FORMATS.PDF;

	public ArtigosRegistoView getView() {
		return view;
	}

	public ArtigosRegistoTab11Container getTableContainer() {
		return tableContainer;
	}

	public ArtigosRegistoTab11(final ArtigosRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.artigos_tab_movimentos.toString());
		setControl(createContents());
		// Combos are registered after createContents, since comboViewer_template is created there.
		registerCombos();
		registerBindings();
		registerValidator();
		// loads the table the first time the tab is selected
		setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// Loads only when empty, so later selections keep the rows already loaded.
				if (tableContainer.isEmpty()) {
					tableContainer.resetTable();
				}
			}
		});

	}

	@Override
	public void dispose() {
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		tableContainer.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}

	@Override
	public void reset() {
		// A visible tab reloads at once. A hidden tab is only cleared, and because the table is
		// then empty, the selection action reloads it when the tab is next shown.
		if (isSelected()) {
			tableContainer.resetTable();
		} else {
			tableContainer.clearTable();
		}
	}

	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		createToolBar(composite);
		createTableContainer(composite);
		return composite;
	}

	@Override
	public ToolBar createToolBar(final org.eclipse.swt.widgets.Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_template = new Combo(composite, 2064);
		// Shows up to 20 templates in the drop-down list before it scrolls.
		combo_template.setVisibleItemCount(20);
		comboViewer_template = new CustomComboViewer<Templates>(combo_template);
		button_template[0] = new ColibriButton(composite, LABELS.operacao_relatorio_emitir);
		button_template[0].setImage(reportFormat.icon);
		button_template[0].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// With no templates in the combo, the button does nothing.
				if (combo_template.getItemCount() > 0) {
					view.getJobList().addJob(
							new EmitirRelatorioJob(new BIRTReport(comboViewer_template.getSelectedElement()) {
								@Override
								public FilterMap getFilterMap() {
									return tableContainer.getFilterMap();
								}
							}, BIRTReport.REPORT_ACTIONS.PREVIEW, reportFormat) {
								@Override
								public void task(final BIRTReportFile file) {
								}

								@Override
								public void done(final BIRTReportFile file) {
									// On success the file opens through file.open when
									// OPEN_SYSTEM_BROWSER is set. Otherwise it opens in
									// ReportView, with run receiving the DETACH_REPORT_VIEW
									// preference.
									if (!hasError()) {
										if (RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean()) {
											file.open();
										} else {
											new ColibriViewAction(new ViewParameters(ReportView.ID, file)).run(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value
													.getBoolean());
										}
									}
								}
							}).schedule();
				}
			}
		});
		button_template[1] = new ColibriButton(composite, LABELS.operacao_relatorio_formato);
		button_template[1].setImage(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
		button_template[1].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// The format only changes when templates exist. next() moves to the following
				// format, and the emit button's icon is updated to match.
				if (combo_template.getItemCount() > 0) {
					reportFormat = reportFormat.next();
					button_template[0].setImage(reportFormat.icon);
				}
			}
		});
		return null;
	}

	private void createTableContainer(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps at least 100 pixels of height for the table when the tab is small.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);
		final Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// Columns are document date, key, document type shown with documentostipos_descricao,
		// entity shown with entidades_key, quantity and net value. The two-field keys pair a
		// movement field with a field of the related table.
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.artigosmovimentos, ColibriDatabase.getManager().getCampos(), Arrays.asList(
				new TableFieldKey(FIELDS.artigosmovimentos_datadocumento), new TableFieldKey(FIELDS.artigosmovimentos_key), new TableFieldKey(
						FIELDS.artigosmovimentos_tipodocumento, FIELDS.documentostipos_descricao), new TableFieldKey(FIELDS.artigosmovimentos_entidade,
						FIELDS.entidades_key), new TableFieldKey(FIELDS.artigosmovimentos_quantidade), new TableFieldKey(FIELDS.artigosmovimentos_valorliquido)));
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new ArtigosMovimentosLabelProvider(tableLayout));
		// The container gets this tab so that it can read the current article when it queries.
		tableContainer = new ArtigosRegistoTab11Container(tableViewer, tableLayout, this);
	}

	private void registerCombos() {
		// Fills the template combo from the templates table, passing the value 1 to ComboManager.
		ComboManager.register(TABLES.templates, 1, comboViewer_template);
	}

	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_template);
	}

	@Override
	public void registerBindings() {

	}

	@Override
	public void unregisterBindings() {

	}

	@Override
	public void registerValidator() {
	}

	@Override
	public void unregisterValidator() {
	}
}
