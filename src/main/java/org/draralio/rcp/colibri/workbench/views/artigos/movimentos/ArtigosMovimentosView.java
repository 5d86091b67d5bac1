/*
 * Shows article movements in a table. Saved searches, report templates and column layouts are
 * chosen from three combos, and a quick-search bar sits under the table. Setup runs in two steps.
 * createControl builds the widgets and fills the combos. createControl2, which initialize calls
 * again, restores the combo selections from the memento, builds the table container from the
 * selected layout and registers the validator, but only once parameters exist. Every action and
 * button works on the shared table container. Applying a layout disposes it and builds a new one
 * over the same TableViewer. Combo selections are written in saveState, and parameters are rebuilt
 * in init when the part is restored.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.movimentos;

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
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel;
import org.draralio.api.database.mapper.tree.TreeGroupModel;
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

/**
 * vista de movimentos dos artigos
 */
public class ArtigosMovimentosView extends ColibriViewPart<ViewParameters>
	implements IViewTableContainer {

	public void createControl() {

		// Copy and export become toolbar items. Search, refresh and report are only added as
		// actions; the lower bar's buttons and the template emit button reuse them.
		getActions()
			.addToolItem(copiarRegistoAction)
			.addToolItem(exportarRegistoAction)
			.add(pesquisarRegistoAction)
			.add(actualizarRegistoAction)
			.add(emitirRelatorioAction);

		// Order matters here. The combos must be filled before createControl2 restores their
		// selections and reads the selected layout.
		Debug.out("PART 1 STARTED");

		// criar conteúdo gráfico
		createContents(getParent());

		// registar as combos
		registerCombos();

		// chamar a função parte 2 da inicialização
		createControl2();

		Debug.out("PART 1 DONE");
	}

	/**
	 * Canonical class name, used as the view id and as this part's key in the validation manager.
	 */
	public static final String ID = ArtigosMovimentosView.class.getCanonicalName();

	private void createControl2() {
		Debug.out("PART 2 CALLED");

		// Without parameters the second step waits, and initialize calls this method again once
		// parameters are supplied.
		if ( getParameters() == null ) {
			return;
		}

		Debug.out("PART 2 STARTED");

		// seleccionar as combos e restaurar estados
		try {
			// Restores the indices written by saveState. An exception, such as one from an absent
			// key, is swallowed and leaves the combos as they are. This must happen before
			// createTableContainer, which reads the selected layout.
			combo_filtro.select( getMemento().getInteger( TABLES.pesquisas.name()));
			combo_template.select( getMemento().getInteger( TABLES.templates.name()));
			combo_layout.select( getMemento().getInteger( TABLES.layouts.name()));
		} catch (Exception e) {
		}
		// inicializar tabela de registos
		createTableContainer();

		// registar o validador
		registerValidator();

		// deixar a classe saber que acabou a configuração da IU e que já chamou os métodos das extensões
		setInitialized(true);

		Debug.out("PART 2 DONE");
	}



	// parte do meio: dados
	private TableViewer tableViewer;
	/**
	 * Replaced whenever a layout is applied, so code should read this field or call
	 * getTableContainer rather than keep its own reference.
	 */
	private ArtigosMovimentosContainer tableContainer;
	// copy + paste manager
	private final CopyPasteManager copyPasteManager = new CopyPasteManager( new ArtigosMovimentosCopyPaste(this));
	// formato de relatório por defeito
	private BIRTReport.REPORT_FORMATS reportFormat = BIRTReport.REPORT_FORMATS.PDF;

	private Composite createContents(Composite parent) {

		final Composite composite = new Composite( parent, SWT.NONE);
		// One column: upper toolbar, table, lower search bar.
		composite.setLayout( LayoutFactory.gridLayout());

		createUpperToolBar( composite);
		createTableViewer( composite);
		createLowerToolBar( composite);

		return composite;
	}

	private void createTableViewer(Composite parent) {

		final Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout( new FillLayout());
		// The table area takes all spare space in both directions.
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true));

		// Created once. The table and its viewer survive layout changes; only the container around
		// them is rebuilt.
		final Table table = new Table( composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

		// o viewer vai usar o modelo de dados "table"
		tableViewer = new TableViewer( table);
	}

	// criar a tabela principal
	private void createTableContainer() {

		// Reads the selected Layouts record, so the combo must already be filled and its selection
		// restored.
		final Layouts layout = (Layouts) comboViewer_layout.getSelectedElement();

		// definir olayout (tamanho das colunas)
		final SWTTableLayout tableLayout = new SWTTableLayout(tableViewer.getTable(),layout);

		// definir um tamanho mínimo
		tableLayout.setMinimumWidth(500);

		// personalizar exibição dos dados na tabela
		tableViewer.setLabelProvider( new ArtigosMovimentosLabelProvider(tableLayout));

		// After each table update, this subclass sets the part's content description to the active
		// filter in readable form.
		tableContainer = new ArtigosMovimentosContainer(tableViewer, tableLayout, this) {
			@Override
			public void updateTable(int keyCode) {
				super.updateTable(keyCode);

				setContentDescription( getFilterMap().toReadable( ColibriDatabase.getManager().getCampos()));
			}
		};
		// preparar a pesquisa rápida
		tableContainer.atach( combo_pesquisar, combo_operador, text_pesquisar, button_pesquisar);
		// mostrar todos os registos
		tableContainer.reset(0);
	}



	private Combo combo_filtro;
	private CustomComboViewer<Pesquisas> comboViewer_filtro;
	private Combo combo_template;
	private CustomComboViewer<Templates> comboViewer_template;
	private Combo combo_layout;
	private CustomComboViewer<Layouts> comboViewer_layout;

	private void createUpperToolBar(Composite parent) {

		Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout( LayoutFactory.rowHolder());
		composite.setLayoutData( new GridData( SWT.LEFT, SWT.CENTER, true, false));

		Composite holder = new Composite( composite, SWT.NONE );
		holder.setLayout( LayoutFactory.rowHolder());
		{
			// aplicação de pesquisas
			combo_filtro = new Combo( holder, 2064);
			// Each combo shows up to 20 items before it scrolls.
			combo_filtro.setVisibleItemCount(20);
			comboViewer_filtro = new CustomComboViewer<>( combo_filtro);

			final ColibriButton[] button_filtro = new ColibriButton[2];

			button_filtro[0] = new ColibriButton( holder, LABELS.operacao_filtro_aplicar );
			button_filtro[0].setImage( Colibri.ICONS.TOOLBAR_APLICAR_FILTRO );
			button_filtro[0].setSelectionAction( new CustomAction() {
				@Override
				public void run() {
					// Skipped when the combo is empty, because there is then no selected search to
					// read.
					if ( combo_filtro.getItemCount() > 0) {
						Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();

						// The table is filtered with the filter map of the selected search's user
						// copy.
						tableContainer.updateTable( pesquisa.userCopy().getFiltroToMap());
					}
				}
			});

			button_filtro[1] = new ColibriButton( holder, LABELS.operacao_filtro_editar );
			button_filtro[1].setImage( Colibri.ICONS.TOOLBAR_EDITAR_FILTRO );
			button_filtro[1].setSelectionAction( new CustomAction() {
				@Override
				public void run() {
					if ( combo_filtro.getItemCount() > 0) {
						Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();

						// Opens the filter view for this part's entity type with the user copy of
						// the selected search.
						new ColibriViewAction(
								new ViewParameters(
										FilterView.ID,
										getParameters().getTipoentidade(),
										pesquisa.userCopy())
										).run();
					}
				}
			});
		}

		holder = new Composite( composite, SWT.NONE );
		holder.setLayout( LayoutFactory.rowHolder());
		{
			// aplicação de templates
			combo_template = new Combo( holder, 2064);
			combo_template.setVisibleItemCount(20);
			comboViewer_template = new CustomComboViewer<>( combo_template);


			final ColibriButton[] button_template = new ColibriButton[2];


			button_template[0] = new ColibriButton( holder, LABELS.operacao_relatorio_emitir);
			// The emit button's icon always shows the current report format.
			button_template[0].setImage( reportFormat.icon);
			button_template[0].setSelectionAction( emitirRelatorioAction);

			button_template[1] = new ColibriButton( holder, LABELS.operacao_relatorio_formato);
			button_template[1].setImage( Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
			button_template[1].setSelectionAction( new CustomAction() {

				@Override
				public void run() {
					if ( combo_template.getItemCount() > 0) {
						// Steps to the next report format and updates the emit icon to match.
						// Nothing changes when there are no templates.
						reportFormat = reportFormat.next();
						button_template[0].setImage( reportFormat.icon);
					}
				}
			});

		}

		holder = new Composite( composite, SWT.NONE );
		holder.setLayout( LayoutFactory.rowHolder());
		{
			// aplicação de layouts
			combo_layout = new Combo( holder, 2064);
			combo_layout.setVisibleItemCount(20);
			comboViewer_layout = new CustomComboViewer<>( combo_layout);


			final ColibriButton[] button_layout = new ColibriButton[2];

			button_layout[0] = new ColibriButton( holder, LABELS.operacao_layout_aplicar);
			button_layout[0].setImage( Colibri.ICONS.TOOLBAR_APLICAR_LAYOUT);
			button_layout[0].setSelectionAction( new CustomAction() {

				@Override
				public void run() {
					if ( combo_layout.getItemCount() > 0) {
						// The old container is disposed first. A new one is then built from the
						// currently selected layout over the same viewer, which re-attaches the
						// quick search and starts again with all records.
						tableContainer.dispose();
						// voltar a criar o container da tabela
						createTableContainer();
					}
				}
			});

			button_layout[1] = new ColibriButton( holder, LABELS.operacao_layout_gravar);
			button_layout[1].setImage( Colibri.ICONS.TOOLBAR_GRAVAR_LAYOUT);
			button_layout[1].setSelectionAction( new CustomAction() {
				@Override
				public void run() {
					if ( combo_layout.getItemCount() > 0) {
						// The table's current column layout is written into the selected layout
						// record, which is then stored in the database.
						Layouts layout = comboViewer_layout.getSelectedElement();
						// transformar as colunas da tabela em layout
						layout.setLayout( tableContainer.getTableLayout().getColumnLayout());
						// mandar novamente para a base de dados
						ColibriDatabase.getManager().storeLayouts( layout);
					}
				}
			});

		}

	}


	private Combo combo_pesquisar;
	private Combo combo_operador;
	private Text text_pesquisar;
	private ColibriButton button_pesquisar;

	private void createLowerToolBar(Composite parent) {

		final Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout( LayoutFactory.rowHolder());
		composite.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false));

		// These combos, the text box and the button are attached to the container in
		// createTableContainer for the quick search.
		combo_pesquisar = new Combo( composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		combo_operador = new Combo( composite, SWT.READ_ONLY);
		combo_operador.setVisibleItemCount(20);

		text_pesquisar = new Text( composite, SWT.BORDER);
		text_pesquisar.setLayoutData( new RowData( 250, SWT.DEFAULT));

		// Runs pesquisarRegistoAction, which calls the container's fast search.
		button_pesquisar = new ColibriButton( composite, pesquisarRegistoAction);

		new ColibriButton( composite, actualizarRegistoAction);

	}


	private void registerCombos() {
		// ComboManager fills the three combos from the pesquisas, templates and layouts tables.
		// unregisterCombos must release the same viewers when the part closes.
		ComboManager.register( TABLES.pesquisas, 1, comboViewer_filtro);
		ComboManager.register( TABLES.templates, 1, comboViewer_template);
		ComboManager.register( TABLES.layouts, 1, comboViewer_layout);
	}
	/**
	 * des-registar as combos quando o part desaparecer
	 */
	private void unregisterCombos() {
		ComboManager.unregister( comboViewer_filtro );
		ComboManager.unregister( comboViewer_template );
		ComboManager.unregister( comboViewer_layout );
	}

	private void registerValidator() {
		final ArtigosMovimentosValidator validator = new ArtigosMovimentosValidator( this);

		// All controls are validated once as soon as the validator is in place.
		validationManager
			// depois de determinadas acçoes na aplicação ...
				.register( ID, validator)
			// ... fazer uma validação de todos os controlos
				.validateAll();
	}



	/**
	 * Parameters given after creation finish the second initialization step here.
	 */
	@Override
	public void initialize(ViewParameters parameters) {
		// The superclass initialize runs first, and then the second setup step is retried; that
		// step only proceeds when getParameters is not null.
		super.initialize(parameters);

		// chamar a função parte 2 da inicialização
		createControl2();
	}



	@Override
	public void setIcon() {
		// The icon is looked up by the database manager for the ARTIGOS group and the MOVIMENTOS
		// branch.
		setTitleImage( ColibriDatabase.getManager().getUtilizadoresicones(
					TreeGroupModel.GROUPS.ARTIGOS
				, TreeBranchModel.BRANCHES.MOVIMENTOS ));
	}

	@Override
	public void setTitle() {
		// Opened for an entity type (from a search), the part name also shows its description.
		setPartName( getParameters().getTipoentidade() == null ?
				LABELS.menutree_artigos_movimentos.toString() :
				LABELS.menutree_artigos_movimentos.format( new String[]{ getParameters().getTipoentidade().getDescricao()}));
	}

	@Override
	public void setFocus() {

		// Focus goes to the quick-search text so the user can type a search at once.
		text_pesquisar.setFocus();
	}

	@Override
	public void executeOnPartClosed() {
		// The combos are released from ComboManager first, and then the container is disposed.
		unregisterCombos();

		tableContainer.dispose();
	}


	@Override
	public void init(IViewSite part, IMemento memento) throws PartInitException  {
		super.init( part, memento);

		if ( memento != null) {
			// On restore, the secondary id, if present, names the entity type to load. Without
			// one, the parameters carry no entity type and setTitle shows the plain title.
			final String secondaryId = getViewSite().getSecondaryId();
			setParameters( new ViewParameters(
					part,
					secondaryId == null ? null : ColibriDatabase.getManager().loadEntidadestipos( secondaryId) ));
		}
	}

	@Override
	public void saveState(IMemento memento) {

		// getSelectionIndex gives -1 when nothing is selected. select ignores that out-of-range
		// value when createControl2 restores it.
		memento.putInteger( TABLES.pesquisas.name(), combo_filtro.getSelectionIndex());
		memento.putInteger( TABLES.templates.name(), combo_template.getSelectionIndex());
		memento.putInteger( TABLES.layouts.name(), combo_layout.getSelectionIndex());
	}

	@Override
	public boolean isRestorable() {
		// Lets the workbench save and restore this part through saveState and init.
		return true;
	}




	@Override
	public ArtigosMovimentosContainer getTableContainer() {
		return tableContainer;
	}


	/**
	 * copiar os registos seleccionados
	 */
	public final CommandAction copiarRegistoAction = new CommandAction(
			TABLES.artigosmovimentos,
			Utilizadores.COMMANDS.CopiarRegisto) {

		@Override
		public void run() {
			copyPasteManager.executeCopy();
		}

		@Override
		public boolean isValid() {
			// Copying needs at least one selected record.
			return ( tableContainer.getSelectionElement() != null);
		}
	};

	public final CommandAction exportarRegistoAction = new CommandAction(
			TABLES.artigosmovimentos,
			Utilizadores.COMMANDS.ExportarRegisto) {

		@Override
		public void run() {
			tableContainer.exportTable();
		}

		@Override
		public boolean isValid() {
			// Always valid, with or without a selection.
			return true;
		}
	};

	/**
	 * pesquisar
	 */
	public final CommandAction pesquisarRegistoAction = new CommandAction(
			TABLES.artigosmovimentos,
			Utilizadores.COMMANDS.PesquisarRegisto) {

		@Override
		public void run() {
			// Searches with the field, operator and text that are attached to the container.
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			// The search command is valid exactly when the action is enabled.
			return isEnabled();
		}
	};

	/**
	 * actualizar
	 */
	public final CommandAction actualizarRegistoAction = new CommandAction(
			TABLES.artigosmovimentos,
			Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			// repôr a tabela
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			// Refresh is always valid.
			return true;
		}
	};

	/**
	 * emitir relatórios
	 */
	public final CommandAction emitirRelatorioAction = new CommandAction(
			TABLES.artigosmovimentos,
			Utilizadores.COMMANDS.EmitirRelatorio) {

		@Override
		public void run() {
			// The report uses the selected template and, through getFilterMap, the container's
			// current filter, so it is built with the same filter as the table.
			new EmitirRelatorioJob(
					// o template a ser usado é o seleccionado na combo
					new BIRTReport( comboViewer_template.getSelectedElement()) {

						@Override
						public FilterMap getFilterMap() {
							return tableContainer.getFilterMap();
						}
					},
					BIRTReport.REPORT_ACTIONS.PREVIEW,
					reportFormat) {

						@Override
						public void task(BIRTReportFile file) {
							// nada a fazer aqui ...
						}

						@Override
						public void done(BIRTReportFile file) {
							// Nothing opens when the job ended with an error. Otherwise one
							// preference chooses between the system browser and the report view,
							// and another decides whether that view opens detached.
							if ( ! hasError() ) {
								if ( RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean() ) {
									// invocar o browser nativo de sistema
									file.open();
								} else {
									// invocar a vista de relatórios
									new ColibriViewAction(
											new ViewParameters(
													ReportView.ID,
													file)
									).run( RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.getBoolean());
								}
							}
						}

			}.schedule();
		}

		@Override
		public boolean canRun() {
			// tem de ter pelo menos um template off the list
			return combo_template.getItemCount() > 0;
		}

		@Override
		public boolean isValid() {
			// Emitting is refused while a report job is still busy.
			return !isBusy();
		}
	};
	//-------------------------------------------------------------------------------------

}
