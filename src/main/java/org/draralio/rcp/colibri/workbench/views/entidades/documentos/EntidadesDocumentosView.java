/*
 * Lists entity documents for one entity type or one document type in a searchable table. The upper
 * toolbar applies or edits saved filters, emits reports from templates and applies or saves column
 * layouts. The lower toolbar drives field searches. createControl builds the widgets and registers
 * the combos. createControl2 then needs the view parameters: it restores the combo choices saved
 * by saveState, builds the table container from the chosen layout, and registers the validator.
 * The container queries through the view's parameters, and the toolbar actions act on that
 * container, which is rebuilt whenever a layout is applied.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos;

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
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.colibri.workbench.views.filters.FilterView;

public class EntidadesDocumentosView extends ColibriViewPart<ViewParameters> implements IViewTableContainer {

	/*
	 * unique ID of this view
	 */
	public static final String ID = EntidadesDocumentosView.class.getCanonicalName();

	/*
	 * UI
	 */
	private Combo combo_pesquisar;
	private Combo combo_operador;
	private Text text_pesquisar;
	private ColibriButton button_pesquisar;
	private Combo combo_filtro;
	private CustomComboViewer<Pesquisas> comboViewer_filtro;
	private Combo combo_template;
	private CustomComboViewer<Templates> comboViewer_template;
	private Combo combo_layout;
	private CustomComboViewer<Layouts> comboViewer_layout;
	private TableViewer tableViewer;
	/**
	 * Replaced by a new instance each time a layout is applied, so callers go through
	 * getTableContainer instead of keeping a reference.
	 */
	private EntidadesDocumentosContainer tableContainer;
	/**
	 * The copy handler only keeps this view and reaches the table container when a copy actually
	 * runs, long after construction.
	 */
	private final CopyPasteManager copyPasteManager = new CopyPasteManager(new EntidadesDocumentosCopyPaste(this));
	/**
	 * Cycled by the format button through next() and passed to each report job, so a report uses
	 * whatever format was chosen last.
	 */
	private BIRTReport.REPORT_FORMATS reportFormat = BIRTReport.REPORT_FORMATS.PDF;

	@Override
	public void createControl() {
		// The three actions added with addToolItem and the three added with add join the view's
		// action set, which validateButtons re-evaluates.
		getActions().addToolItem(novoRegistoAction).addToolItem(copiarRegistoAction).addToolItem(exportarRegistoAction).add(pesquisarRegistoAction).add(actualizarRegistoAction).add(emitirRelatorioAction);
		Debug.out("PART 1 STARTED");
		createContents(getParent());
		// The combo viewers are created by createContents, and createControl2 then selects items
		// in them, so registration has to sit between the two.
		registerCombos();
		createControl2();
		Debug.out("PART 1 DONE");
	}

	private void createControl2() {
		Debug.out("PART 2 CALLED");
		// Until parameters are set the table cannot be filtered, so the rest is deferred;
		// initialize calls this method again once parameters arrive.
		if (getParameters() == null) {
			return;
		}
		// Without a document type there is nothing to create a new document of, and
		// novoRegistoAction.isValid reads that document type.
		if (getParameters().getTipodocumento() == null) {
			getActions().remove(novoRegistoAction);
		}
		Debug.out("PART 2 STARTED");
		// A missing memento or key makes this block throw. The remaining combos then keep their
		// current selection; a failure at the filter combo also skips template and layout.
		try {
			combo_filtro.select(getMemento().getInteger(TABLES.pesquisas.name()));
			combo_template.select(getMemento().getInteger(TABLES.templates.name()));
			combo_layout.select(getMemento().getInteger(TABLES.layouts.name()));
		} catch (Exception exception) {
		}
		// The container reads the layout combo's selection, so it is built after the restore. The
		// validator's constructor takes the container's viewer, so it comes after the container.
		createTableContainer();
		registerValidator();
		setInitialized(true);
		Debug.out("PART 2 DONE");
	}

	private Composite createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		// The grid stacks these three blocks from top to bottom, and only the table block grabs
		// the extra space.
		createUpperToolBar(composite);
		createTableViewer(composite);
		createLowerToolBar(composite);
		return composite;
	}

	private void createTableViewer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// MULTI allows several rows to be selected at once, and FULL_SELECTION highlights whole
		// rows.
		final Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		tableViewer = new TableViewer(table);
	}

	private void createTableContainer() {
		// The selected Layouts record decides the columns, and the same SWTTableLayout object
		// feeds both the label provider and the container.
		Layouts layout = comboViewer_layout.getSelectedElement();
		SWTTableLayout tableLayout = new SWTTableLayout(tableViewer.getTable(), layout);
		tableLayout.setMinimumWidth(500);
		tableViewer.setLabelProvider(new EntidadesDocumentosLabelProvider(tableLayout));
		// After every table update, the part's content description is replaced with a readable
		// form of the active filter, using the database field names.
		tableContainer = new EntidadesDocumentosContainer(tableViewer, tableLayout, this) {
			@Override
			public void updateTable(int itemsFound) {
				super.updateTable(itemsFound);
				setContentDescription(getFilterMap().toReadable(ColibriDatabase.getManager().getCampos()));
			}
		};
		// Binds the lower toolbar's field, operator, text and button widgets to the container's
		// fast search, then loads the first page with reset(0).
		tableContainer.atach(combo_pesquisar, combo_operador, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	private void createUpperToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		Composite holder;
		holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.rowHolder());
		combo_filtro = new Combo(holder, 2064);
		combo_filtro.setVisibleItemCount(20);
		comboViewer_filtro = new CustomComboViewer(combo_filtro);
		ColibriButton[] button_filtro = new ColibriButton[2];
		button_filtro[0] = new ColibriButton(holder, LABELS.operacao_filtro_aplicar);
		button_filtro[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_FILTRO);
		button_filtro[0].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// Guarded because an empty combo has no selected search. The filter of a user copy
				// of the saved search replaces the table's filter.
				if (combo_filtro.getItemCount() > 0) {
					Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
					tableContainer.updateTable(pesquisa.userCopy().getFiltroToMap());
				}
			}
		});
		button_filtro[1] = new ColibriButton(holder, LABELS.operacao_filtro_editar);
		button_filtro[1].setImage(Colibri.ICONS.TOOLBAR_EDITAR_FILTRO);
		button_filtro[1].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				if (combo_filtro.getItemCount() > 0) {
					Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
					// Opens the filter view for the view's entity type, handing it a user copy of
					// the selected search to edit.
					new ColibriViewAction(new ViewParameters(FilterView.ID, getParameters().getTipoentidade(), pesquisa.userCopy())).run();
				}
			}
		});
		holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.rowHolder());
		combo_template = new Combo(holder, 2064);
		combo_template.setVisibleItemCount(20);
		comboViewer_template = new CustomComboViewer(combo_template);
		final ColibriButton[] button_template = new ColibriButton[2];
		button_template[0] = new ColibriButton(holder, LABELS.operacao_relatorio_emitir);
		button_template[0].setImage(reportFormat.icon);
		button_template[0].setSelectionAction(emitirRelatorioAction);
		button_template[1] = new ColibriButton(holder, LABELS.operacao_relatorio_formato);
		button_template[1].setImage(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
		button_template[1].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// The format only advances when templates exist. The emit button's icon is updated
				// so it always shows the format the next report will use.
				if (combo_template.getItemCount() > 0) {
					reportFormat = reportFormat.next();
					button_template[0].setImage(reportFormat.icon);
				}
			}
		});
		holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.rowHolder());
		combo_layout = new Combo(holder, 2064);
		combo_layout.setVisibleItemCount(20);
		comboViewer_layout = new CustomComboViewer(combo_layout);
		ColibriButton[] button_layout = new ColibriButton[2];
		button_layout[0] = new ColibriButton(holder, LABELS.operacao_layout_aplicar);
		button_layout[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_LAYOUT);
		button_layout[0].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// Applying a layout disposes the current container and builds a new one, which
				// also gives it a fresh SWTTableLayout and label provider.
				if (combo_layout.getItemCount() > 0) {
					tableContainer.dispose();
					createTableContainer();
				}
			}
		});
		button_layout[1] = new ColibriButton(holder, LABELS.operacao_layout_gravar);
		button_layout[1].setImage(Colibri.ICONS.TOOLBAR_GRAVAR_LAYOUT);
		button_layout[1].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// The column layout as it stands in the table now is written into the selected
				// Layouts record, and that record is stored, so later applies use it.
				if (combo_layout.getItemCount() > 0) {
					Layouts layout = comboViewer_layout.getSelectedElement();
					layout.setLayout(tableContainer.getTableLayout().getColumnLayout());
					ColibriDatabase.getManager().storeLayouts(layout);
				}
			}
		});
	}

	private void createLowerToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Both combos are read-only, so the search field and operator can only be picked from the
		// lists the container fills after atach.
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		combo_operador = new Combo(composite, SWT.READ_ONLY);
		combo_operador.setVisibleItemCount(20);
		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(250, SWT.DEFAULT));
		button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
	}

	private void registerCombos() {
		ComboManager.register(TABLES.pesquisas, 5, comboViewer_filtro);
		ComboManager.register(TABLES.templates, 5, comboViewer_template);
		ComboManager.register(TABLES.layouts, 6, comboViewer_layout);
	}

	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_filtro);
		ComboManager.unregister(comboViewer_template);
		ComboManager.unregister(comboViewer_layout);
	}

	private void registerValidator() {
		EntidadesDocumentosValidator validator = new EntidadesDocumentosValidator(this);
		// Registered under the view ID and checked at once, so the action states match the table
		// as soon as it exists.
		validationManager.register(ID, validator).validateAll();
	}

	@Override
	public void initialize(ViewParameters parameters) {
		// super.initialize stores the parameters first; createControl2 depends on them.
		super.initialize(parameters);
		createControl2();
	}

	@Override
	public void setIcon() {
		setTitleImage(ColibriDatabase.getManager().getUtilizadoresicones(TreeGroupModel.GROUPS.ENTIDADES, TreeBranchModel.BRANCHES.DOCUMENTOS, getParameters().getTipoentidade()));
	}

	@Override
	public void setTitle() {
		setPartName(LABELS.menutree_entidades_documentos.format(getParameters().getTipoentidade().getDescricao()));
	}

	@Override
	public void setFocus() {
		// Focus lands on the search text so typing starts a fast search.
		text_pesquisar.setFocus();
	}

	@Override
	public void executeOnPartClosed() {
		// Unregistering keeps ComboManager from updating combos of a closed view, and the
		// container is disposed along with the part.
		unregisterCombos();
		tableContainer.dispose();
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// On restore, the secondary ID is looked up first as a document-type code. If no document
		// type matches, it is read as an entity-type code. This mirrors the two filter branches in
		// retrieveObjects.
		if (memento != null) {
			Documentostipos tipodocumento = ColibriDatabase.getManager().loadDocumentostipos(getViewSite().getSecondaryId());
			setParameters(tipodocumento == null
					? new ViewParameters(site, ColibriDatabase.getManager().loadEntidadestipos(getViewSite().getSecondaryId()))
					: new ViewParameters(site, tipodocumento)
			);
		}
	}

	@Override
	public void saveState(IMemento memento) {
		// Selection indexes are saved under each table's name, the keys createControl2 reads back.
		// A combo with no selection saves -1.
		memento.putInteger(TABLES.pesquisas.name(), combo_filtro.getSelectionIndex());
		memento.putInteger(TABLES.templates.name(), combo_template.getSelectionIndex());
		memento.putInteger(TABLES.layouts.name(), combo_layout.getSelectionIndex());
	}

	@Override
	public boolean isRestorable() {
		// Returning true lets the workbench save the part through saveState and rebuild it through
		// init.
		return true;
	}

	/*
	 * UI - ACTIONS
	 */

	public final CommandAction novoRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			// Opens the emission view with only the document type, which starts a new document of
			// that type.
			new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, getParameters().getTipodocumento())).run();
		}

		@Override
		public boolean canRun() {
			// The action runs only when the view can close, as reported by canClose.
			return canClose();
		}

		@Override
		public boolean isValid() {
			return getParameters().getTipodocumento().isCodigoValid();
		}
	};

	public final CommandAction copiarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.CopiarRegisto) {
		@Override
		public void run() {
			copyPasteManager.executeCopy();
		}

		@Override
		public boolean isValid() {
			// Copying is enabled only while a row is selected.
			return tableContainer.getSelectionElement() == null ? false : true;
		}
	};

	public final CommandAction exportarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ExportarRegisto) {
		@Override
		public void run() {
			tableContainer.exportTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	public final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			return isEnabled();
		}
	};

	public final CommandAction actualizarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	public final CommandAction emitirRelatorioAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EmitirRelatorio) {
		@Override
		public void run() {
			// The template is read when the action runs, so the report uses the combo's current
			// choice.
			final Templates template = comboViewer_template.getSelectedElement();
			new EmitirRelatorioJob(new BIRTReport(template) {
				public FilterMap getFilterMap() {
					// The template rule is added to the result of cloneCopy() rather than to the
					// table's filter map itself. The report therefore shows the rows currently
					// filtered in the table, narrowed to documents issued with the chosen
					// template's code.
					return tableContainer.getFilterMap().cloneCopy().addRule(new FilterMapRule(new FIELDS[] { FIELDS.entidadesdocumentos_template, FIELDS.templates_codigo }).equal(template.getCodigo()));
				}
			}, BIRTReport.REPORT_ACTIONS.PREVIEW, reportFormat) {
				@Override
				public void task(BIRTReportFile file) {
				}

				@Override
				public void done(BIRTReportFile file) {
					// Nothing opens if the job failed. Otherwise a preference chooses between
					// opening the file with the system program and showing it in the report view,
					// detached or docked according to a second preference.
					if (!hasError()) {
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
			// A report needs a template, so the action cannot run while the template combo is
			// empty.
			if (combo_template.getItemCount() > 0) {
				return true;
			}
			return false;
		}

		@Override
		public boolean isValid() {
			// A report cannot be started while the view is busy.
			return !isBusy();
		}
	};

	@Override
	public EntidadesDocumentosContainer getTableContainer() {
		return tableContainer;
	}

}
