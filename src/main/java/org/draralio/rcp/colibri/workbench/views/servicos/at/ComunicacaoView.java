/*
 * A workbench view that lists entity documents to be communicated to the tax authority web
 * service, with a quick-search toolbar under the table. createControl registers the actions and
 * builds the table and toolbar, then calls createControl2. createControl2 stops early until view
 * parameters exist; initialize calls it again after the parameters arrive, and only then is the
 * validator registered and the view marked initialized. The actions share tableContainer and the
 * view's jobList. The communicate action schedules a background job whose callbacks report back
 * through tips and an error dialog.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.at;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageLine;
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
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.database.query.QueryOrdering;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.at.documentos.ATWebserviceJob;
import org.draralio.api.services.at.documentos.ATWebserviceQueue;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.IViewTableContainer;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

/**
 * Comunicação de documentos electrónicos à Autoridade Tributária.
 * @see org.draralio.api.services.at.documentos
 */
public class ComunicacaoView extends ColibriViewPart<ViewParameters> implements IViewTableContainer {
	/**
	 * Search widgets created in createLowerToolBar and handed to tableContainer through atach;
	 * they stay null until createControl has run.
	 */
	private Combo combo_pesquisar;
	private Combo combo_operador;
	private Text text_pesquisar;
	/**
	 * Assigned in createTableContainer, which must run before createLowerToolBar, because the
	 * toolbar attaches its widgets to this container.
	 */
	private ComunicacaoContainer tableContainer;

	/**
	 * Identificador da view.
	 */
	public static final String ID = ComunicacaoView.class.getCanonicalName();

