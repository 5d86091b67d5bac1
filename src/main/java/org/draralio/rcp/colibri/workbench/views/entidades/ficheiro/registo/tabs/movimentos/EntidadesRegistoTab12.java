/*
 * Shows a read-only table of the current entity's movements as a tab of the entity registration
 * view, with a toolbar that prints a report over the same rows. The constructor builds the widgets
 * first and then registers the template combo and a table shortcut, and dispose undoes these in
 * reverse order. The table container loads rows on demand when the tab is selected while empty.
 * The report button schedules a job on the view's job list that reads the container's current
 * filter map and the format picked with the second button.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.movimentos;

import java.util.Arrays;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.execution.ExecutionManager;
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
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;
import org.draralio.rcp.colibri.workbench.views.entidades.movimentos.EntidadesMovimentosLabelProvider;

public class EntidadesRegistoTab12 extends ColibriTabItem {

    private Combo combo_template;
    private CustomComboViewer<Templates> comboViewer_template;
    /**
     * Index 0 is the button that emits the report and index 1 is the button that cycles the output
     * format; the format action rewrites the icon of index 0.
     */
    private final ColibriButton[] button_template = new ColibriButton[2];
    private final EntidadesRegistoView view;
    private EntidadesRegistoTab12Container tableContainer;
    /**
     * Starts as PDF and is changed only by the format button. It is read each time a report job is
     * created, so a job already scheduled keeps the format it was given.
     */
    private BIRTReport.REPORT_FORMATS reportFormat = BIRTReport.REPORT_FORMATS.PDF;

    // Getters
    public EntidadesRegistoView getView() {
        return view;
    }

    public EntidadesRegistoTab12Container getTableContainer() {
        return tableContainer;
    }

    /**
     * Create the composite.
     *
     * @param view
     */
    public EntidadesRegistoTab12(final EntidadesRegistoView view) {
        super(view.getTabFolder());
        this.view = view;

        setText(LABELS.entidades_tab_movimentos.toString());
        // The contents must exist before the registrations below, because registerCombos uses
        // comboViewer_template and registerExecutions uses tableContainer; both are still null
        // until createContents has run.
        setControl(createContents());

        /*
         * Regista os eventos
         */
        registerCombos();
        registerBindings();
        registerValidator();
        registerExecutions();

        /*
         * Guarda a ação de seleção do folder
         * para carregar a tabela quando estiver vazia
         */
        setSelectionAction(new CustomAction() {
            @Override
            public void run() {
                // Loading only when empty means returning to the tab keeps the rows already
                // fetched instead of querying the database again.
                if (tableContainer.isEmpty())
                    tableContainer.resetTable();
            }
        });

    }

    /**
     * Unregisters in the reverse order of registration and frees the table container before the
     * superclass, so each unregister still finds its widgets alive.
     */
    @Override
    public void dispose() {

        /*
         * Desregista os eventos
         */
        unregisterExecutions();
        unregisterValidator();
        unregisterBindings();
        unregisterCombos();

        /*
         * Liberta a tabela
         */
        tableContainer.dispose();

        /*
         * O super dispose deverá vir
         * sempre na parte final
         */
        super.dispose();
    }

    @Override
    public void setFocus() {
        tableContainer.setFocus();
    }

    @Override
    public void reset() {
        // A hidden tab is only cleared, not reloaded, so the query is deferred until the selection
        // action runs when the tab is next shown.
        if (isSelected())
            tableContainer.resetTable();
        else
            tableContainer.clearTable();
    }

    /**
     * Create contents of the composite.
     */
    private Composite createContents() {
        final Composite composite = new Composite(getParent(), SWT.NONE);
        composite.setLayout(LayoutFactory.gridLayout());

        createToolBar(composite);
        createTableContainer(composite);

        return composite;
    }

    /**
     *
     * @param parent
     */
    @Override
    public ToolBar createToolBar(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.rowHolder());
        // The toolbar row sits on the left and grabs spare width without growing vertically, so
        // the table below gets all the extra height.
        composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

        // Template do relatório
        combo_template = new Combo(composite, 2064);
        // Up to 20 templates show in the drop-down before it scrolls.
        combo_template.setVisibleItemCount(20);
        comboViewer_template = new CustomComboViewer<Templates>(combo_template);

        // Emitir relatório
        button_template[0] = new ColibriButton(composite, LABELS.operacao_relatorio_emitir);
        button_template[0].setImage(reportFormat.icon);
        button_template[0].setSelectionAction(new CustomAction() {
            @Override
            public void run() {
                // With no templates in the combo nothing is scheduled, since there is no selected
                // element to build the report from.
                if (combo_template.getItemCount() > 0)
                    view.getJobList().addJob(new EmitirRelatorioJob(new BIRTReport(comboViewer_template.getSelectedElement()) {
                        // The filter map is taken from the container when the report asks for it,
                        // so the printed rows match whatever filter the table has at that moment.
                        public FilterMap getFilterMap() {
                            return tableContainer.getFilterMap();
                        }
                    }, BIRTReport.REPORT_ACTIONS.PREVIEW, reportFormat) {

                                @Override
                                public void task(final BIRTReportFile file) {
                                }

                                @Override
                                public void done(final BIRTReportFile file) {
                                    // On success, the preference decides between handing the file
                                    // to the system opener and showing it in the report view; the
                                    // second preference decides whether that view opens detached.
                                    // On error nothing is opened.
                                    if (!hasError()) {
                                        if (RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean())
                                            file.open();
                                        else
                                            new ColibriViewAction(new ViewParameters(
                                                    ReportView.ID,
                                                    file)).run(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.getBoolean());
                                    }
                                }
                            }).schedule();
            }
        });

        // Formato do relatório output
        button_template[1] = new ColibriButton(composite, LABELS.operacao_relatorio_formato);
        button_template[1].setImage(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
        button_template[1].setSelectionAction(new CustomAction() {
            @Override
            public void run() {
                // Each click advances to the next format and updates the emit button's icon, so
                // the icon always shows the format the next report will use.
                if (combo_template.getItemCount() > 0) {
                    reportFormat = reportFormat.next();
                    button_template[0].setImage(reportFormat.icon);
                }
            }
        });

        // The toolbar is built from a plain composite with buttons, so no ToolBar instance is
        // returned.
        return null;
    }

    /**
     *
     * @param parent
     */
    private void createTableContainer(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FillLayout());
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Keeps the table at least 100 pixels high when the view is small.
        gridData.minimumHeight = 100;
        composite.setLayoutData(gridData);

        // Cria a tabela
        final Table table = new Table(composite, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);

        // Cria a layout
        final SWTTableLayout tableLayout = new SWTTableLayout(
                table,
                TABLES.entidadesmovimentos,
                ColibriDatabase.getManager().getCampos(),
                Arrays.asList(
                        new TableFieldKey(FIELDS.entidadesmovimentos_datacriacao),
                        new TableFieldKey(FIELDS.entidadesmovimentos_key),
                        new TableFieldKey(FIELDS.entidadesmovimentos_tipodocumento, FIELDS.documentostipos_descricao),
                        new TableFieldKey(FIELDS.entidadesmovimentos_totalbruto),
                        new TableFieldKey(FIELDS.entidadesmovimentos_valorpendente),
                        new TableFieldKey(FIELDS.entidadesmovimentos_datavencimento)));

        // The label provider is given the same layout, so cell text follows the column list:
        // creation date, key, document type shown through its description, gross total, pending
        // value and due date.
        final TableViewer tableViewer = new TableViewer(table);
        tableViewer.setLabelProvider(new EntidadesMovimentosLabelProvider(tableLayout));

        // Cria o container
        tableContainer = new EntidadesRegistoTab12Container(
                tableViewer,
                tableLayout,
                this);
    }

    /**
     * Regista a combo bind
     */
    private void registerCombos() {
        // Hands the template viewer to ComboManager for the templates table; unregisterCombos
        // passes the same viewer on dispose so the registration does not outlive the widget.
        ComboManager.register(TABLES.templates, Integer.valueOf(4), comboViewer_template);
    }

    /**
     * Desregista a bind
     */
    private void unregisterCombos() {
        ComboManager.unregister(comboViewer_template);
    }

    /**
     * The tab only lists and prints movements, so it has no bindings or validators and these hooks
     * stay empty.
     */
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

    /**
     * Regista as teclas usadas nesta tab
     */
    private void registerExecutions() {
        // Tabela de movimentos
        ExecutionManager.register(tableContainer.getTable(), view.copiarRegistoAction, 32);
    }

    /**
     * Desregista as teclas associadas
     */
    private void unregisterExecutions() {
        // Keyed by the table widget registered in registerExecutions, so it must run while the
        // table still exists, as dispose ensures.
        ExecutionManager.unregister(tableContainer.getTable());
    }
}
