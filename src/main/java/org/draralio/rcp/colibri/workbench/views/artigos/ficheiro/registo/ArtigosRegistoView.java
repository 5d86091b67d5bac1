/*
 * Article registration view. It builds a header with code and description fields over a tab folder
 * of up to eleven tabs, binds those fields to the Artigos held in the view parameters, and
 * validates them. Construction takes two steps: createControl builds the widgets, and
 * createControl2 finishes only once parameters exist, either right away or later from initialize.
 * reset swaps in another article by unregistering the bindings and validators, replacing the
 * parameters, then registering everything again in the opposite order. Toolbar actions save,
 * reload, copy, paste and step to the previous or next article through jobs on the view's job
 * list, and their done callbacks go back through reset.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo;

import javax.jdo.PersistenceManager;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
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
import org.draralio.api.database.model.Artigos;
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
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.acumulados.ArtigosRegistoTab9;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.adicionais.ArtigosRegistoTab6;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao.ArtigosRegistoTab4;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao.ArtigosRegistoTab4CopyPaste;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.diversos.ArtigosRegistoTab5;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.existencias.ArtigosRegistoTab10;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.existencias.ArtigosRegistoTab10CopyPaste;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.geral.ArtigosRegistoTab1;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.imagem.ArtigosRegistoTab7;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.movimentos.ArtigosRegistoTab11;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.obs.ArtigosRegistoTab8;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.precos.ArtigosRegistoTab3;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.unidades.ArtigosRegistoTab2;

public class ArtigosRegistoView extends ColibriViewPart<ViewParameters> {

	/**
	 * The canonical class name keys the parameters, the validation manager entry and the pending
	 * copy executions.
	 */
	public static final String ID = ArtigosRegistoView.class.getCanonicalName();

	/**
	 * Holds the two header bindings; unregisterAll clears them in reset and on close.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	/**
	 * Whole-view copy/paste handler; createTabs adds per-tab handlers, and the copy and paste
	 * actions test the selected tab against them.
	 */
	private final CopyPasteManager copyPasteManager = new CopyPasteManager(new ArtigosRegistoCopyPaste(this));

	/**
	 * Reads the article from the view parameters on every call, so it follows whichever article
	 * reset last installed.
	 */
	private final ArtigosRegistoContainer modelContainer = new ArtigosRegistoContainer(this);
	public ArtigosRegistoContainer getModelContainer() { return modelContainer; }

	@Override
	public void createControl() {
		// Registers the six toolbar actions before any widget is built.
		getActions().addToolItem(gravarRegistoAction).addToolItem(actualizarRegistoAction).addToolItem(copiarRegistoAction).addToolItem(colarRegistoAction).addToolItem(registoAnteriorAction).addToolItem(proximoRegistoAction);

		Debug.out("PART 1 STARTED");
		// Widgets must exist before createControl2, which binds and validates text_codigo and
		// text_descricao.
		createContents(getParent());
		createControl2();
		Debug.out("PART 1 DONE");
	}


	private void createControl2() {
		Debug.out("PART 2 CALLED");
		// Without parameters nothing can be bound yet; initialize calls this again once parameters
		// are supplied.
		if(getParameters() == null) { return; }
		Debug.out("PART 2 STARTED");
		// Rewraps the article in fresh ViewParameters under this view's ID and updates the content
		// description from its edited flag.
		setParameters(getParameters().getArtigo());

		// Tabs are registered before tabManager.reset so the reset runs over all of them.
		createTabs();
		tabManager.reset();

		registerCombos();
		registerBindings();
		registerValidator();
		registerExecutions();

		// isDirty consults the article's dirty flag only after this flag is set.
		setInitialized(true);
		Debug.out("PART 2 DONE");
	}

	/**
	 * Cancels open table cell edits before the article is replaced.
	 */
	public void reset(Artigos artigo) {
		cancelEditing();

		// Teardown runs view-level then tab-level, and registration runs tab-level then
		// view-level, so every binding and validator ends up attached to the new article rather
		// than the old one.
		unregisterValidator();
		unregisterBindings();
		tabManager.unregisterValidators();
		tabManager.unregisterBindings();
		// Must sit between unregistering and registering, because registerBindings and
		// registerValidator read getParameters().getArtigo().
		setParameters(artigo);
		tabManager.reset();
		tabManager.registerBindings();
		tabManager.registerValidators();
		registerBindings();
		registerValidator();

		// Focus goes back to the remembered field or, failing that, to code or description
		// according to the edited flag.
		setFocus();
	}

	/**
	 * Wraps the article with this view's ID and passes its edited flag to setContentDescription.
	 */
	private void setParameters(Artigos artigo) {
		setParameters(new ViewParameters(ID, artigo));
		setContentDescription(artigo.isEdited());
	}


	/**
	 * Only the unit, price and composition tabs expose table editors here; all three are assigned
	 * in createTabs, so calling this earlier meets null fields.
	 */
	public void cancelEditing() {
		tab_unidades.getTableEditor().cancelEditing();
		tab_precos.getTableEditor().cancelEditing();
		tab_composicao.getTableEditor().cancelEditing();
	}

	/**
	 * Refreshes the article list view so it reflects the saved change.
	 */
	public void updateViews() {
		ColibriViewHelper.refreshView(ArtigosFicheiroView.ID);
	}

	/**
	 * Each tab field is assigned in createTabs and stays null until createControl2 has run with
	 * parameters.
	 */
	private ArtigosRegistoTab1 tab_geral;
	private ArtigosRegistoTab2 tab_unidades;
	private ArtigosRegistoTab3 tab_precos;
	private ArtigosRegistoTab4 tab_composicao;
	private ArtigosRegistoTab5 tab_diversos;
	private ArtigosRegistoTab6 tab_adicionais;
	private ArtigosRegistoTab7 tab_imagem;
	private ArtigosRegistoTab8 tab_obs;
	private ArtigosRegistoTab9 tab_acumulados;
	private ArtigosRegistoTab10 tab_existencias;
	private ArtigosRegistoTab11 tab_movimentos;

	public ArtigosRegistoTab1 getTab_geral() {
		return tab_geral;
	}

	public ArtigosRegistoTab2 getTab_unidades() {
		return tab_unidades;
	}

	public ArtigosRegistoTab3 getTab_precos() {
		return tab_precos;
	}

	public ArtigosRegistoTab4 getTab_composicao() {
		return tab_composicao;
	}

	public ArtigosRegistoTab5 getTab_diversos() {
		return tab_diversos;
	}

	public ArtigosRegistoTab6 getTab_adicionais() {
		return tab_adicionais;
	}

	public ArtigosRegistoTab7 getTab_imagem() {
		return tab_imagem;
	}

	public ArtigosRegistoTab8 getTab_obs() {
		return tab_obs;
	}

	public ArtigosRegistoTab9 getTab_acumulados() {
		return tab_acumulados;
	}

	public ArtigosRegistoTab10 getTab_existencias() {
		return tab_existencias;
	}

	public ArtigosRegistoTab11 getTab_movimentos() {
		return tab_movimentos;
	}

	/**
	 * Creates and registers the eleven tabs, then prunes them; the pruning reads getParameters(),
	 * so setParameters in createControl2 must run first.
	 */
	private void createTabs() {
		// A throwaway TabItem exists only while the tabs register and is disposed right after.
		final TabItem tabitem = new TabItem(getTabFolder(), SWT.NONE);
		{
			// Dados Gerais
			register(tab_geral = new ArtigosRegistoTab1(this));
			// Unidades
			register(tab_unidades = new ArtigosRegistoTab2(this));
			// Preços
			register(tab_precos = new ArtigosRegistoTab3(this));
			// Composição
			register(tab_composicao = new ArtigosRegistoTab4(this));
			// Diversos
			register(tab_diversos = new ArtigosRegistoTab5(this));
			// Campos Adicionais
			register(tab_adicionais = new ArtigosRegistoTab6(this));
			// Imagem
			register(tab_imagem = new ArtigosRegistoTab7(this));
			// Observações
			register(tab_obs = new ArtigosRegistoTab8(this));
			// Campos Acumulados
			register(tab_acumulados = new ArtigosRegistoTab9(this));
			// Existências
			register(tab_existencias = new ArtigosRegistoTab10(this));
			// Extracto de Movimentos
			register(tab_movimentos = new ArtigosRegistoTab11(this));
		}
		tabitem.dispose();

		// Only the composition and stock tabs get copy/paste handlers, and each handler is paired
		// with its tab, which is what containsValue checks in the copy and paste actions.
		copyPasteManager.put(new ArtigosRegistoTab4CopyPaste(tab_composicao), tab_composicao);
		copyPasteManager.put(new ArtigosRegistoTab10CopyPaste(tab_existencias), tab_existencias);

		// Remover "Existências" e "Extracto de Movimentos" para artigos novos
		if(!getParameters().getArtigo().isEdited()) { tabManager.remove(tab_existencias, tab_movimentos); }
		// Remover os separadores não incluídos na licença
		if(!ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.FULL_PERMISSIONS)) { tabManager.remove(tab_composicao, tab_existencias, tab_movimentos); }
		// Remover os campos adicionais se não incluídos na licença
		if(!ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.CAMPOS_ADICIONAIS)) { tabManager.remove(tab_adicionais); }
	}

	/**
	 * The header and the tab folder share one base composite laid out by LayoutFactory.gridHolder.
	 */
	private Composite createContents(Composite parent) {
		// Criar o Composite Base
		Composite composite_base = new Composite(parent, SWT.NONE);
		composite_base.setLayout(LayoutFactory.gridHolder());

		createCompositeCabecalho(composite_base);
		createCompositeTabfolder(composite_base);

		return composite_base;
	}

	private Label label_codigo;
	private Text text_codigo;
	private Label label_descricao;
	private Text text_descricao;

	private void createCompositeCabecalho(Composite parent) {
		// Inicializar o Composite do Cabeçalho
		Composite composite_cabecalho = new Composite(parent, SWT.NONE);
		// Two columns pair each label with its text field.
		composite_cabecalho.setLayout(LayoutFactory.gridLayout(2));
		composite_cabecalho.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Criar o "Keypad-Enter Traverse"
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		// Campos do código e descrição do Model
		{
			// Criar a Label do Código
			label_codigo = new Label(composite_cabecalho, SWT.NONE);
			label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_codigo.setText(LABELS.artigos_codigo.toString());

			// Criar o Text do Código
			text_codigo = new Text(composite_cabecalho, SWT.BORDER);
			// Width hints are 250 for the code and 600 for the description, with default height.
			text_codigo.setLayoutData(new GridData(250, SWT.DEFAULT));

			traverseSupport.add(text_codigo);
			// setFocus first asks focusSupport to restore one of these fields before falling back
			// to code or description.
			focusSupport.add(text_codigo);
		}

		{
			// Criar a Label da Descrição
			label_descricao = new Label(composite_cabecalho, SWT.NONE);
			label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_descricao.setText(LABELS.artigos_descricao.toString());

			// Criar o Text da Descrição
			text_descricao = new Text(composite_cabecalho, SWT.BORDER);
			text_descricao.setLayoutData(new GridData(600, SWT.DEFAULT));

			traverseSupport.add(text_descricao);
			focusSupport.add(text_descricao);
		}
	}

	/**
	 * Draws a separator under the header, then a wrapping composite whose tab folder takes the
	 * remaining space on both axes.
	 */
	private void createCompositeTabfolder(Composite parent) {
		// Criar um Separador Horizontal
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Criar o Composite dos Separadores encapsulado
		Composite composite_tabfolder = new Composite(parent, SWT.NONE);
		composite_tabfolder.setLayout(LayoutFactory.gridLayout());
		composite_tabfolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TabFolder tabfolder = createTabFolder(composite_tabfolder);
		tabfolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabfolder.pack();
	}

	private void registerCombos() {}
	private void unregisterCombos() {}

	/**
	 * Binds each header Text, updated on every Modify event, to the bean property of the same name
	 * on the current article; that property name also serves as the binding key.
	 */
	private void registerBindings() {
		bindingSupport.register(FIELDS.artigos_codigo.name,
			new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify), BeansObservables.observeValue(getParameters().getArtigo(), FIELDS.artigos_codigo.name))
		);
		bindingSupport.register(FIELDS.artigos_descricao.name,
			new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify), BeansObservables.observeValue(getParameters().getArtigo(), FIELDS.artigos_descricao.name))
		);
	}

	private void unregisterBindings() {
		bindingSupport.unregisterAll();
	}

	/**
	 * A new validator is built on each call, so after reset it reads the new article's
	 * isDescricaoEditable.
	 */
	private void registerValidator() {
		ArtigosRegistoValidator validator = new ArtigosRegistoValidator(this);
		validator.register(TABLES.artigos.name(), getTabFolder(), 0);
		// Flags de propriedade do validador
		validator.register(FIELDS.artigos_codigo,label_codigo, text_codigo, 10);
		// The description passes 8 when the article allows editing the description, otherwise 10,
		// the same value as the code field.
		validator.register(FIELDS.artigos_descricao, label_descricao, text_descricao, getParameters().getArtigo().isDescricaoEditable() ? 8 : 10);
		// Keyed by ID, so unregisterValidator removes exactly this entry.
		validationManager.register(ID, validator);
	}

	private void unregisterValidator() {
		validationManager.unregister(ID);
	}


	private void registerExecutions() {}
	private void unregisterExecutions() { }

	@Override
	public void initialize(ViewParameters parameters) {
		super.initialize(parameters);
		createControl2();
	}


	@Override
	public void setTitle() {
		setPartName(LABELS.menutree_artigos_registo.toString());
	}

	@Override
	public void setFocus() {
		// The remembered focus wins; otherwise an article not yet edited focuses the code field
		// and an edited one the description, and nothing happens before parameters exist.
		if(!focusSupport.forceFocus() && getParameters() != null) {
			if(!getParameters().getArtigo().isEdited()) {
				text_codigo.forceFocus();
			} else {
				text_descricao.forceFocus();
			}
		}
	}

	@Override
	public void executeOnPartClosed() {
		unregisterExecutions();
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		tabManager.dispose();
	}

	@Override
	public boolean isDirty() {
		// Dirty when the base class says so or, once initialized, when the article has unsaved
		// changes; the isInitialized check avoids reading the article before parameters exist.
		if(super.isDirty() || (isInitialized() && getParameters().getArtigo().isDirty())) { return true; }
		return false;
	}

	// VIEW ACTIONS

	public final CommandAction gravarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			cancelEditing();
			jobList.addJob(gravarRegistoJob).schedule();
		}

		@Override
		public boolean isValid() {
			// Enabled only while idle, with changes pending and no error reported by any
			// registered validator.
			if(!isBusy() && isDirty() && !getValidationManager().hasError()) { return true; }
			return false;
		}
	};

	/**
	 * Pre-commit callback: when ErrorDialog.open returns true for the article's errors, the commit
	 * is refused; otherwise the result of the confirmation question over the warnings decides.
	 */
	private final GravarRegistoJob gravarRegistoJob = new GravarRegistoJob(modelContainer, new MethodCallback<Artigos>() {
		@Override
		public boolean run(PersistenceManager pm, Artigos model) {
			// Colecção de Errors e Warnings
			ErrorList error = model.warnings();
			// Devolver o resultado da validação
			if(ErrorDialog.open(error.errors())) { return false; }
			if(QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString(), error.warnings())) { return true; }
			return false;
		}
	}) {
		@Override
		public void done() {
			// After a successful save, an article not flagged as edited closes the view while an
			// edited one is reloaded from the database through reset; both refresh the list view.
			if(!hasError()) {
				if(!getParameters().getArtigo().isEdited()) {
					close();
				} else {
					reset(modelContainer.getCurrentObject());
				}
				updateViews();
			}
		}
	};

	public final CommandAction actualizarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			reset(modelContainer.getCurrentObject());
		}

		@Override
		public boolean canRun() {
			return ArtigosRegistoView.this.canClose();
		}

		@Override
		public boolean isValid() {
			// Reload, previous and next are enabled only while idle and for an article flagged as
			// edited.
			if(!isBusy() && getParameters().getArtigo().isEdited()) { return true; }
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
			// Copy and paste are enabled only while the selected tab is one paired with a handler
			// in createTabs, the composition or stock tab.
			if(!isBusy() && copyPasteManager.containsValue(tabManager.getSelected())) { return true; }
			return false;
		}
	};

	public final CommandAction colarRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.ColarRegisto) {
		@Override
		public void run() {
			copyPasteManager.executePaste();
		}

		@Override
		public boolean isValid() {
			if(!isBusy() && copyPasteManager.containsValue(tabManager.getSelected())) { return true; }
			return false;
		}
	};

	public final CommandAction registoAnteriorAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.RegistoAnterior) {
		@Override
		public void run() {
			// Loads the previous article in a job and installs it through reset when the job is
			// done.
			jobList.addJob(new RegistoAnteriorJob<Artigos>(modelContainer) {
				@Override
				public void done(Artigos object) {
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return ArtigosRegistoView.this.canClose();
		}

		@Override
		public boolean isValid() {
			if(!isBusy() && getParameters().getArtigo().isEdited()) { return true; }
			return false;
		}
	};

	public final CommandAction proximoRegistoAction = new CommandAction(TABLES.artigos, Utilizadores.COMMANDS.ProximoRegisto) {
		@Override
		public void run() {
			// Loads the next article in a job and installs it through reset when the job is done.
			jobList.addJob(new ProximoRegistoJob<Artigos>(modelContainer) {
				@Override
				public void done(Artigos object) {
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return ArtigosRegistoView.this.canClose();
		}

		@Override
		public boolean isValid() {
			if(!isBusy() && getParameters().getArtigo().isEdited()) { return true; }
			return false;
		}
	};

}
