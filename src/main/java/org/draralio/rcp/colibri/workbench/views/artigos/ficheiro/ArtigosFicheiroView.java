/*
 * Displays the Artigos records in a table view with a search bar, combos for saved filters, report
 * templates and column layouts, and a set of command actions. createControl registers the actions,
 * builds the widgets and fills the combos. It then calls createControl2, which restores the saved
 * combo selections and builds the table container, validator and key executions; if no parameters
 * are set yet, this step waits until initialize. Every action and toolbar button works through the
 * shared tableContainer field. saveState writes the combo indices that createControl2 reads back
 * on restore.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro;

import java.math.BigDecimal;
import java.util.List;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.copypaste.CopyPasteManager;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageList;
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
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel;
import org.draralio.api.database.mapper.tree.TreeGroupModel;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosexistencias;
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
import org.draralio.rcp.colibri.workbench.views.filters.FilterView;

public class ArtigosFicheiroView extends ColibriViewPart<ViewParameters> implements IViewTableContainer {
	/**
	 * Used as the key when the validator is registered with validationManager in
	 * registerValidator.
	 */
	public static final String ID = ArtigosFicheiroView.class.getCanonicalName();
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
	private ArtigosFicheiroContainer tableContainer;
	/**
	 * Built when the field is initialised, with this view passed to the copy-paste handler; only
	 * copiarRegistoAction calls executeCopy on it.
	 */
	private final CopyPasteManager copyPasteManager = new CopyPasteManager(new ArtigosFicheiroCopyPaste(this));
	/**
	 * Starts as PDF; the format button replaces it with next() and emitirRelatorioAction passes
	 * the current value to the report job.
	 */
	private BIRTReport.REPORT_FORMATS reportFormat = BIRTReport.REPORT_FORMATS.PDF;
	/**
	 * Always valid; the container creates the new record.
	 */
	public final CommandAction novoRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			tableContainer.createObject();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	public final CommandAction anularRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			// Any messages returned by removeObject are shown in an error dialog; this runs only
			// after canRun gets a yes from the question dialog.
			ErrorDialog.open(tableContainer.removeObject());
		}

		@Override
		public boolean canRun() {
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			// Valid only when exactly one record is selected and its DELETE validation returns no
			// messages; with two deletable records selected it still returns false.
			List<Artigos> col = tableContainer.getSelectionList();
			if ((col.size() == 1) && (col.get(0).validate(IDatabaseModel.ACTION.DELETE).isEmpty())) {
				return true;
			}
			return false;
		}
	};
	public final CommandAction duplicarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			tableContainer.copyObject();
		}

		@Override
		public boolean isValid() {
			// Needs exactly one selected row; none or several (the table allows multi-select)
			// disables duplication.
			if (tableContainer.getSelectionIndices().length == 1) {
				return true;
			}
			return false;
		}
	};
	public final CommandAction copiarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.CopiarRegisto) {
		@Override
		public void run() {
			copyPasteManager.executeCopy();
		}

		@Override
		public boolean isValid() {
			// Enabled whenever there is a selection element.
			if (tableContainer.getSelectionElement() != null) {
				return true;
			}
			return false;
		}
	};
	public final CommandAction exportarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.ExportarRegisto) {
		@Override
		public void run() {
			tableContainer.exportTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	public final CommandAction debugAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.Debug) {
		/** Lists the articles whose accumulated totals differ from the sum of their stock records. */
		@Override
		public void run() {
			MessageList error = new MessageList();
			for (Artigos artigo : ColibriDatabase.getManager().getArtigosCollection()) {
				// Per article, the entrada and saida values of all its existencias are summed and
				// compared with the article's own totals. compareTo is used instead of equals so
				// that values differing only in scale, such as 5.0 and 5.00, count as equal.
				BigDecimal saidas = BigDecimal.ZERO;
				BigDecimal entradas = BigDecimal.ZERO;
				for (Artigosexistencias existencias : artigo.getExistencias()) {
					saidas = saidas.add(existencias.getSaidas());
					entradas = entradas.add(existencias.getEntradas());
				}
				// A mismatch in either total adds the article's text to the list.
				if ((artigo.getSaidas().compareTo(saidas) != 0) || (artigo.getEntradas().compareTo(entradas) != 0)) {
					error.add(artigo.toString());
				}
			}
			ErrorDialog.open("ACUMULADOS <> EXISTÊNCIAS", error);
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	public final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			// Validity follows the action's current enabled state.
			return isEnabled();
		}
	};
	public final CommandAction actualizarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			// Refresh resets the table through the container.
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};
	public final CommandAction emitirRelatorioAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.EmitirRelatorio) {
		@Override
		public void run() {
			// The report is built from the selected template. getFilterMap is overridden so the
			// report uses whatever filter the table currently shows. The job previews in the
			// current reportFormat and runs asynchronously once scheduled.
			new EmitirRelatorioJob(new BIRTReport((Templates) comboViewer_template.getSelectedElement()) {
				public FilterMap getFilterMap() {
					return tableContainer.getFilterMap();
				}
			}, BIRTReport.REPORT_ACTIONS.PREVIEW, reportFormat) {
				@Override
				public void task(BIRTReportFile file) {
				}

				@Override
				public void done(BIRTReportFile file) {
					// After an error-free run, a preference decides whether the file opens in the
					// system browser or in ReportView. A second preference decides whether that
					// view is detached.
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
			// The report can only run when the template combo has at least one item.
			if(combo_template.getItemCount() > 0) return true;
			return false;
		}

		@Override
		public boolean isValid() {
			// Report emission is blocked while the view is busy.
			return !ArtigosFicheiroView.this.isBusy();
		}
	};

	@Override
	public void createControl() {
		// The first six actions are added as tool items and the last three with add; pesquisar and
		// actualizar also get their own buttons in the lower toolbar.
		getActions()
				.addToolItem(novoRegistoAction)
				.addToolItem(anularRegistoAction)
				.addToolItem(duplicarRegistoAction)
				.addToolItem(copiarRegistoAction)
				.addToolItem(exportarRegistoAction)
				.addToolItem(debugAction)
				.add(pesquisarRegistoAction)
				.add(actualizarRegistoAction)
				.add(emitirRelatorioAction);
		// The debug action stays only for users whose isColibri() is true.
		if (!ColibriDatabase.getManager().getUtilizador().isColibri()) {
			getActions().remove(debugAction);
		}
		Debug.out("PART 1 STARTED");
		// Widgets are created first, then combos are registered so they get filled, and only then
		// createControl2 runs, because it reads the combo selections.
		createContents(getParent());
		registerCombos();
		createControl2();
		Debug.out("PART 1 DONE");
	}

	private void createControl2() {
		Debug.out("PART 2 CALLED");
		// With no parameters yet, setup stops here; initialize calls this method again after
		// super.initialize.
		if (getParameters() == null) {
			return;
		}
		Debug.out("PART 2 STARTED");
		// restores the combo selections saved in the memento
		try {
			// A null memento or a missing key (a null Integer being unboxed) throws, and the catch
			// below ignores it, so the combos keep their default selection.
			combo_filtro.select(getMemento().getInteger(TABLES.pesquisas.name()));
			combo_template.select(getMemento().getInteger(TABLES.templates.name()));
			combo_layout.select(getMemento().getInteger(TABLES.layouts.name()));
		} catch (Exception e) {
		}
		// The container is built after the layout selection is restored, so the table uses the
		// saved layout.
		createTableContainer();
		registerValidator();
		registerExecutions();
		// Marked initialised only after the container, validator and executions exist.
		setInitialized(true);
		Debug.out("PART 2 DONE");
	}

	private Composite createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		createUpperToolBar(composite);
		createTableViewer(composite);
		createLowerToolBar(composite);
		return composite;
	}

	private void createTableViewer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// MULTI allows several selected rows, which is why some actions check for exactly one.
		Table table = new Table(composite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		tableViewer = new TableViewer(table);
	}

	private void createTableContainer() {
		// Used both at startup and by the apply-layout button; the currently selected Layouts
		// record defines the columns.
		Layouts layout = (Layouts) comboViewer_layout.getSelectedElement();
		SWTTableLayout tableLayout = new SWTTableLayout(tableViewer.getTable(), layout);
		tableLayout.setMinimumWidth(500);
		tableViewer.setLabelProvider(new ArtigosFicheiroLabelProvider(tableLayout));
		// After every table update, the view's content description is set to a readable form of
		// the active filter.
		tableContainer = new ArtigosFicheiroContainer(tableViewer, tableLayout) {
			@Override
			public void updateTable(int keycode) {
				super.updateTable(keycode);
				ArtigosFicheiroView.this.setContentDescription(getFilterMap().toReadable(ColibriDatabase.getManager().getCampos()));
			}
		};
		// The lower-toolbar search widgets must already exist; createContents builds them before
		// createTableContainer runs.
		tableContainer.atach(combo_pesquisar, combo_operador, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	private void createUpperToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		Composite holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.rowHolder());
		combo_filtro = new Combo(holder, 2064);
		combo_filtro.setVisibleItemCount(20);
		comboViewer_filtro = new CustomComboViewer<Pesquisas>(combo_filtro);
		// The buttons are held in final arrays so the anonymous actions can reach them; the format
		// action changes the icon of button_template[0].
		final ColibriButton button_filtro[] = new ColibriButton[2];
		button_filtro[0] = new ColibriButton(holder, LABELS.operacao_filtro_aplicar);
		button_filtro[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_FILTRO);
		button_filtro[0].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// Does nothing when no filters are loaded; otherwise the table is filtered with
				// the map from pesquisa.userCopy() rather than from the selected record itself.
				if (combo_filtro.getItemCount() > 0) {
					Pesquisas pesquisa = (Pesquisas) comboViewer_filtro.getSelectedElement();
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
					Pesquisas pesquisa = (Pesquisas) comboViewer_filtro.getSelectedElement();
					// Opens FilterView with pesquisa.userCopy() as its parameter.
					new ColibriViewAction(new ViewParameters(FilterView.ID, pesquisa.userCopy())).run();
				}
			}
		});
		holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.rowHolder());
		combo_template = new Combo(holder, 2064);
		combo_template.setVisibleItemCount(20);
		comboViewer_template = new CustomComboViewer<Templates>(combo_template);
		final ColibriButton button_template[] = new ColibriButton[2];
		button_template[0] = new ColibriButton(holder, LABELS.operacao_relatorio_emitir);
		button_template[0].setImage(reportFormat.icon);
		// Clicking this button runs emitirRelatorioAction, including its canRun and isValid
		// checks.
		button_template[0].setSelectionAction(emitirRelatorioAction);
		button_template[1] = new ColibriButton(holder, LABELS.operacao_relatorio_formato);
		button_template[1].setImage(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
		button_template[1].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				if (combo_template.getItemCount() > 0) {
					// Cycles to the next format and updates the emit button's icon, so the icon
					// always shows the format the next report will use.
					reportFormat = reportFormat.next();
					button_template[0].setImage(reportFormat.icon);
				}
			}
		});
		holder = new Composite(composite, SWT.NONE);
		holder.setLayout(LayoutFactory.rowHolder());
		combo_layout = new Combo(holder, 2064);
		combo_layout.setVisibleItemCount(20);
		comboViewer_layout = new CustomComboViewer<Layouts>(combo_layout);
		final ColibriButton button_layout[] = new ColibriButton[2];
		button_layout[0] = new ColibriButton(holder, LABELS.operacao_layout_aplicar);
		button_layout[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_LAYOUT);
		button_layout[0].setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				if (combo_layout.getItemCount() > 0) {
					// The old container is disposed before a new one is built on the same
					// tableViewer with the newly selected layout.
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
				if (combo_layout.getItemCount() > 0) {
					Layouts layout = (Layouts) comboViewer_layout.getSelectedElement();
					// Copies the table's current column layout into the selected Layouts record
					// and stores it in the database.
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
		combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		combo_operador = new Combo(composite, SWT.READ_ONLY);
		combo_operador.setVisibleItemCount(20);
		text_pesquisar = new Text(composite, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(250, SWT.DEFAULT));
		// The search button runs pesquisarRegistoAction; it is also passed to the container
		// through atach.
		button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
		new ColibriButton(composite, actualizarRegistoAction);
	}

	private void registerCombos() {
		ComboManager.register(TABLES.pesquisas, 0, comboViewer_filtro);
		ComboManager.register(TABLES.templates, 0, comboViewer_template);
		ComboManager.register(TABLES.layouts, 0, comboViewer_layout);
	}

	/**
	 * Counterpart of registerCombos, called when the part is closed.
	 */
	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_filtro);
		ComboManager.unregister(comboViewer_template);
		ComboManager.unregister(comboViewer_layout);
	}

	private void registerValidator() {
		ArtigosFicheiroValidator validator = new ArtigosFicheiroValidator(this);
		// validateAll runs right after registration, so the validator is applied as soon as setup
		// finishes.
		validationManager.register(ID, validator).validateAll();
	}

	private void registerExecutions() {
		// The copy action is bound to the table through ExecutionManager; executeOnPartClosed
		// removes the binding.
		ExecutionManager.register(tableContainer.getTable(), copiarRegistoAction, 32);
	}

	private void unregisterExecutions() {
		ExecutionManager.unregister(tableContainer.getTable());
	}

	@Override
	public void initialize(ViewParameters parameters) {
		super.initialize(parameters);
		// Runs the deferred second setup step once super.initialize has run.
		createControl2();
	}

	@Override
	public void setIcon() {
		setTitleImage(ColibriDatabase.getManager().getUtilizadoresicones(TreeGroupModel.GROUPS.ARTIGOS, TreeBranchModel.BRANCHES.FICHEIRO));
	}

	@Override
	public void setTitle() {
		setPartName(LABELS.menutree_artigos_ficheiro.toString());
	}

	@Override
	public void setFocus() {
		// Focus goes to the search text field.
		text_pesquisar.setFocus();
	}

	@Override
	public void executeOnPartClosed() {
		// Executions and combos are unregistered before the container is disposed, since
		// unregisterExecutions still reads the table from tableContainer.
		unregisterExecutions();
		unregisterCombos();
		tableContainer.dispose();
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// Parameters are created from the site only when a memento exists, that is, when the view
		// is being restored; createControl2 can then finish during createControl.
		if (memento != null) {
			setParameters(new ViewParameters(site));
		}
	}

	@Override
	public void saveState(IMemento memento) {
		// Stores each combo's selection index, which is -1 in SWT when nothing is selected;
		// createControl2 reads these keys back.
		memento.putInteger(TABLES.pesquisas.name(), combo_filtro.getSelectionIndex());
		memento.putInteger(TABLES.templates.name(), combo_template.getSelectionIndex());
		memento.putInteger(TABLES.layouts.name(), combo_layout.getSelectionIndex());
	}

	@Override
	public boolean isRestorable() {
		// Always restorable, so the workbench keeps the state written by saveState.
		return true;
	}

	@Override
	public ArtigosFicheiroContainer getTableContainer() {
		return tableContainer;
	}
}