	/**
	 * Comunicar registo.
	 */
	public final CommandAction comunicarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ComunicarRegisto) {
		@Override
		public void run() {
			// The job is added to the view's jobList before it is scheduled; the callbacks below
			// run as the job starts, fails and finishes.
			ComunicacaoView.this.jobList.addJob(new ATWebserviceJob(ColibriDatabase.getManager()) {
				@Override
				public void start(ATWebserviceQueue queue) {
					// The queue size is turned into a String because the label's format takes text
					// arguments.
					ColibriUI.showTip(getName(), LABELS.info_webservice_documentoscomunicar.format(String.valueOf(queue.size())));
				}

				@Override
				public void error(MessageList error) {
					ErrorDialog.open(getName(), error);
				}

				@Override
				public void done(int size) {
					// size is the count the job passes to done, shown as the number of documents
					// communicated.
					ColibriUI.showTip(getName(), LABELS.info_webservice_documentoscomunicados.format(String.valueOf(size)));
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return QuestionDialog.open(LABELS.operacao_registo_comunicar.toString(), LABELS.pergunta_operacao_confirmar.toString());
		}

		@Override
		public boolean isValid() {
			// Reports the action invalid while isBusy() is true, so no second communication job is
			// started from here while the view is busy.
			return !ComunicacaoView.this.isBusy();
		}
	};

	/**
	 * Exportar tabela.
	 */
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

	/**
	 * Depuração de dados.
	 */
	public final CommandAction debugAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.Debug) {
		@Override
		public void run() {
			final MessageList list = new MessageList(LABELS.entidadesdocumentos_estadoenvio.toString());
			// For each index i of the estadoenvio values array, the query filters documents whose
			// estadoenvio equals i, and the line is labelled with values[i]. Stored state codes
			// are therefore taken to be the indices 0..n-1; with three values this runs three
			// queries and adds three lines such as "label: 12".
			for (int i = 0; i < FIELDS.entidadesdocumentos_estadoenvio.values.length; i++) {
				final QueryDefinition query = new QueryDefinition(TABLES.entidadesdocumentos, QueryOrdering.DIRECTION.ASCENDING);
				query.setRule(new FilterMapRule(FIELDS.entidadesdocumentos_estadoenvio).equal(Integer.valueOf(i)));

				// The count is the size of the loaded collection for this state.
				final int size = ColibriDatabase.getManager().getEntidadesdocumentosCollection(query).size();
				list.add(new MessageLine(FIELDS.entidadesdocumentos_estadoenvio.values[i]).colon().append(Integer.valueOf(size)));
			}

			InformationDialog.open(list);
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	/**
	 * Pesquisar registo.
	 */
	public final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.PesquisarRegisto) {
		@Override
		public void run() {
			tableContainer.executeFastSearch();
		}

		@Override
		public boolean isValid() {
			// Valid exactly when the action itself is enabled.
			return isEnabled();
		}
	};

	/**
	 * Actualizar tabela de dados.
	 */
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

	@Override
	public void createControl() {
		// Communicate, export and debug are added as tool items, while search and refresh are
		// added with add.
		getActions().addToolItem(comunicarRegistoAction).addToolItem(exportarRegistoAction).addToolItem(debugAction).add(pesquisarRegistoAction).add(actualizarRegistoAction);

		// The debug action is dropped for any user whose isColibri() is false.
		if (!ColibriDatabase.getManager().getUtilizador().isColibri()) {
			getActions().remove(debugAction);
		}

		Debug.out("PART 1 STARTED");
		// The table and toolbar must exist before createControl2, which may complete setup
		// straight away when parameters were already set, for example by init on restore.
		createContents(getParent());
		registerCombos();
		createControl2();
		Debug.out("PART 1 DONE");
	}

	/**
	 * Só prossegue quando os parâmetros da view já estão definidos.
	 */
	private void createControl2() {
		Debug.out("PART 2 CALLED");
		// Parameters are still null on a first open without a memento; initialize calls this
		// method again once they are present.
		if (getParameters() == null) {
			return;
		}
		Debug.out("PART 2 STARTED");

		registerValidator();

		// Set only after the validator is registered, so the view is marked initialized with its
		// validation in place.
		setInitialized(true);
		Debug.out("PART 2 DONE");
	}

	/**
	 * Pai que contém tabela e barra de ferramentas.
	 */
	private Composite createContents(Composite parent) {
		// The grid layout stacks the table holder, which fills and grabs the extra space, above
		// the toolbar row.
		final Composite padre = new Composite(parent, SWT.NONE);
		padre.setLayout(LayoutFactory.gridLayout());

		createTableContainer(padre);
		createLowerToolBar(padre);

		return padre;
	}

	/**
	 * Tabela com linhas de dados.
	 */
	private void createTableContainer(Composite padre) {
		// The FillLayout makes the single table fill the holder, and the grid data lets the holder
		// grab extra width and height.
		final Composite holder = new Composite(padre, SWT.NONE);
		holder.setLayout(new FillLayout());
		holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// criamos primeiro a tabela
		final Table table = new Table(holder, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		// The columns come from the entidadesdocumentos_listagem_comunicacao layout record and the
		// database field definitions.
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.entidadesdocumentos, ColibriDatabase.getManager().getCampos(), Layouts.RECORDS.entidadesdocumentos_listagem_comunicacao.array);
		tableLayout.setMinimumWidth(500);

		final TableViewer viewer = new TableViewer(table);
		viewer.setLabelProvider(new ComunicacaoLabelProvider(tableLayout));

		// tabela dos dados
		tableContainer = new ComunicacaoContainer(viewer, tableLayout, this) {
			@Override
			public void updateTable(int records) {
				super.updateTable(records);

				ComunicacaoView.this.setContentDescription(getFilterMap().toReadable(ColibriDatabase.getManager().getCampos()));
			}
		};
	}

	/**
	 * Barra de ferramentas para pesquisas rápidas.
	 */
	private void createLowerToolBar(Composite padre) {
		final Composite toolbar = new Composite(padre, SWT.NONE);
		toolbar.setLayout(LayoutFactory.rowHolder());
		toolbar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Both combos are read-only and show up to 20 items; the text width is 250 with -1 for the
		// default height.
		combo_pesquisar = new Combo(toolbar, SWT.READ_ONLY);
		combo_pesquisar.setVisibleItemCount(20);
		combo_operador = new Combo(toolbar, SWT.READ_ONLY);
		combo_operador.setVisibleItemCount(20);
		text_pesquisar = new Text(toolbar, SWT.BORDER);
		text_pesquisar.setLayoutData(new RowData(250, -1));
		final ColibriButton button_pesquisar = new ColibriButton(toolbar, pesquisarRegistoAction);
		// The button is created only so it appears in the toolbar, bound to the refresh action;
		// the variable itself is never read.
		@SuppressWarnings("unused")
		final ColibriButton button_filtrar = new ColibriButton(toolbar, actualizarRegistoAction);

		// The search widgets and button are wired into the container before reset(0) is called on
		// it.
		tableContainer.atach(combo_pesquisar, combo_operador, text_pesquisar, button_pesquisar);
		tableContainer.reset(0);
	}

	private void registerCombos() {
	}

	private void unregisterCombos() {
	}

	private void registerValidator() {
		// register view validator
		final ComunicacaoValidator viewvalidator = new ComunicacaoValidator(this);
		// The validator is registered under the view ID, the same key for every instance of this
		// view.
		validationManager.register(ID, viewvalidator);
	}

	@Override
	public void initialize(final ViewParameters parameters) {
		super.initialize(parameters);
		// Retries the second stage now that super.initialize has received the parameters.
		createControl2();
	}

	@Override
	public void setIcon() {
		setTitleImage(Colibri.ICONS.COOLBAR_COMUNICACAO);
	}

	@Override
	public void setTitle() {
		setPartName(LABELS.window_comunicacao.toString());
	}

	@Override
	public void setFocus() {
		// Focus goes to the search text, so the user can type a query as soon as the view is
		// active.
		text_pesquisar.setFocus();
	}

	@Override
	public void executeOnPartClosed() {
		unregisterCombos();
		// On close the container is disposed after the combos are unregistered.
		tableContainer.dispose();
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);

		// A non-null memento means the workbench is restoring the view. The parameters are rebuilt
		// with the cliente entity type, not read from the memento.
		if (memento != null) {
			setParameters(new ViewParameters(site, ColibriDatabase.getManager().loadEntidadestipos(Entidadestipos.RECORDS.cliente.codigo)));
		}
	}

	@Override
	public boolean isRestorable() {
		// Always restorable, which pairs with init rebuilding the parameters when a memento is
		// given.
		return true;
	}

	@Override
	public ComunicacaoContainer getTableContainer() {
		return tableContainer;
	}
}
