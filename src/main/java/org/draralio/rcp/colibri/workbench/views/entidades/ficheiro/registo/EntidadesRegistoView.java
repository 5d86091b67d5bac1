/*
 * Edits a single Entidades record: a header with number and name text fields bound to the model,
 * above a tab folder whose sub-tabs are created, reset and bound through tabManager. Toolbar
 * actions save, anonymize, reload, copy or paste tab content, and step to the previous or next
 * record; the database work runs as jobs on jobList, and their done callbacks usually end in
 * reset. Setup has two phases: createControl builds the widgets and then calls createControl2,
 * which stops early while there are no parameters, and initialize calls createControl2 again once
 * parameters are supplied. reset tears down header and tab bindings and validators, swaps in the
 * new entity, and registers them again.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo;

import javax.jdo.PersistenceManager;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.IntegerToString;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.copypaste.CopyPasteManager;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.Debug;
import org.dma.java.util.ErrorList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewHelper;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.GravarRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ProximoRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.RegistoAnteriorJob;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.EntidadesFicheiroView;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.acumulados.EntidadesRegistoTab10;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.adicionais.EntidadesRegistoTab8;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.artigos.EntidadesRegistoTab11;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.artigos.EntidadesRegistoTab11CopyPaste;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.contactos.EntidadesRegistoTab3;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.credito.EntidadesRegistoTab6;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.diversos.EntidadesRegistoTab7;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.financeira.EntidadesRegistoTab4;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.geral.EntidadesRegistoTab1;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.impostos.EntidadesRegistoTab5;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas.EntidadesRegistoTab2;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas.EntidadesRegistoTab2CopyPaste;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.movimentos.EntidadesRegistoTab12;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.movimentos.EntidadesRegistoTab12CopyPaste;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.obs.EntidadesRegistoTab9;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.trajecto.EntidadesRegistoTab13;

public class EntidadesRegistoView extends ColibriViewPart<ViewParameters> {
	
	/**
	 * The canonical class name serves as the view id in every ViewParameters built here and as the
	 * key under which the header validator is registered and unregistered.
	 */
	public static final String ID = EntidadesRegistoView.class.getCanonicalName();
	
	// TABS
	private EntidadesRegistoTab1 tab_geral;
	
	private EntidadesRegistoTab2 tab_moradas;
	
	private EntidadesRegistoTab3 tab_contactos;
	
	private EntidadesRegistoTab4 tab_financeira;
	
	private EntidadesRegistoTab5 tab_impostos;
	
	private EntidadesRegistoTab6 tab_credito;
	
	private EntidadesRegistoTab7 tab_diversos;
	
	private EntidadesRegistoTab8 tab_adicionais;
	
	private EntidadesRegistoTab9 tab_obs;
	
	private EntidadesRegistoTab10 tab_acumulados;
	
	private EntidadesRegistoTab11 tab_artigos;
	
	private EntidadesRegistoTab12 tab_movimentos;
	
	@Deprecated
	private EntidadesRegistoTab13 tab_trajecto;
	
	private Label label_numero;
	private Text text_numero;
	
	private Label label_nome;
	private Text text_nome;
	
	public EntidadesRegistoTab1 getTab_geral() {
		return tab_geral;
	}
	
	public EntidadesRegistoTab2 getTab_moradas() {
		return tab_moradas;
	}
	
	public EntidadesRegistoTab3 getTab_contactos() {
		return tab_contactos;
	}
	
	public EntidadesRegistoTab4 getTab_financeira() {
		return tab_financeira;
	}
	
	public EntidadesRegistoTab5 getTab_impostos() {
		return tab_impostos;
	}
	
	public EntidadesRegistoTab6 getTab_credito() {
		return tab_credito;
	}
	
	public EntidadesRegistoTab7 getTab_diversos() {
		return tab_diversos;
	}
	
	public EntidadesRegistoTab8 getTab_adicionais() {
		return tab_adicionais;
	}
	
	public EntidadesRegistoTab9 getTab_obs() {
		return tab_obs;
	}
	
	public EntidadesRegistoTab10 getTab_acumulados() {
		return tab_acumulados;
	}
	
	public EntidadesRegistoTab11 getTab_artigos() {
		return tab_artigos;
	}
	
	public EntidadesRegistoTab12 getTab_movimentos() {
		return tab_movimentos;
	}
	
	@Deprecated
	public EntidadesRegistoTab13 getTab_trajecto() {
		return tab_trajecto;
	}
	
	
	/**
	 * Holds only the two header bindings, number and name; unregisterBindings clears all of them
	 * at once.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * Maps tabs to copy/paste handlers; createTabs adds entries for moradas, artigos and
	 * movimentos, so copy and paste are enabled on those tabs only.
	 */
	private final CopyPasteManager copyPasteManager = new CopyPasteManager(new EntidadesRegistoCopyPaste(this));
	
	// MODEL CONTAINER
	private final EntidadesRegistoContainer modelContainer = new EntidadesRegistoContainer(this);
	
	public EntidadesRegistoContainer getModelContainer() {
		return modelContainer;
	}
	
	// JOBS
	private final GravarRegistoJob gravarRegistoJob = new GravarRegistoJob(modelContainer, new MethodCallback<Entidades>() {
		
		// Because of the short-circuit &&, the confirmation question about warnings is shown only
		// when ErrorDialog.open over the errors returns false; the method returns true only if
		// that question is then answered positively.
		@Override
		public boolean run(PersistenceManager pm, Entidades model) {
			ErrorList error = model.warnings(pm);
			if (!ErrorDialog.open(error.errors())
					&& QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString(), error.warnings())) {
				return true;
			}
			return false;
		}
		
	}) {
		
		/**
		 * Se não ocorreu erro na gravação, fechamos a vista (registo novo)
		 * ou recarregamos o registo gravado.<br>
		 * Em seguida, actualizamos a lista da vista de origem.
		 */
		@Override
		public void done() {
			// On error nothing happens here, so the view stays open with its edited values.
			if (!hasError()) {
				if (!getParameters().getEntidade().isEdited()) {
					close();
				} else {
					reset(modelContainer.getCurrentObject());
				}
				updateViews();
			}
		}
		
		
	};
	
	// ACTIONS
	public final CommandAction gravarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.GravarRegisto) {
		
		@Override
		public void run() {
			// Closes any open cell editor in the moradas table before the save job is queued.
			cancelEditing();
			jobList.addJob(gravarRegistoJob).schedule();
		}
		
		@Override
		public boolean isValid() {
			// Saving is enabled only when no job is running, something has changed (see isDirty)
			// and the validation manager reports no error.
			if (!isBusy() && isDirty() && !getValidationManager().hasError()) {
				return true;
			}
			return false;
		}
		
	};
	
	public final CommandAction anonimizarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.AnonimizarRegisto) {
		
		@Override
		public void run() {
			cancelEditing();
			// The entity is anonymized in memory first, then saved by a job without a warnings
			// callback, so no confirmation dialog appears during the save itself.
			getParameters().getEntidade().anonymize();
			jobList.addJob(new GravarRegistoJob(modelContainer) {
				@Override
				public void done() {
					// Unlike the save job, this done does not check hasError and never closes the
					// view; it always reloads and refreshes the list.
					reset(modelContainer.getCurrentObject());
					updateViews();
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			// Confirmation comes before run; a negative answer leaves the entity untouched.
			return QuestionDialog.open(LABELS.operacao_registo_anonimizar.toString(), Colibri.FILES.MESSAGES.ANONIMIZAR_REGISTOS.text);
		}

		@Override
		public boolean isValid() {
			// Anonymizing, reloading and moving to previous or next are enabled only for records
			// where isEdited is true, which excludes a record being created.
			if (!isBusy() && getParameters().getEntidade().isEdited()) {
				return true;
			}
			return false;
		}
		
	};
	
	public final CommandAction actualizarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.ActualizarRegisto) {
		
		@Override
		public void run() {
			// Reloads the container's current object through reset, discarding the header and tab
			// bindings built for the old instance.
			reset(modelContainer.getCurrentObject());
		}
		
		@Override
		public boolean canRun() {
			// Goes through the same canClose check that closing the view uses before the reload
			// replaces the current values.
			return canClose();
		}
		
		@Override
		public boolean isValid() {
			if (!isBusy() && getParameters().getEntidade().isEdited()) {
				return true;
			}
			return false;
		}
		
	};
	
	public final CommandAction copiarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.CopiarRegisto) {
		
		@Override
		public void run() {
			copyPasteManager.executeCopy();
		}
		
		@Override
		public boolean isValid() {
			// Enabled only when the selected tab has a handler in copyPasteManager; see
			// createTabs.
			if (!isBusy() && copyPasteManager.containsValue(tabManager.getSelected())) {
				return true;
			}
			return false;
		}
		
	};
	
	public final CommandAction colarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.ColarRegisto) {
		
		@Override
		public void run() {
			copyPasteManager.executePaste();
		}
		
		@Override
		public boolean isValid() {
			if (!isBusy() && copyPasteManager.containsValue(tabManager.getSelected())) {
				return true;
			}
			return false;
		}
		
	};
	
	
	public final CommandAction registoAnteriorAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.RegistoAnterior) {

		@Override
		public void run() {
			// The job looks up the neighbouring record through the model container and hands it to
			// done, which rebuilds the whole view for it via reset.
			jobList.addJob(new RegistoAnteriorJob<Entidades>(modelContainer) {
				@Override
				public void done(Entidades object) {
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
			if (!isBusy() && getParameters().getEntidade().isEdited()) {
				return true;
			}
			return false;
		}
	};
	
	public final CommandAction proximoRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.ProximoRegisto) {
		
		@Override
		public void run() {
			jobList.addJob(new ProximoRegistoJob<Entidades>(modelContainer) {
				@Override
				public void done(Entidades object) {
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
			if (!isBusy() && getParameters().getEntidade().isEdited()) {
				return true;
			}
			return false;
		}
		
	};
	
	
	@Override
	public void createControl() {
		// Toolbar buttons appear in this order; each action's isValid decides whether it is
		// enabled.
		getActions()
		.addToolItem(gravarRegistoAction)
		.addToolItem(anonimizarRegistoAction)
		.addToolItem(actualizarRegistoAction)
		.addToolItem(copiarRegistoAction)
		.addToolItem(colarRegistoAction)
		.addToolItem(registoAnteriorAction)
		.addToolItem(proximoRegistoAction);
		
		Debug.out("PART 1 STARTED");
		createContents(getParent());
		// Runs after createContents so the header fields and tab folder exist before tabs,
		// bindings and validators are attached.
		createControl2();
		Debug.out("PART 1 DONE");
	}
	
	private void createControl2() {
		Debug.out("PART 2 CALLED");
		// When the view is opened without parameters, setup stops here; initialize calls this
		// method again once they are set.
		if (getParameters() == null) {
			return;
		}
		Debug.out("PART 2 STARTED");
		
		// Rewraps the entity in fresh ViewParameters carrying this view's ID and updates the
		// content description from isEdited.
		setParameters(getParameters().getEntidade());
		
		// Tabs must exist before bindings and validators are registered; setInitialized comes last
		// because isDirty only reads the entity once it is true.
		createTabs();
		tabManager.reset();
		
		registerCombos();
		registerBindings();
		registerValidator();
		registerExecutions();
		setInitialized(true);
		Debug.out("PART 2 DONE");
	}
	
	
	/**
	 * Order matters: pending cell edits are cancelled, header and tab validators and bindings are
	 * dropped while they still point at the old entity, the parameters are swapped, the tabs
	 * reset, and everything is registered again against the new entity.
	 */
	public void reset(Entidades entidade) {
		cancelEditing();
		unregisterValidator();
		unregisterBindings();
		
		tabManager.unregisterValidators();
		tabManager.unregisterBindings();
		
		setParameters(entidade);
		
		tabManager.reset();
		
		tabManager.registerBindings();
		tabManager.registerValidators();
		
		registerBindings();
		registerValidator();
		
		// Returns focus to the header, falling back to the name field.
		setFocus();
	}
	
	private void setParameters(Entidades entidade) {
		setParameters(new ViewParameters(ID, entidade));
		setContentDescription(entidade.isEdited());
	}
	
	public void cancelEditing() {
		// Only the moradas table editor is cancelled; tab_moradas is assigned in createTabs even
		// when the tab is later removed from tabManager.
		tab_moradas.getTableEditor().cancelEditing();
	}
	
	public void updateViews() {
		// Refreshes the listing view, passing the entity type's code as text so the matching list
		// is reloaded.
		ColibriViewHelper.refreshView(EntidadesFicheiroView.ID, getParameters().getTipoentidade().getCodigoToText());
	}
	
	
	private void createTabs() {
		// A temporary TabItem exists while the tabs are registered and is disposed right after.
		TabItem tabitem = new TabItem(getTabFolder(), SWT.NONE);
		register(this.tab_geral = new EntidadesRegistoTab1(this));
		register(this.tab_moradas = new EntidadesRegistoTab2(this));
		register(this.tab_contactos = new EntidadesRegistoTab3(this));
		register(this.tab_financeira = new EntidadesRegistoTab4(this));
		register(this.tab_impostos = new EntidadesRegistoTab5(this));
		register(this.tab_credito = new EntidadesRegistoTab6(this));
		register(this.tab_diversos = new EntidadesRegistoTab7(this));
		register(this.tab_adicionais = new EntidadesRegistoTab8(this));
		register(this.tab_obs = new EntidadesRegistoTab9(this));
		register(this.tab_acumulados = new EntidadesRegistoTab10(this));
		register(this.tab_artigos = new EntidadesRegistoTab11(this));
		register(this.tab_movimentos = new EntidadesRegistoTab12(this));
		register(this.tab_trajecto = new EntidadesRegistoTab13(this));
		
		tabitem.dispose();
		
		// Copy and paste handlers are attached only to these three tabs, matching the copy and
		// paste actions' isValid checks.
		copyPasteManager.put(new EntidadesRegistoTab2CopyPaste(tab_moradas), tab_moradas);
		
		copyPasteManager.put(new EntidadesRegistoTab11CopyPaste(tab_artigos), tab_artigos);
		copyPasteManager.put(new EntidadesRegistoTab12CopyPaste(tab_movimentos), tab_movimentos);
		
		
		// Removals combine: for a new record under a licence without FULL_PERMISSIONS but with
		// CAMPOS_ADICIONAIS, 9 of the 13 tabs remain (geral, contactos, financeira, impostos,
		// credito, diversos, adicionais, obs, acumulados).
		tabManager.remove(tab_trajecto);
		if (!getParameters().getEntidade().isEdited()) {
			// não existem integridades referenciadas
			tabManager.remove(tab_artigos, tab_movimentos, tab_trajecto);
		}
		if (!ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.FULL_PERMISSIONS)) {
			tabManager.remove(tab_moradas, tab_artigos, tab_movimentos, tab_trajecto);
		}
		if (!ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.CAMPOS_ADICIONAIS)) {
			tabManager.remove(tab_adicionais);
		}
	}
	
	
	private Composite createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridHolder());
		createCompositeCabecalho(composite);
		createCompositeTabfolder(composite);
		return composite;
	}
	
	private void createCompositeCabecalho(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The preference decides whether keypad Enter also moves focus between the header fields.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		label_numero = new Label(composite, SWT.NONE);
		label_numero.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_numero.setText(LABELS.entidades_numero.toString());
		this.text_numero = new Text(composite, SWT.BORDER);
		this.text_numero.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_numero);
		// Registered with focusSupport so setFocus can return to this field.
		this.focusSupport.add(text_numero);
		
		label_nome = new Label(composite, SWT.NONE);
		label_nome.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_nome.setText(LABELS.entidades_nome.toString());
		this.text_nome = new Text(composite, SWT.BORDER);
		this.text_nome.setLayoutData(new GridData(600, SWT.DEFAULT));
		traverseSupport.add(this.text_nome);
		this.focusSupport.add(this.text_nome);
	}
	
	private void createCompositeTabfolder(Composite parent) {
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The folder fills all remaining space below the header and separator.
		TabFolder tabFolder = createTabFolder(composite);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.pack();
	}
	
	

	/**
	 * Empty: the header has no combos; kept paired with unregisterCombos, which
	 * executeOnPartClosed calls.
	 */
	private void registerCombos() {
	}
	
	private void unregisterCombos() {
	}
	
	/**
	 * Both bindings observe SWT.Modify, so the model updates on every keystroke; the number
	 * binding converts between the Integer property and text with IntegerToString.
	 */
	private void registerBindings() {
		// dados principais
		this.bindingSupport.register(FIELDS.entidades_numero.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_numero, SWT.Modify),
				BeansObservables.observeValue(getParameters().getEntidade(), FIELDS.entidades_numero.name),
				new IntegerToString()));
		
		this.bindingSupport.register(FIELDS.entidades_nome.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_nome, SWT.Modify),
				BeansObservables.observeValue(getParameters().getEntidade(), FIELDS.entidades_nome.name)));
	}
	
	private void unregisterBindings() {
		this.bindingSupport.unregisterAll();
	}
	
	private void registerValidator() {
		EntidadesRegistoValidator validator = new EntidadesRegistoValidator(this);
		
		// The table-level entry is tied to the tab folder; field entries pair each label with its
		// text field.
		validator.register(TABLES.entidades.name(), getTabFolder(), 0);
		
		// dados principais
		validator.register(FIELDS.entidades_numero, label_numero, text_numero, 10);
		// The last argument for the name field is 8 when isNomeEditable is true, otherwise 10, the
		// same value the number field gets.
		validator.register(FIELDS.entidades_nome, label_nome, text_nome, (getParameters().getEntidade().isNomeEditable() ?
				8 : 10));
		
		// register
		this.validationManager.register(ID, validator);
	}
	
	private void unregisterValidator() {
		this.validationManager.unregister(ID);
	}
	
	/**
	 * Empty hook, paired with unregisterExecutions, which executeOnPartClosed calls.
	 */
	private void registerExecutions() {
	}
	
	private void unregisterExecutions() {
	}
	
	
	@Override
	public void initialize(ViewParameters parameters) {
		// Second phase of setup for views whose parameters arrive after the control was created.
		super.initialize(parameters);
		createControl2();
	}
	
	@Override
	public void setTitle() {
		// The title is the entity type description substituted into the registo label.
		setPartName(LABELS.menutree_entidades_registo.format(new String[]{getParameters().getTipoentidade().getDescricao()}));
	}
	
	@Override
	public void setFocus() {
		// forceFocus returning false means no registered field took focus, so the name field gets
		// it.
		if (!this.focusSupport.forceFocus()) {
			// por defeito, damos o foco ao campo nome
			this.text_nome.forceFocus();
		}
	}
	
	
	@Override
	public void executeOnPartClosed() {
		// Tears down in roughly the reverse order of createControl2, disposing the tabs last.
		unregisterExecutions();
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		tabManager.dispose();
	}
	
	@Override
	public boolean isDirty() {
		// Before initialization only the superclass state counts; the short-circuit keeps
		// getParameters from being read then. Example: super clean, initialized, entity dirty
		// gives true.
		if (!super.isDirty() && (!isInitialized() || !getParameters().getEntidade().isDirty())) {
			return false;
		}
		return true;
	}
	
}
