/*
 * Modal dialog for creating a layout record: a code, a description, a table picked from a
 * read-only combo, and an ordered set of fields moved between an "available" list and a "selected"
 * list. The constructor runs in a fixed order: register actions, build widgets, add the save
 * button, bind widgets to the container's Layouts bean, register the validator, then size and
 * center. Picking a table refills both lists from the bean. The selected list reaches the bean as
 * a string built by TableLayoutArray. Saving goes through the container and closes the dialog only
 * when ErrorDialog.open returns false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.lists.CustomSWTList;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts.LayoutsContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayoutList;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class LayoutsShell extends ColibriShell {
	
	// WIDGETS
	
	private Label label_codigo;
	private Text text_codigo;
	private Label label_descricao;
	private Text text_descricao;
	private Label label_tabela;
	private Combo combo_tabela;
	private ComboViewer comboviewer_tabela;
	private Label label_campos_disponiveis;
	private SWTTableLayoutList list_campos_disponiveis;
	private Label label_campos_seleccionados;
	private SWTTableLayoutList list_campos_seleccionados;
	
	// DATABINDING
	
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * Holds the Layouts bean being edited; the bindings, the validator and the combo listener all
	 * reach the bean through get$Layout.
	 */
	private final LayoutsContainer tableContainer;
	
	/**
	 * Asks the container on every call instead of caching, so callers always see the container's
	 * current bean.
	 */
	public Layouts get$Layout(){
		return tableContainer.getLayout();
	}

	public LayoutsShell(Shell parent, LayoutsContainer tableContainer) {
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.RESIZE | SWT.MAX | SWT.MIN | SWT.CLOSE);
		// Assigned before the contents are built because the combo listener fired during
		// createContents calls get$Layout, which dereferences this field.
		this.tableContainer = tableContainer;

		// ACTIONS
		getActions().add(inserirLinhaAction).add(removerLinhaAction).add(moverCimaAction).add(moverBaixoAction);
		// SHELL
		setText(LABELS.layouts.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		// CONTENTS
		createContents();
		// DEFAULT BUTTONS
		createDefaultButtons(gravarRegistoAction);
		// REGISTER BINDINGS
		registerBindings();
		// REGISTER VALIDATOR
		registerValidator();
		// GRIDLAYOUT
		setGridLayout();
		// PACK
		pack();
		// SET LOCATION
		setCenteredLocation();
	}
	
	/**
	 * The action fields are initialized before the constructor body runs, so getActions().add
	 * above never receives null. isValid keeps saving disabled while the shell reports validation
	 * errors.
	 */
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.layouts,Utilizadores.COMMANDS.GravarRegisto){
		@Override
		public void run() {
			// VALIDATE DATA
			MessageList error = tableContainer.insertObject();
			// On errors the shell stays open with the user's input intact; it is disposed only
			// when ErrorDialog.open returns false.
			if(!ErrorDialog.open(error)){
				LayoutsShell.this.dispose();
			}
		}
		@Override
		public boolean isValid() {
			return !LayoutsShell.this.hasError();
		}
	};
	
	/**
	 * Appends the highlighted available fields to the end of the selected list; it is enabled only
	 * while at least one available item is highlighted.
	 */
	final CommandAction inserirLinhaAction = new CommandAction(TABLES.layouts,Utilizadores.COMMANDS.InserirLinha){
		@Override
		public void run() {
			list_campos_disponiveis.moveToBottom(list_campos_seleccionados);
		}
		@Override
		public boolean isValid() {
			if(list_campos_disponiveis.getSWTList().getSelectionCount()>0)return true;
			return false;
		}
	};
	
	/**
	 * Mirror of the insert action: highlighted selected fields go back to the top of the available
	 * list.
	 */
	final CommandAction removerLinhaAction = new CommandAction(TABLES.layouts,Utilizadores.COMMANDS.RemoverLinha){
		@Override
		public void run() {
			list_campos_seleccionados.moveToTop(list_campos_disponiveis);
		}
		@Override
		public boolean isValid() {
			if(list_campos_seleccionados.getSWTList().getSelectionCount()>0)return true;
			return false;
		}
	};
	
	/**
	 * Reorders within the selected list only; enablement comes from the underlying list's
	 * canMoveUp check.
	 */
	final CommandAction moverCimaAction = new CommandAction(TABLES.layouts,Utilizadores.COMMANDS.MoverCima){
		@Override
		public void run() {
			list_campos_seleccionados.moveUp();
		}
		@Override
		public boolean isValid() {
			return list_campos_seleccionados.getSWTList().canMoveUp();
		}
	};
	
	/**
	 * Same as moving up but toward the end of the list, enabled by canMoveDown.
	 */
	final CommandAction moverBaixoAction = new CommandAction(TABLES.layouts,Utilizadores.COMMANDS.MoverBaixo){
		@Override
		public void run() {
			list_campos_seleccionados.moveDown();
		}
		@Override
		public boolean isValid() {
			return list_campos_seleccionados.getSWTList().canMoveDown();
		}
	};
	
	/* CLOSE SHELL INSTANCE */
	
	@Override
	public void dispose() {
		// Adds nothing beyond the superclass dispose.
		super.dispose();
	}
	
	/* CONTENTS */
	
	private void createContents(){
		Composite composite = new Composite(this,SWT.NONE);
		// Two columns, so each label is followed by its input on the same row.
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		// The preference flag is handed to TraverseSupport, and the three inputs added below are
		// registered with it in screen order.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		/* CÓDIGO */
		
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT,SWT.CENTER,false,false));
		label_codigo.setText(LABELS.layouts_codigo.toString());
		
		text_codigo = new Text(composite, SWT.BORDER);
		// A width hint of 150 and a height of -1 (SWT.DEFAULT) keep the natural height.
		text_codigo.setLayoutData(new GridData(150, -1));
		traverseSupport.add(text_codigo);
		
		/* DESCRIÇÂO */
		
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT,SWT.CENTER,false,false));
		label_descricao.setText(LABELS.layouts_descricao.toString());
		
		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, -1));
		traverseSupport.add(text_descricao);
		
		
		/* TABELA */
		
		label_tabela = new Label(composite, SWT.NONE);
		label_tabela.setLayoutData(new GridData(SWT.RIGHT,SWT.CENTER,false,false));
		label_tabela.setText(LABELS.layouts_tabela.toString());
		
		// Read-only, so only the entries of FIELDS.layouts_tabela.values can be chosen; the
		// binding maps the selection to and from an Integer using the same array.
		combo_tabela = new Combo (composite, SWT.READ_ONLY);
		combo_tabela.setVisibleItemCount(20);
		combo_tabela.setItems(FIELDS.layouts_tabela.values);
		
		comboviewer_tabela = new CustomComboViewer(combo_tabela);
		traverseSupport.add(combo_tabela);
		// When the table changes, the selected list is reloaded from the bean. The available list
		// is the bean's full generated layout minus the selected entries, so no field appears in
		// both lists.
		combo_tabela.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				list_campos_seleccionados.setItems(get$Layout());
				list_campos_disponiveis.setItems(get$Layout().createLayout().exclude(list_campos_seleccionados));
			}
		});
		
		// The parent is the shell itself, not the two-column form, so the lists sit below the form
		// at full width. This must run before the notify call below, because the listener
		// dereferences both list fields.
		createCompositeLists(this);
		// A synthetic Selection event fills both lists once at startup, before the user touches
		// the combo.
		combo_tabela.notifyListeners(SWT.Selection, null);
		
	}
	
	/**
	 * Adds a horizontal separator, then a three-column area: the available list, a column of arrow
	 * buttons, and the selected list.
	 */
	private void createCompositeLists(Composite parent) {
		//Label para separar os composites
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(3));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite holder = new Composite(composite,SWT.NONE);
		holder.setLayout(LayoutFactory.gridHolder());
		holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		label_campos_disponiveis = new Label(holder, SWT.NONE);
		label_campos_disponiveis.setText(LABELS.layouts_layout.toString());
		
		CustomSWTList list = new CustomSWTList(holder,SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Both lists get the same large height hint and a width of 200 so the two columns match.
		gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
		gridData.widthHint = 200; 
		list.setLayoutData(gridData);
		list_campos_disponiveis = new SWTTableLayoutList(list);
		
		holder = new Composite(composite,SWT.NONE);
		holder.setLayout(LayoutFactory.gridHolder());
		
		// Each button delegates both its run and its enabled state to the matching action, so the
		// buttons and the action set stay in step.
		ColibriButton button = new ColibriButton(holder, SWT.NONE);
		button.setToolTipText(LABELS.operacao_linha_inserir.toString());
		button.setImage(Colibri.ICONS.TOOLBAR_SETA_DIREITA);
		button.setSelectionAction(inserirLinhaAction);
		
		button = new ColibriButton(holder, SWT.NONE);
		button.setToolTipText(LABELS.operacao_linha_remover.toString());
		button.setImage(Colibri.ICONS.TOOLBAR_SETA_ESQUERDA);
		button.setSelectionAction(removerLinhaAction);
		

		button = new ColibriButton(holder, SWT.NONE);
		button.setToolTipText(LABELS.operacao_mover_cima.toString());
		button.setImage(Colibri.ICONS.TOOLBAR_SETA_CIMA);
		button.setSelectionAction(moverCimaAction);
		
		button = new ColibriButton(holder, SWT.NONE);
		button.setToolTipText(LABELS.operacao_mover_baixo.toString());
		button.setImage(Colibri.ICONS.TOOLBAR_SETA_BAIXO);
		button.setSelectionAction(moverBaixoAction);
		
		//LISTA DA DIREITA
		
		holder = new Composite(composite,SWT.NONE);
		holder.setLayout(LayoutFactory.gridHolder());
		holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		label_campos_seleccionados = new Label(holder, SWT.NONE);
		// Kept invisible but still created, because the validator needs a label for the
		// selected-list registration.
		label_campos_seleccionados.setVisible(false);
		label_campos_seleccionados.setText(LABELS.layouts_layout.toString());
		
		list = new CustomSWTList(holder,SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
		gridData.widthHint = 200; 
		list.setLayoutData(gridData);
		list_campos_seleccionados = new SWTTableLayoutList(list);
		
	}

	
	/* DATABINDING */
	
	@SuppressWarnings("unchecked")
	private void registerBindings(){
		/* CODIGO */
		
		bindingSupport.register(FIELDS.layouts_codigo.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_codigo, SWT.Modify),
				BeansObservables.observeValue(get$Layout(),FIELDS.layouts_codigo.name)));
		
		/* DESCRIÇÂO */
		
		bindingSupport.register(FIELDS.layouts_descricao.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_descricao, SWT.Modify),
				BeansObservables.observeValue(get$Layout(),FIELDS.layouts_descricao.name)));
		
		/* TABELA */
		
		bindingSupport.register(FIELDS.layouts_tabela.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboviewer_tabela),
				BeansObservables.observeValue(get$Layout(),FIELDS.layouts_tabela.name),
				new ComboToInteger(FIELDS.layouts_tabela.values),new IntegerToCombo(FIELDS.layouts_tabela.values)));
		
		/* CAMPOS SELECCIONADOS */
		bindingSupport.register(FIELDS.layouts_layout.name,new ValueBindingDefinition(
				SWTObservables.observeSingleSelectionIndex(list_campos_seleccionados.getSWTList()), 
				BeansObservables.observeValue(get$Layout(), FIELDS.layouts_layout.name),
				new CustomConverter(Integer.class,String.class){

					// The incoming selection index is only logged. The value stored in the bean is
					// the whole selected list serialized by TableLayoutArray, rebuilt whenever the
					// observed selection index reports a change.
					@Override
					public String convert(final Object fromObject) {
						Debug.err("Target->Model",fromObject);
						return new TableLayoutArray(list_campos_seleccionados).toString();
					}
					
					
				},
				new CustomConverter(String.class,Integer.class){

					// Always returns null, so bean values never drive the list selection; the list
					// contents come from the combo listener instead.
					@Override
					public Integer convert(final Object fromObject) {
						Debug.err("Model->Target",fromObject);
						return null;
					}
					
					
				}
				));
		
	}
	
	/* VALIDATION */
	
	private void registerValidator(){
		// Each register call links a field definition to its label and widget, together with a
		// numeric argument passed through unchanged.
		LayoutsShellValidator validator = new LayoutsShellValidator(this);
		validator.register(FIELDS.layouts_codigo,label_codigo,text_codigo,26);
		validator.register(FIELDS.layouts_descricao,label_descricao,text_descricao,8);
		validator.register(FIELDS.layouts_tabela,label_tabela,combo_tabela,6);
		validator.register(FIELDS.layouts_layout,label_campos_disponiveis,list_campos_disponiveis.getSWTList(),0);
		
		// A second registration of layouts_layout under index 2 for the selected list; the
		// validator reads it back with getProperty(FIELDS.layouts_layout, 2) to count its items.
		validator.register(FIELDS.layouts_layout,2,label_campos_seleccionados,list_campos_seleccionados.getSWTList(),FIELDS.layouts_layout,0);
		
		// The validator is registered under the shell's title text, which is set before this
		// method runs.
		register(getText(),validator);
	}
}
