/*
 * Shows an entity type's movements in a table with three bars of controls. The top bar holds
 * combos of saved searches, report templates and column layouts, each with two buttons. The bottom
 * bar is a quick-search row. Setup runs in two phases: createControl builds the widgets and
 * registers the combos, then calls createControl2, which does nothing until view parameters exist.
 * initialize calls createControl2 again once parameters are supplied. The action fields feed the
 * toolbar and buttons and mostly delegate to the current table container. saveState and init
 * persist the combo indexes and rebuild the entity type from the secondary id.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.movimentos;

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
 * vista de movimentos das entidades
 */
public class EntidadesMovimentosView extends ColibriViewPart<ViewParameters>
	implements IViewTableContainer {

	/**
	 * Widgets must exist before registerCombos, because it hands the combo viewer fields to
	 * ComboManager. createControl2 in turn needs those combos and tableViewer. Copy and export go
	 * in as tool items, while search, refresh and report are added with plain add.
	 */
	public void createControl() {

		// registar aqui as acções que serão transformadas em botões do toolbar superior
		// mas apenas para esta vista
		getActions()
			.addToolItem(copiarRegistoAction)
			.addToolItem(exportarRegistoAction)
			.add(pesquisarRegistoAction)
			.add(actualizarRegistoAction)
			.add(emitirRelatorioAction);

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
	 * Also serves as the key under which the validator is registered with validationManager.
	 */
	public static final String ID = EntidadesMovimentosView.class.getCanonicalName();

	/**
	 * Reached from both createControl and initialize. It only proceeds once parameters are set,
	 * either by init from a memento or by initialize.
	 */
	private void createControl2() {
		Debug.out("PART 2 CALLED");

		if ( getParameters() == null ) {
			// ignorar o segundo passo da inicialiação se
			// não existirem parâmetros
			return;
		}

		Debug.out("PART 2 STARTED");

		// seleccionar as combos e restaurar estados
		try {
			// IMemento.getInteger gives an Integer that is unboxed for Combo.select. If the
			// memento or a key is absent, the exception lands in the empty catch and any later
			// select calls in the block are skipped. The restored selection must be in place
			// before createTableContainer reads the layout combo.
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


	/**
	 * <pre>
	 * .-------------------------.
	 * | 9999                9999|
	 *
	 * |                         |
	 * |-------------------------|
	 *
	 * | 				  Pesquisar|
	 * `-------------------------'
	 */

	// parte do meio: dados
	private TableViewer tableViewer;
	/**
	 * Replaced each time a layout is applied, so getTableContainer and the actions always reach
	 * the one built last.
	 */
	private EntidadesMovimentosContainer tableContainer;
	// copy + paste manager
	private final CopyPasteManager copyPasteManager = new CopyPasteManager( new EntidadesMovimentosCopyPaste(this));
	// formato de relatório por defeito
	private BIRTReport.REPORT_FORMATS reportFormat = BIRTReport.REPORT_FORMATS.PDF;

	/**
	 * Children are added to the grid in order: upper combos, the table, then the quick-search bar.
	 */
	private Composite createContents(Composite parent) {

		final Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout( LayoutFactory.gridLayout());

		createUpperToolBar( composite);
		createTableViewer( composite);
		createLowerToolBar( composite);

		return composite;
	}

	// parte do meio: dados
	// visualizar os dados colocados em diferentes circustâncias no modelo de dados por outras partes
	private void createTableViewer(Composite parent) {

		final Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout( new FillLayout());
		// Grabbing space in both directions lets the table take whatever the two bars leave.
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true));

		// MULTI allows several selected rows, and FULL_SELECTION highlights whole rows.
		final Table table = new Table( composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

		// o viewer vai usar o modelo de dados "table"
		tableViewer = new TableViewer( table);
	}

	// criar a tabela principal
	private void createTableContainer() {

		// Reads whatever the layout combo currently selects, so it depends on the combos being
		// registered and the memento selection being restored first.
		final Layouts layout = (Layouts) comboViewer_layout.getSelectedElement();

		// definir olayout (tamanho das colunas)
		final SWTTableLayout tableLayout = new SWTTableLayout(tableViewer.getTable(),layout);

		// definir um tamanho mínimo
		tableLayout.setMinimumWidth(500);

		// personalizar exibição dos dados na tabela
		tableViewer.setLabelProvider( new EntidadesMovimentosLabelProvider(tableLayout));

		// After every table update, the part's content description is rewritten with the active
		// filter in readable form, using the database's field list.
		tableContainer = new EntidadesMovimentosContainer(tableViewer, tableLayout, this) {
			@Override
			public void updateTable(int keyCode) {
				super.updateTable(keyCode);

				// Runs after super.updateTable, so the text reflects the filter map that was just
				// applied.
				setContentDescription( getFilterMap().toReadable( ColibriDatabase.getManager().getCampos()));
			}
		};
		// preparar a pesquisa rápida
		tableContainer.atach( combo_pesquisar, combo_operador, text_pesquisar, button_pesquisar);
		// mostrar todos os registos
		tableContainer.reset(0);
	}


	/**
	 * <pre>
	 * .-------------------------.
	 * | Filtro                  |
	 * | Template                |
	 * | Layout                  |
	 * |-------------------------|
	 *
	 * |                         |
	 *
	 * |-------------------------|
	 *
	 * |                         |
	 * `-------------------------'
	 */

	// parte superior
	// aplicação das diferentes combos
	private Combo combo_filtro;
	private CustomComboViewer<Pesquisas> comboViewer_filtro;
	private Combo combo_template;
	private CustomComboViewer<Templates> comboViewer_template;
	private Combo combo_layout;
	private CustomComboViewer<Layouts> comboViewer_layout;

	/**
	 * Builds three holders, each a combo followed by two buttons.
	 */
	private void createUpperToolBar(Composite parent) {

		Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout( LayoutFactory.rowHolder());
		composite.setLayoutData( new GridData( SWT.LEFT, SWT.CENTER, true, false));

		Composite holder = new Composite( composite, SWT.NONE );
		holder.setLayout( LayoutFactory.rowHolder());
		{
			// aplicação de pesquisas
			combo_filtro = new Combo( holder, 2064);
			combo_filtro.setVisibleItemCount(20);
			comboViewer_filtro = new CustomComboViewer<>( combo_filtro);

			// Neither button of this pair is referenced again after its action is set.
			final ColibriButton[] button_filtro = new ColibriButton[2];

			button_filtro[0] = new ColibriButton( holder, LABELS.operacao_filtro_aplicar );
			button_filtro[0].setImage( Colibri.ICONS.TOOLBAR_APLICAR_FILTRO );
			button_filtro[0].setSelectionAction( new CustomAction() {
				@Override
				public void run() {
					// Every button action checks getItemCount first, so an empty combo leaves the
					// button doing nothing instead of reading a missing selection.
					if ( combo_filtro.getItemCount() > 0) {
						Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();

						// Passes the filter of a user copy of the selected search. Through the
						// override in createTableContainer, this also refreshes the content
						// description.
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

						// Opens the filter view for the same entity type with a user copy of the
						// selected search to edit.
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


			// Kept in a final array so the format action below can change the first button's icon
			// from inside its anonymous class.
			final ColibriButton[] button_template = new ColibriButton[2];


			button_template[0] = new ColibriButton( holder, LABELS.operacao_relatorio_emitir);
			// Starts with the icon of the default PDF format.
			button_template[0].setImage( reportFormat.icon);
			button_template[0].setSelectionAction( emitirRelatorioAction);

			button_template[1] = new ColibriButton( holder, LABELS.operacao_relatorio_formato);
			button_template[1].setImage( Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
			button_template[1].setSelectionAction( new CustomAction() {

				@Override
				public void run() {
					if ( combo_template.getItemCount() > 0) {
						// Each click moves to the next format and updates the emit button's icon
						// to match. The new format is used by the next report emitted.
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
						// The old container is disposed before a new one is built from the
						// selected layout. The rebuild reattaches the quick-search widgets and
						// resets to show all rows.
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
						// Overwrites the selected layout with the table's current column layout
						// and stores it back, so later applications of that layout reproduce these
						// columns.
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

	/**
	 * <pre>
	 * .-------------------------.
	 * |                         |
	 * |                         |
	 * |                         |
	 * |-------------------------|
	 *
	 * | campo clase texto pesq  |
	 * `-------------------------'
	 */

	// Parte inferior
	// componentes para a pesquisa rápida
	private Combo combo_pesquisar;
	private Combo combo_operador;
	private Text text_pesquisar;
	private ColibriButton button_pesquisar;

	/**
	 * Quick-search row: field combo, operator combo, search text, then the search and refresh
	 * buttons.
	 */
	private void createLowerToolBar(Composite parent) {

		final Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout( LayoutFactory.rowHolder());
		composite.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false));

		combo_pesquisar = new Combo( composite, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);

		combo_operador = new Combo( composite, SWT.READ_ONLY);
		combo_operador.setVisibleItemCount(20);

		text_pesquisar = new Text( composite, SWT.BORDER);
		// Fixes the search box width at 250 pixels.
		text_pesquisar.setLayoutData( new RowData( 250, SWT.DEFAULT));

		// Kept in a field because createTableContainer attaches it to the container, while the
		// refresh button needs no reference.
		button_pesquisar = new ColibriButton( composite, pesquisarRegistoAction);

		new ColibriButton( composite, actualizarRegistoAction);

	}


	/**
	 * registrar todas as combos nesta vista
	 * para que sejam automaticamente actualizadas
	 */
	private void registerCombos() {
		// Each viewer is bound to the table whose rows fill it. executeOnPartClosed undoes these
		// through unregisterCombos.
		ComboManager.register( TABLES.pesquisas, 4, comboViewer_filtro);
		ComboManager.register( TABLES.templates, 4, comboViewer_template);
		ComboManager.register( TABLES.layouts, 5, comboViewer_layout);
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
		// Registered under the view ID, and validateAll runs immediately so the controls start in
		// a validated state.
		final EntidadesMovimentosValidator validator = new EntidadesMovimentosValidator( this);

		validationManager
			// depois de determinadas acçoes na aplicação ...
				.register( ID, validator)
			// ... fazer uma validação de todos os controlos
				.validateAll();
	}



	/**
	 * For a view opened without saved state, this is where createControl2 finally gets parameters
	 * and completes setup.
	 */
	@Override
	public void initialize(ViewParameters parameters) {
		super.initialize(parameters);

		// chamar a função parte 2 da inicialização
		createControl2();
	}



	@Override
	public void setIcon() {
		// The icon is looked up by the entities group, the movements branch and this view's entity
		// type.
		setTitleImage( ColibriDatabase.getManager().getUtilizadoresicones(
					TreeGroupModel.GROUPS.ENTIDADES
				, TreeBranchModel.BRANCHES.MOVIMENTOS
				, getParameters().getTipoentidade() ));
	}

	@Override
	public void setTitle() {
		// The entity type's description fills the placeholder of the movements label.
		setPartName( LABELS.menutree_entidades_movimentos.format( new String[]{ getParameters().getTipoentidade().getDescricao()}));
	}

	@Override
	public void setFocus() {

		// Focus goes to the quick-search text box.
		text_pesquisar.setFocus();
	}

	@Override
	public void executeOnPartClosed() {
		// Combos are unregistered and the current container is disposed when the part closes.
		unregisterCombos();

		tableContainer.dispose();
	}

	//-------------------------------------------------------------------------------------
	// external utilities

	@Override
	public void init(IViewSite part, IMemento memento) throws PartInitException  {
		super.init( part, memento);

		// A non-null memento means the view is being restored. Parameters are rebuilt from the
		// entity type loaded by the secondary id, which lets createControl2 finish during
		// createControl.
		if ( memento != null) {
			setParameters( new ViewParameters(
					part,
					ColibriDatabase.getManager().loadEntidadestipos( getViewSite().getSecondaryId()) ));
		}
	}

	@Override
	public void saveState(IMemento memento) {

		// Stores selection indexes keyed by table name. Combo.getSelectionIndex gives -1 when
		// nothing is selected, and createControl2 feeds these values back into select.
		memento.putInteger( TABLES.pesquisas.name(), combo_filtro.getSelectionIndex());
		memento.putInteger( TABLES.templates.name(), combo_template.getSelectionIndex());
		memento.putInteger( TABLES.layouts.name(), combo_layout.getSelectionIndex());
	}

	@Override
	public boolean isRestorable() {
		// Always restorable, so the workbench calls saveState and later passes the memento to
		// init.
		return true;
	}



	//-------------------------------------------------------------------------------------
	// getters

	@Override
	public EntidadesMovimentosContainer getTableContainer() {
		return tableContainer;
	}

	//-------------------------------------------------------------------------------------
	// acções

	/**
	 * copiar os registos seleccionados
	 */
	public final CommandAction copiarRegistoAction = new CommandAction(
			TABLES.entidadesmovimentos,
			Utilizadores.COMMANDS.CopiarRegisto) {

		@Override
		public void run() {
			// The copy manager was built around this view, so it works on the container's current
			// selection.
			copyPasteManager.executeCopy();
		}

		@Override
		public boolean isValid() {
			// Enabled only while a row is selected in the current container.
			return ( tableContainer.getSelectionElement() != null);
		}
	};

	public final CommandAction exportarRegistoAction = new CommandAction(
			TABLES.entidadesmovimentos,
			Utilizadores.COMMANDS.ExportarRegisto) {

		@Override
		public void run() {
			// Delegates the export entirely to the current table container.
			tableContainer.exportTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * pesquisar
	 */
	public final CommandAction pesquisarRegistoAction = new CommandAction(
			TABLES.entidadesmovimentos,
			Utilizadores.COMMANDS.PesquisarRegisto) {

		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			// Validity simply mirrors the action's enabled state.
			return isEnabled();
		}
	};

	/**
	 * actualizar
	 */
	public final CommandAction actualizarRegistoAction = new CommandAction(
			TABLES.entidadesmovimentos,
			Utilizadores.COMMANDS.ActualizarRegisto) {

		@Override
		public void run() {
			// repôr a tabela
			tableContainer.resetTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * emitir relatórios
	 */
	public final CommandAction emitirRelatorioAction = new CommandAction(
			TABLES.entidadesmovimentos,
			Utilizadores.COMMANDS.EmitirRelatorio) {

		@Override
		public void run() {
			// The report uses the selected template. Its filter map is taken from the current
			// container when the report asks for it, so the report follows the table's active
			// filter. The job previews in the currently chosen format.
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
							// Output is shown only when the job reports no error. A preference
							// decides between the system browser and the report view, and a second
							// preference decides whether that view opens detached.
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

		// Without at least one template in the combo there is nothing to build the report from.
		@Override
		public boolean canRun() {
			// tem de ter pelo menos um template off the list
			return combo_template.getItemCount() > 0;
		}

		@Override
		public boolean isValid() {
			// Invalid while the action is busy, so a running report cannot be started again.
			return !isBusy();
		}
	};
	//-------------------------------------------------------------------------------------

}
