/*
 * Eclipse workbench view that lists article documents in a table, with an upper toolbar for
 * picking a saved filter, a report template and a column layout, and a lower bar for fast search.
 * Setup runs in two parts: createControl builds the widgets and registers the three combo viewers,
 * then createControl2 restores the saved combo indexes, builds the table container from the chosen
 * layout and registers the validator. createControl2 returns early while there are no parameters,
 * and initialize runs it again once they are supplied. The public CommandAction fields forward to
 * the table container, the copy-paste manager or a report job, and their canRun/isValid checks
 * read the view's current state. saveState writes the combo indexes to the memento, and init
 * rebuilds the parameters from the secondary view id when the view is restored.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.copypaste.CopyPasteManager;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.draralio.api.Colibri;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel;
import org.draralio.api.database.mapper.tree.TreeGroupModel;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.IViewTableContainer;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.EmitirRelatorioJob;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;
import org.draralio.rcp.colibri.workbench.views.filters.FilterView;

public class ArtigosDocumentosView extends ColibriViewPart<ViewParameters> implements IViewTableContainer {
	
	/**
	 * Serves both as the view id and as the key under which registerValidator registers this
	 * view's validator.
	 */
	public static final String					ID					= ArtigosDocumentosView.class.getCanonicalName();
	
	private Combo								combo_pesquisar;
	private Combo								combo_operador;
	private Text								text_pesquisar;
	private ColibriButton						button_pesquisar;
	private Combo								combo_filtro;
	private CustomComboViewer<Pesquisas>		comboViewer_filtro;
	private Combo								combo_template;
	private CustomComboViewer<Templates>		comboViewer_template;
	private Combo								combo_layout;
	private CustomComboViewer<Layouts>			comboViewer_layout;
	private TableViewer							tableViewer;
	
	/**
	 * Stays null until part two runs with parameters, and is replaced whenever a layout is
	 * applied; the actions and handlers that use it assume part two has already run.
	 */
	private ArtigosDocumentosContainer			tableContainer;
	/**
	 * Built during field initialisation and given this view, so the copy logic can read the
	 * current table selection through it.
	 */
	private final CopyPasteManager				copyPasteManager	= new CopyPasteManager(new ArtigosDocumentosCopyPaste(this));
	
	/**
	 * Starts at PDF and is cycled by the format button; emitirRelatorioAction reads it when it
	 * schedules a report, and the emit button's icon is kept in step with it.
	 */
	private BIRTReport.REPORT_FORMATS			reportFormat		= BIRTReport.REPORT_FORMATS.PDF;
	
	@Override
	public void createControl() {
		getActions()
		.addToolItem(novoRegistoAction)
		.addToolItem(copiarRegistoAction)
		.addToolItem(exportarRegistoAction)
		.add(pesquisarRegistoAction)
		.add(actualizarRegistoAction)
		.add(emitirRelatorioAction);
		
		// =============================================================
		// PART1
		// =============================================================
		
		Debug.out("PART 1 STARTED");
		
		// The widgets and combo viewer fields must exist before registerCombos, which passes those
		// fields to ComboManager.
		createContents(getParent());
		
		/**
		 * register all comboviewers before the second part runs
		 */
		registerCombos();
		// May return early when there are no parameters yet, leaving the table unbuilt until
		// initialize calls it again.
		createControl2();
		
		Debug.out("PART 1 DONE");
	}
	
	private void createControl2() {
		// =============================================================
		// PART2
		// =============================================================
		
		Debug.out("PART 2 CALLED");
		
		// Without parameters, the table container, validator and initialized flag all stay unset.
		if (getParameters() == null) { return; }
		
		// new documents require a defined document type
		if (getParameters().getTipodocumento() == null) {
			// Removed because its run and isValid both call methods on getTipodocumento(), which
			// is null here.
			getActions().remove(novoRegistoAction);
		}
		
		Debug.out("PART 2 STARTED");
		
		// One try covers all three: a null memento or a missing key makes getInteger return null,
		// and unboxing it throws, so the remaining selections are skipped and the combos keep
		// their defaults. A stored index of -1 from saveState is ignored by Combo.select.
		try {
			combo_filtro.select(getMemento().getInteger(TABLES.pesquisas.name()));
			combo_template.select(getMemento().getInteger(TABLES.templates.name()));
			combo_layout.select(getMemento().getInteger(TABLES.layouts.name()));
		} catch (Exception e) {
			// ignore selection error
		}
		
		// Must follow the memento restore, because the container is built from whatever layout
		// combo_layout now has selected.
		createTableContainer();
		/**
		 * register validator for this parameters
		 */
		registerValidator();
		
		/**
		 * set view initialized
		 */
		setInitialized(true);
		
		// all parts done
		Debug.out("PART 2 DONE");
	}
	
	/**
	 * Creates the upper toolbar, the table and the lower toolbar in that order inside a
	 * LayoutFactory grid layout; only the table area grabs extra vertical space.
	 */
	private Composite createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		
		createUpperToolBar(composite);
		createTableViewer(composite);
		createLowerToolBar(composite);
		
		return composite;
	}
	
	/**
	 * The table is created empty with no columns; SWTTableLayout adds its columns later in
	 * createTableContainer. MULTI allows selecting several rows.
	 */
	private void createTableViewer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		tableViewer = new TableViewer(table);
	}
	
	/**
	 * Reads the selected layout, wraps the table in an SWTTableLayout with a 500 minimum width,
	 * and installs a label provider and container that share that layout object. atach hands the
	 * lower search widgets to the container, and reset(0) loads the first contents.
	 */
	private void createTableContainer() {
		Layouts layout = comboViewer_layout.getSelectedElement();
		
		SWTTableLayout tableLayout = new SWTTableLayout(tableViewer.getTable(), layout);
		tableLayout.setMinimumWidth(500);
		
		tableViewer.setLabelProvider(new ArtigosDocumentosLabelProvider(tableLayout));
		tableContainer = new ArtigosDocumentosContainer(tableViewer, tableLayout, this) {
			@Override
			public void updateTable(int keycode) {
				super.updateTable(keycode);
				// After every table update, the view's content description shows the active filter
				// in readable form, using the database field list.
				ArtigosDocumentosView.this.setContentDescription(getFilterMap().toReadable(ColibriDatabase.getManager().getCampos()));
			}
		};
		tableContainer.atach(combo_pesquisar, combo_operador, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}
	
	/**
	 * Builds three groups side by side, each holding a combo and two buttons: filter (apply,
	 * edit), template (emit, format) and layout (apply, save).
	 */
	private void createUpperToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.rowHolder());
			{
				combo_filtro = new Combo(holder, SWT.BORDER | SWT.RESIZE);
				combo_filtro.setVisibleItemCount(20);
				comboViewer_filtro = new CustomComboViewer<Pesquisas>(combo_filtro);
			}
			// Kept as a final array so the anonymous actions can reach the buttons; only the
			// template group actually uses this, when the format button updates the emit button's
			// icon.
			final ColibriButton button_filtro[] = new ColibriButton[2];
			{
				button_filtro[0] = new ColibriButton(holder, LABELS.operacao_filtro_aplicar);
				button_filtro[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_FILTRO);
				button_filtro[0].setSelectionAction(new CustomAction() {
					@Override
					public void run() {
						// Guards against an empty combo, where there would be no selected search
						// to dereference.
						if (combo_filtro.getItemCount() > 0) {
							Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
							
							// The filter map comes from pesquisa.userCopy(), not from the selected
							// Pesquisas element itself.
							tableContainer.updateTable(pesquisa.userCopy().getFiltroToMap());
						}
					}
				});
			}
			{
				button_filtro[1] = new ColibriButton(holder, LABELS.operacao_filtro_editar);
				button_filtro[1].setImage(Colibri.ICONS.TOOLBAR_EDITAR_FILTRO);
				button_filtro[1].setSelectionAction(new CustomAction() {
					@Override
					public void run() {
						if (combo_filtro.getItemCount() > 0) {
							Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
							// Opens FilterView with that same userCopy() as its parameter.
							new ColibriViewAction(new ViewParameters(FilterView.ID, pesquisa.userCopy())).run();
						}
					}
				});
			}
		}
		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.rowHolder());
			{
				combo_template = new Combo(holder, SWT.BORDER | SWT.RESIZE);
				combo_template.setVisibleItemCount(20);
				comboViewer_template = new CustomComboViewer<Templates>(combo_template);
			}
			final ColibriButton button_template[] = new ColibriButton[2];
			{
				button_template[0] = new ColibriButton(holder, LABELS.operacao_relatorio_emitir);
				button_template[0].setImage(reportFormat.icon);
				// Shares emitirRelatorioAction, so this button obeys the same canRun and isValid
				// checks as the menu action.
				button_template[0].setSelectionAction(emitirRelatorioAction);
			}
			{
				button_template[1] = new ColibriButton(holder, LABELS.operacao_relatorio_formato);
				button_template[1].setImage(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
				button_template[1].setSelectionAction(new CustomAction() {
					@Override
					public void run() {
						if (combo_template.getItemCount() > 0) {
							// Cycles only while templates exist, and changes the emit button's
							// icon so it shows the format the next report will use.
							reportFormat = reportFormat.next();
							button_template[0].setImage(reportFormat.icon);
						}
					}
				});
			}
		}
		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.rowHolder());
			{
				combo_layout = new Combo(holder, SWT.BORDER | SWT.RESIZE);
				combo_layout.setVisibleItemCount(20);
				comboViewer_layout = new CustomComboViewer<Layouts>(combo_layout);
			}
			final ColibriButton button_layout[] = new ColibriButton[2];
			{
				button_layout[0] = new ColibriButton(holder, LABELS.operacao_layout_aplicar);
				button_layout[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_LAYOUT);
				button_layout[0].setSelectionAction(new CustomAction() {
					@Override
					public void run() {
						if (combo_layout.getItemCount() > 0) {
							// The old container is disposed before a new one is built on the same
							// TableViewer from the newly selected layout, so its columns follow
							// that layout.
							tableContainer.dispose();
							createTableContainer();
						}
					}
				});
			}
			{
				button_layout[1] = new ColibriButton(holder, LABELS.operacao_layout_gravar);
				button_layout[1].setImage(Colibri.ICONS.TOOLBAR_GRAVAR_LAYOUT);
				button_layout[1].setSelectionAction(new CustomAction() {
					@Override
					public void run() {
						if (combo_layout.getItemCount() > 0) {
							// Takes the layout currently selected in the combo, which may not be
							// the one applied to the table if the selection changed without
							// pressing apply.
							Layouts layout = comboViewer_layout.getSelectedElement();
							
							// store the current column layout
							layout.setLayout(tableContainer.getTableLayout().getColumnLayout());
							
							// update layout in database
							ColibriDatabase.getManager().storeLayouts(layout);
						}
					}
				});
			}
		}
	}
	
	private void createLowerToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		{
			// Both combos are read-only; they and the text field are handed to the table container
			// by atach in createTableContainer.
			combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
			combo_pesquisar.setVisibleItemCount(20);
		}
		{
			combo_operador = new Combo(composite, SWT.READ_ONLY);
			combo_operador.setVisibleItemCount(20);
		}
		{
			text_pesquisar = new Text(composite, SWT.BORDER);
			// Fixed width of 250 with the default height (-1).
			text_pesquisar.setLayoutData(new RowData(250, -1));
		}
		{
			// Kept as a field because atach needs it; the refresh button below is not referenced
			// anywhere else.
			button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		}
		{
			new ColibriButton(composite, actualizarRegistoAction);
		}
	}
	
	/**
	 * Each registration is undone by unregisterCombos when the part closes.
	 */
	private void registerCombos() {
		ComboManager.register(TABLES.pesquisas, 2, comboViewer_filtro);
		ComboManager.register(TABLES.templates, 2, comboViewer_template);
		ComboManager.register(TABLES.layouts, 2, comboViewer_layout);
	}
	
	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_filtro);
		ComboManager.unregister(comboViewer_template);
		ComboManager.unregister(comboViewer_layout);
	}
	
	private void registerValidator() {
		ArtigosDocumentosValidator validator = new ArtigosDocumentosValidator(this);
		// The validator is registered under ID and validateAll runs at once, so action states are
		// checked as soon as the view is initialized.
		validationManager.register(ID, validator).validateAll();
	}
	
	@Override
	public void initialize(ViewParameters parameters) {
		// Runs part two once parameters exist, covering the case where createControl returned
		// early because they were null.
		super.initialize(parameters);
		// create second part
		createControl2();
	}
	
	@Override
	public void setIcon() {
		setTitleImage(ColibriDatabase.getManager().getUtilizadoresicones(TreeGroupModel.GROUPS.ARTIGOS, TreeBranchModel.BRANCHES.DOCUMENTOS));
	}
	
	@Override
	public void setTitle() {
		setPartName(LABELS.menutree_artigos_documentos.toString());
	}
	
	@Override
	public void setFocus() {
		// Focus goes to the fast-search text field.
		text_pesquisar.setFocus();
	}
	
	@Override
	public void executeOnPartClosed() {
		// clear combo viewers
		// dispose table
		unregisterCombos();
		// Disposes the current container, whichever layout it was last rebuilt from.
		tableContainer.dispose();
	}
	
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		
		// A non-null memento means the view is being restored; the document type is looked up by
		// the secondary view id, and if none is found the site-only parameters make part two drop
		// the new-record action.
		if (memento != null) {
			Documentostipos tipodocumento = ColibriDatabase.getManager().loadDocumentostipos(getViewSite().getSecondaryId());
			
			// store parameters
			setParameters(tipodocumento == null ? new ViewParameters(site) : new ViewParameters(site, tipodocumento));
		}
	}
	
	@Override
	public void saveState(IMemento memento) {
		// getSelectionIndex returns -1 when nothing is selected; the restore in createControl2
		// then leaves that combo unchanged.
		memento.putInteger(TABLES.pesquisas.name(), combo_filtro.getSelectionIndex());
		memento.putInteger(TABLES.templates.name(), combo_template.getSelectionIndex());
		memento.putInteger(TABLES.layouts.name(), combo_layout.getSelectionIndex());
	}
	
	@Override
	public boolean isRestorable() {
		return true;
	}
	
	@Override
	public ArtigosDocumentosContainer getTableContainer() {
		return tableContainer;
	}
	
	/**
	 * Opens ArtigosEmissaoView for this view's document type; it can run only when canClose allows
	 * it, and it is valid only while the document type's code is valid.
	 */
	public final CommandAction	novoRegistoAction		= new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			new ColibriViewAction(new ViewParameters(ArtigosEmissaoView.ID, getParameters().getTipodocumento())).run();
		}
		
		@Override
		public boolean canRun() {
			return canClose();
		}
		
		@Override
		public boolean isValid() {
			// new button only works when document type is instance of valid document type
			return getParameters().getTipodocumento().isCodigoValid();
		}
	};
	
	public final CommandAction	copiarRegistoAction		= new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.CopiarRegisto) {
		@Override
		public void run() {
			copyPasteManager.executeCopy();
		}
		
		@Override
		public boolean isValid() {
			// Copying is valid only while the table has a selected element.
			if (tableContainer.getSelectionElement() != null) { return true; }
			return false;
		}
	};
	
	public final CommandAction	exportarRegistoAction	= new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.ExportarRegisto) {
		@Override
		public void run() {
			tableContainer.exportTable();
		}
		
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	public final CommandAction	pesquisarRegistoAction	= new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}
		
		// Delegates to this action's own isEnabled state.
		@Override
		public boolean isValid() {
			// can search only when is allowed to fast search
			return isEnabled();
		}
	};
	
	public final CommandAction	actualizarRegistoAction	= new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			tableContainer.resetTable();
		}
		
		@Override
		public boolean isValid() {
			return true;
		}
	};
	
	/**
	 * The template is captured once, so the report filter and the job use the same template even
	 * if the combo changes before the job runs.
	 */
	public final CommandAction	emitirRelatorioAction	= new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.EmitirRelatorio) {
		@Override
		public void run() {
			final Templates template = comboViewer_template.getSelectedElement();
			new EmitirRelatorioJob(new BIRTReport(template) {
				public FilterMap getFilterMap() {
					// Adds a rule that the document's template code, followed through the
					// artigosdocumentos_template to templates_codigo path, equals the chosen
					// template's code. The rule goes onto the result of cloneCopy rather than onto
					// the table container's own filter map.
					return tableContainer.getFilterMap().cloneCopy().addRule(new FilterMapRule(new FIELDS[] { FIELDS.artigosdocumentos_template, FIELDS.templates_codigo }).equal(template.getCodigo()));
				}
			}, BIRTReport.REPORT_ACTIONS.PREVIEW, reportFormat) {
				@Override
				public void task(BIRTReportFile file) {}
				
				@Override
				public void done(BIRTReportFile file) {
					// do not open browser/reportview when error has occurred
					if (!hasError()) {
						
						// The preference chooses between opening the file with the system and
						// showing it in ReportView, which the second preference may detach.
						if (RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean()) {
							file.open();
						} else {
							new ColibriViewAction(new ViewParameters(ReportView.ID, file)).run(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.getBoolean());
						}
					}
				}
			}.schedule();
		}
		
		@Override
		public boolean canRun() {
			// Reports need at least one template in the combo.
			if (combo_template.getItemCount() > 0) { return true; }
			return false;
		}
		
		@Override
		public boolean isValid() {
			// Blocks a new report while the view reports itself busy.
			return !isBusy();
		}
	};
	
}
