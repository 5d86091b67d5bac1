/*
 * Setup runs in two phases: createControl builds the toolbar, header and tab folder, and
 * createControl2 finishes the tabs, combos, bindings, validator and key executions only once view
 * parameters exist. Each action queues one or more jobs on the shared jobList, such as save
 * followed by new record, and the jobs' done callbacks either cancel the rest of the queue on
 * error or refresh the dependent views. Changing the shown document always goes through reset,
 * because the bindings observe the document object held in the current parameters. Closing the
 * part releases the executions, validator, bindings, combo registration and tabs.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.IntegerToString;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.copypaste.CopyPasteManager;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.Debug;
import org.dma.java.util.ErrorList;
import javax.jdo.PersistenceManager;

import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel;
import org.draralio.api.database.mapper.tree.TreeGroupModel;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewHelper;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.AnularRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.DuplicarRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.GravarRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.NovoRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ProximoRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.RegistoAnteriorJob;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.ArtigosDocumentosView;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.diversos.ArtigosEmissaoTab3;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.expedicao.ArtigosEmissaoTab2;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas.ArtigosEmissaoTab1;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas.ArtigosEmissaoTab1CopyPaste;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.obs.ArtigosEmissaoTab4;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;
import org.draralio.rcp.colibri.workbench.views.artigos.movimentos.ArtigosMovimentosView;

/**
 * Editor for one article (stock) document: header fields bound to the document, tabs for lines,
 * expedition, miscellaneous and notes. All actions run as jobs queued on jobList.
 */
public class ArtigosEmissaoView extends ColibriViewPart<ViewParameters> {

	/**
	 * The same ID is the first argument of every ViewParameters built here and the
	 * validationManager key, so registerValidator and unregisterValidator must use it alike.
	 */
	public static final String ID = ArtigosEmissaoView.class.getCanonicalName();

	// Tabs
	private ArtigosEmissaoTab1 tab_linhas;
	private ArtigosEmissaoTab2 tab_expedicao;
	private ArtigosEmissaoTab3 tab_diversos;
	private ArtigosEmissaoTab4 tab_obs;

	// Cabeçalho
	private Label label_seriedocumento;
	private Combo combo_seriedocumento;
	/**
	 * ComboManager fills this viewer with series rows, and the header binding observes its single
	 * selection rather than the combo's text.
	 */
	private ComboViewer comboViewer_seriedocumento;

	private Label label_numerodocumento;
	/**
	 * Bound through IntegerToString, bound to Enter in registerExecutions, and the fallback of
	 * setFocus.
	 */
	private Text text_numerodocumento;

	private Label label_numeroauxiliar;
	private Text text_numeroauxiliar;

	// Binding & Focusing
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * The keypad-Enter preference is read once, when the view object is constructed.
	 */
	private final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
	/**
	 * The lines tab gets its own copy/paste handler in createTabs, keyed by that tab.
	 */
	private final CopyPasteManager copyPasteManager = new CopyPasteManager(new ArtigosEmissaoCopyPaste(this));

	// Controlo do modelo
	private final ArtigosEmissaoContainer modelContainer = new ArtigosEmissaoContainer(this);

	// Jobs
	private final NovoRegistoJob<Artigosdocumentos> novoRegistoJob = new NovoRegistoJob<Artigosdocumentos>(modelContainer) {
		// This one instance is queued by the new, remove and save actions, each time after their
		// own job; its result replaces the shown document.
		@Override
		public void done(final Artigosdocumentos documento) {
			// A null result is turned into a fresh document of the view's type by setParameters.
			reset(documento);
		}
	};

	private final GravarRegistoJob<Artigosdocumentos> gravarRegistoJob = new GravarRegistoJob<Artigosdocumentos>(modelContainer, new MethodCallback<Artigosdocumentos>() {
		// Errors block the save; warnings need the user's confirmation.
		@Override
		public boolean run(PersistenceManager pm, Artigosdocumentos model) {
			// The one ErrorList holds both the blocking errors and the warnings that are shown
			// below.
			final ErrorList error = model.warnings();
			// Because of the short-circuit &&, the question is asked only when ErrorDialog.open
			// returns false, and run returns true only when the user then confirms.
			return !ErrorDialog.open(error.errors()) && QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString(), error.warnings());
		}
	}) {
		@Override
		public void done() {
			// A failed save cancels the queued new-record job, so the form keeps the document to be
			// corrected.
			if (hasError()) {
				jobList.cancel();
				tabManager.reset();
			} else {
				// On success the lists and series combos are refreshed, and the queued
				// novoRegistoJob is left to run.
				updateViews();
			}
		}
	};

	// ActionManager
	public final CommandAction novoRegistoAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			// Nothing runs until schedule starts the queue built by addJob.
			jobList.addJob(novoRegistoJob).schedule();
		}

		@Override
		public boolean canRun() {
			// The new, duplicate, previous and next actions all replace the shown document, so
			// each one is guarded by canClose.
			return canClose();
		}

		@Override
		public boolean isValid() {
			// A new document is built for the view's document type, so that type's code must be
			// valid.
			return !isBusy() && getParameters().getTipodocumento().isCodigoValid();
		}
	};

	public final CommandAction anularRegistoAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			// If the removal fails the queue is cancelled, so the form keeps the document.
			jobList.addJob(new AnularRegistoJob<Artigosdocumentos>(modelContainer) {
				@Override
				public void done() {
					if (hasError()) {
						jobList.cancel();
					} else {
						updateViews();
					}
				}
			}).addJob(novoRegistoJob).schedule();
		}

		@Override
		public boolean canRun() {
			// Asks for confirmation before anything is queued.
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			// isEdited is the same flag that setParameters passes to setContentDescription.
			return !isBusy() && getParameters().getDocumentoartigos().isEdited();
		}
	};

	public final CommandAction duplicarRegistoAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			jobList.addJob(new DuplicarRegistoJob<Artigosdocumentos>(modelContainer) {
				@Override
				public void done(final Artigosdocumentos object) {
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return canClose();
		}

		@Override
		public boolean isValid() {
			// Needs both an edited document to copy and a valid type code for the copy.
			return !isBusy() && getParameters().getDocumentoartigos().isEdited() && getParameters().getTipodocumento().isCodigoValid();
		}
	};

	public final CommandAction gravarRegistoAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			// Any cell edit still open in the lines table is cancelled before the save job is
			// queued.
			cancelEditing();
			// After a successful save the form moves to a new document.
			jobList.addJob(gravarRegistoJob).addJob(novoRegistoJob).schedule();
		}

		@Override
		public boolean isValid() {
			// Enabled only when there are unsaved changes and no registered validator reports an
			// error.
			return !isBusy() && isDirty() && !getValidationManager().hasError();
		}
	};

	public final CommandAction copiarRegistoAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.CopiarRegisto) {
		@Override
		public void run() {
			// The manager hands the work to the handler of the area involved, either the header
			// one or the lines tab one.
			copyPasteManager.executeCopy();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	public final CommandAction colarRegistoAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.ColarRegisto) {
		@Override
		public void run() {
			copyPasteManager.executePaste();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	public final CommandAction registoAnteriorAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.RegistoAnterior) {
		@Override
		public void run() {
			// Moves relative to the model container's current document; the job's result replaces
			// the view's document through reset.
			jobList.addJob(new RegistoAnteriorJob<Artigosdocumentos>(modelContainer) {
				@Override
				public void done(final Artigosdocumentos object) {
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return canClose();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	public final CommandAction proximoRegistoAction = new CommandAction(TABLES.artigosdocumentos, Utilizadores.COMMANDS.ProximoRegisto) {
		@Override
		public void run() {
			jobList.addJob(new ProximoRegistoJob<Artigosdocumentos>(modelContainer) {
				@Override
				public void done(final Artigosdocumentos object) {
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return canClose();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	@Override
	public void createControl() {
		// The toolbar shows the actions in the order of this chain.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).addToolItem(gravarRegistoAction) //
				.addToolItem(copiarRegistoAction).addToolItem(colarRegistoAction) //
				.addToolItem(registoAnteriorAction).addToolItem(proximoRegistoAction);

		Debug.out("PART 1 STARTED");
		// The widgets and the tab folder must exist before createControl2, since createTabs, the
		// bindings and the validator all use them.
		createContents(getParent());
		createControl2();
		Debug.out("PART 1 DONE");
	}

	/**
	 * Called from both createControl and initialize; it returns early until parameters exist.
	 */
	private void createControl2() {
		Debug.out("PART 2 CALLED");

		// createControl may run before initialize has set parameters; the second call, from
		// initialize, then does the work.
		if (getParameters() == null) {
			return;
		}

		Debug.out("PART 2 STARTED");
		// Rewraps the document in new parameters keyed by ID, swapping in a new document when
		// there is none, and updates the content description.
		setParameters(getParameters().getDocumentoartigos());

		// Tabs must be registered before tabManager.reset acts on them, and the combo is
		// registered before the bindings that observe its selection.
		createTabs();

		tabManager.reset();
		registerCombos();
		registerBindings();
		registerValidator();
		registerExecutions();
		// Set last; isDirty only checks the document once this flag is true.
		setInitialized(true);

		Debug.out("PART 2 DONE");
	}

	/**
	 * Swaps the document shown by the view: bindings and validators are released while they still
	 * observe the old document, then registered again on the new one.
	 */
	public void reset(Artigosdocumentos documento) {
		// A pending cell edit is dropped before the lines table's bindings are released.
		cancelEditing();
		unregisterValidator();
		unregisterBindings();
		tabManager.unregisterValidators();
		tabManager.unregisterBindings();
		// The tabs are reset and then rebound only after the new document is in place, since every
		// binding reads it from getParameters.
		setParameters(documento);

		tabManager.reset();
		tabManager.registerBindings();
		tabManager.registerValidators();
		registerBindings();
		registerValidator();

		// Focus support is reset before setFocus so that focus goes back to the start of the form.
		focusSupport.reset();
		setFocus();
	}

	/**
	 * A null document is replaced by a new one of the view's document type.
	 */
	private void setParameters(Artigosdocumentos documento) {
		if (documento == null) {
			// The container supplies a new document, so the view never holds null parameters after
			// this.
			documento = modelContainer.getNewObject();
		}

		setParameters(new ViewParameters(ID, documento));
		setContentDescription(documento.isEdited());
	}

	public void cancelEditing() {
		// Needs createTabs to have run; tab_linhas stays null until then.
		tab_linhas.getTableEditor().cancelEditing();
	}

	/**
	 * Refreshes the views a saved or removed document changes; the series combos follow the new
	 * numbering.
	 */
	public void updateViews() {
		ColibriViewHelper.refreshView(ArtigosFicheiroView.ID);
		ColibriViewHelper.refreshView(ArtigosMovimentosView.ID);
		ColibriViewHelper.refreshView(ArtigosDocumentosView.ID);
		// The documents list is refreshed both as its plain instance and as the instance keyed by
		// this document type's code.
		ColibriViewHelper.refreshView(ArtigosDocumentosView.ID, getParameters().getTipodocumento().getCodigo());

		// Series combos are updated everywhere they are registered, not only in this view.
		ComboManager.update(TABLES.documentosseries);
	}

	private void createTabs() {
		// A placeholder item keeps the folder from selecting the first real tab while they are
		// created.
		final TabItem tabitem = new TabItem(getTabFolder(), SWT.NONE);

		// Each tab is created and registered in turn, in the order the folder will show them.
		register(tab_linhas = new ArtigosEmissaoTab1(this));
		register(tab_expedicao = new ArtigosEmissaoTab2(this));
		register(tab_diversos = new ArtigosEmissaoTab3(this));
		register(tab_obs = new ArtigosEmissaoTab4(this));

		// Disposed once all four real tabs exist.
		tabitem.dispose();

		// Copy and paste inside the lines tab go to its own handler.
		copyPasteManager.put(new ArtigosEmissaoTab1CopyPaste(tab_linhas), tab_linhas);
	}

	private Composite createContents(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridHolder());

		createCompositeNumeracao(composite);
		createCompositeTabfolder(composite);

		return composite;
	}

	// Cabeçalho
	private void createCompositeNumeracao(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: right-aligned label, then its field.
		composite.setLayout(LayoutFactory.gridLayout(2));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		label_seriedocumento = new Label(composite, SWT.NONE);
		label_seriedocumento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_seriedocumento.setText(LABELS.artigosdocumentos_seriedocumento.toString());

		combo_seriedocumento = new Combo(composite, SWT.BORDER);
		combo_seriedocumento.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_seriedocumento.setVisibleItemCount(20);

		comboViewer_seriedocumento = new ComboViewer(combo_seriedocumento);

		// Each header field joins traverse and focus support in the order it appears on screen.
		traverseSupport.add(combo_seriedocumento);
		focusSupport.add(combo_seriedocumento);

		label_numerodocumento = new Label(composite, SWT.NONE);
		label_numerodocumento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_numerodocumento.setText(LABELS.artigosdocumentos_numerodocumento.toString());

		text_numerodocumento = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		// The number and auxiliary fields both get a fixed width hint of 150.
		gridData.widthHint = 150;
		text_numerodocumento.setLayoutData(gridData);

		traverseSupport.add(text_numerodocumento);
		focusSupport.add(text_numerodocumento);

		label_numeroauxiliar = new Label(composite, SWT.NONE);
		label_numeroauxiliar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_numeroauxiliar.setText(LABELS.artigosdocumentos_numeroauxiliar.toString());

		text_numeroauxiliar = new Text(composite, SWT.BORDER | SWT.LEFT);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.widthHint = 150;
		text_numeroauxiliar.setLayoutData(gridData);

		traverseSupport.add(text_numeroauxiliar);
		focusSupport.add(text_numeroauxiliar);
	}

	// Área dos separadores
	private void createCompositeTabfolder(final Composite parent) {
		final Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final TabFolder tabFolder = createTabFolder(composite);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.pack();
	}

	// Registos
	private void registerCombos() {
		// The series combo lists only the series of the current document type.
		ComboManager.register(TABLES.documentosseries, getParameters().getTipodocumento().getCodigo(), comboViewer_seriedocumento);
	}

	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_seriedocumento);
	}

	private void registerBindings() {
		// Binds the viewer's selected series to the document's seriedocumento property.
		bindingSupport.register(FIELDS.artigosdocumentos_seriedocumento.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_seriedocumento), BeansObservables.observeValue(getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_seriedocumento.name)));

		// Only this header binding passes a converter, IntegerToString, between the Text and
		// numerodocumento.
		bindingSupport.register(FIELDS.artigosdocumentos_numerodocumento.name, new ValueBindingDefinition(SWTObservables.observeText(text_numerodocumento, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_numerodocumento.name), new IntegerToString()));

		// The auxiliary number is bound as plain text with no converter.
		bindingSupport.register(FIELDS.artigosdocumentos_numeroauxiliar.name, new ValueBindingDefinition(SWTObservables.observeText(text_numeroauxiliar, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_numeroauxiliar.name)));
	}

	private void unregisterBindings() {
		// Releases every header binding at once; the tabs' bindings are handled by tabManager.
		bindingSupport.unregisterAll();
	}

	private void registerValidator() {
		final ArtigosEmissaoValidator validator = new ArtigosEmissaoValidator(this);

		// The table itself is registered against the tab folder, then each header field with its
		// label and control.
		validator.register(TABLES.artigosdocumentos.name(), getTabFolder(), 0);

		validator.register(FIELDS.artigosdocumentos_seriedocumento, label_seriedocumento, combo_seriedocumento, 6);
		validator.register(FIELDS.artigosdocumentos_numerodocumento, label_numerodocumento, text_numerodocumento, 4);
		validator.register(FIELDS.artigosdocumentos_numeroauxiliar, label_numeroauxiliar, text_numeroauxiliar, 0);

		// Registered under ID, so a later registration needs unregisterValidator first, as reset
		// does.
		validationManager.register(ID, validator);
	}

	private void unregisterValidator() {
		validationManager.unregister(ID);
	}

	private void registerExecutions() {
		// Enter in the number field loads the document of that number.
		ExecutionManager.register(text_numerodocumento, new CustomAction() {
			@Override
			public void run() {
				// Whatever the container now holds is shown; a null current object becomes a new
				// document in setParameters.
				reset(modelContainer.getCurrentObject());
			}
		}, KeyStroke.getInstance(SWT.CR), KeyStroke.getInstance(SWT.KEYPAD_CR));
	}

	private void unregisterExecutions() {
		// Must run on close, since the key binding is attached to the Text until then.
		ExecutionManager.unregister(text_numerodocumento);
	}

	@Override
	public void initialize(final ViewParameters parameters) {
		super.initialize(parameters);
		// super.initialize has stored the parameters by now, so createControl2 no longer returns
		// early.
		createControl2();
	}

	@Override
	public void setIcon() {
		// The icon is looked up for this document type under the articles group and document-types
		// branch.
		setTitleImage(ColibriDatabase.getManager().getUtilizadoresicones(TreeGroupModel.GROUPS.ARTIGOS, TreeBranchModel.BRANCHES.DOCUMENTOSTIPOS, getParameters().getTipodocumento()));
	}

	@Override
	public void setTitle() {
		// The part is named after the document type, not after the document.
		setPartName(getParameters().getTipodocumento().getDescricao());
	}

	/**
	 * Falls back to the number field when no registered control accepts focus.
	 */
	@Override
	public void setFocus() {
		// forceFocus returns false when no registered control could take focus.
		if (!focusSupport.forceFocus()) {
			text_numerodocumento.forceFocus();
		}
	}

	@Override
	public void executeOnPartClosed() {
		// Executions, validator, bindings and combo registration are released before the tabs are
		// disposed.
		unregisterExecutions();
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		tabManager.dispose();
	}

	@Override
	public boolean isDirty() {
		// Until initialized the parameters may hold no document yet.
		return super.isDirty() || (isInitialized() && getParameters().getDocumentoartigos().isDirty());
	}
}
