/*
 * A modal dialog edits one search record (Pesquisas) that belongs to a PesquisasContainer. The
 * user sets its code, description and table, and builds an ordered list of selected fields from
 * the fields still available for that table. The text fields and the table combo are bound to the
 * container's record. The selected-field list is bound to a private clone, whose filtro becomes a
 * filter string built from the selected fields. Saving merges that filter into the container's
 * record and inserts it. The constructor builds widgets before bindings and the validator, because
 * both of these read the widget fields.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas.shell;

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
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas.PesquisasContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayoutList;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class PesquisasShell extends ColibriShell {

	/**
	 * Holds every binding registered in registerBindings, keyed by field name.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	public Pesquisas getPesquisa() {
		return tableContainer.getPesquisa();
	}

	/**
	 * Supplies the live record through getPesquisa; it must be assigned before any call to
	 * getPesquisa.
	 */
	private final PesquisasContainer tableContainer;
	/**
	 * Clone of the container's record taken at construction; only the filtro binding writes to it,
	 * and the save action reads its filter text.
	 */
	private final Pesquisas pesquisa;

	// Controls
	private Label label_codigo, label_descricao, label_tabela;
	private Text text_codigo, text_descricao;
	private Combo combo_tabela;
	private ComboViewer comboviewer_tabela;
	private Label label_campos_disponiveis, label_campos_seleccionados;
	private SWTTableLayoutList list_campos_disponiveis, list_campos_seleccionados;

	// Actions
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.pesquisas, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			// Builds a FilterMap for the record's table from the clone's filter text, overlays the
			// live record's own filter map, then stores the result on the live record before
			// inserting.
			FilterMap filterMap = new FilterMap(getPesquisa().table(), pesquisa.getFiltroToText()).update(getPesquisa().getFiltroToMap());
			getPesquisa().setFiltro(filterMap);
			MessageList error = tableContainer.insertObject();
			// The shell is disposed only when ErrorDialog.open returns false for the insert's
			// message list, so the dialog stays open otherwise.
			if (!ErrorDialog.open(error)) {
				PesquisasShell.this.dispose();
			}
		}

		@Override
		public boolean isValid() {
			// Save is enabled only while the registered validator reports no error on this shell.
			return !PesquisasShell.this.hasError();
		}
	};

	final CommandAction inserirLinhaAction = new CommandAction(TABLES.pesquisas, Utilizadores.COMMANDS.InserirLinha) {
		@Override
		public void run() {
			// Moves the selected available fields to the end of the selected list, which is the
			// end of the filter order.
			list_campos_disponiveis.moveToBottom(list_campos_seleccionados);
		}

		@Override
		public boolean isValid() {
			// Enabled only while at least one available field is selected; the actions are
			// re-checked through validateButtons.
			if (list_campos_disponiveis.getSWTList().getSelectionCount() > 0)
				return true;
			else
				return false;
		}
	};

	final CommandAction removerLinhaAction = new CommandAction(TABLES.pesquisas, Utilizadores.COMMANDS.RemoverLinha) {
		@Override
		public void run() {
			// Returns the selected fields to the top of the available list.
			list_campos_seleccionados.moveToTop(list_campos_disponiveis);
		}

		@Override
		public boolean isValid() {
			if (list_campos_seleccionados.getSWTList().getSelectionCount() > 0)
				return true;
			else
				return false;
		}
	};

	final CommandAction moverCimaAction = new CommandAction(TABLES.pesquisas, Utilizadores.COMMANDS.MoverCima) {
		@Override
		public void run() {
			list_campos_seleccionados.moveUp();
		}

		@Override
		public boolean isValid() {
			// Moving depends on the list's own selection position, so an item already at the top
			// disables this action.
			return list_campos_seleccionados.getSWTList().canMoveUp();
		}
	};

	final CommandAction moverBaixoAction = new CommandAction(TABLES.pesquisas, Utilizadores.COMMANDS.MoverBaixo) {
		@Override
		public void run() {
			list_campos_seleccionados.moveDown();
		}

		@Override
		public boolean isValid() {
			return list_campos_seleccionados.getSWTList().canMoveDown();
		}
	};

	public PesquisasShell(Shell parent, PesquisasContainer tableContainer) {
		super(parent, SWT.SHELL_TRIM | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;
		// Calls getPesquisa, so it depends on tableContainer being assigned on the line above.
		this.pesquisa = getPesquisa().cloneCopy();
		// Add actions to shell
		getActions().add(inserirLinhaAction).add(removerLinhaAction).add(moverCimaAction).add(moverBaixoAction);
		setText(LABELS.pesquisas.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		// Controls
		createContents();
		// Actions
		createDefaultButtons(gravarRegistoAction);
		// Data bindings
		registerBindings();
		// The validator registers labels and widgets created in createContents, so it must run
		// after it.
		registerValidator();
		setGridLayout();
		// Packing follows the layout setup so the size reflects the width hints of the texts and
		// lists.
		pack();
		setCenteredLocation();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Label and input pairs go into a two-column grid, and each input joins the traversal chain in
	 * creation order.
	 */
	private void createContents() {
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		// Traversal support
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		// Codigo
		{
			label_codigo = new Label(composite, SWT.NONE);
			label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_codigo.setText(LABELS.pesquisas_codigo.toString());
			text_codigo = new Text(composite, SWT.BORDER);
			// Fixed width hint of 150; -1 leaves the height at its default.
			text_codigo.setLayoutData(new GridData(150, -1));
			traverseSupport.add(text_codigo);
		}
		// Descricao
		{
			label_descricao = new Label(composite, SWT.NONE);
			label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_descricao.setText(LABELS.pesquisas_descricao.toString());
			text_descricao = new Text(composite, SWT.BORDER);
			text_descricao.setLayoutData(new GridData(450, -1));
			traverseSupport.add(text_descricao);
		}
		// Tabela
		{
			label_tabela = new Label(composite, SWT.NONE);
			label_tabela.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_tabela.setText(LABELS.pesquisas_tabela.toString());
			// Read-only, so the only possible values are the entries of
			// FIELDS.pesquisas_tabela.values.
			combo_tabela = new Combo(composite, SWT.READ_ONLY);
			combo_tabela.setVisibleItemCount(20);
			combo_tabela.setItems(FIELDS.pesquisas_tabela.values);
			comboviewer_tabela = new CustomComboViewer(combo_tabela);
			traverseSupport.add(combo_tabela);
			// On every table choice, the selected list is reloaded from the record. The available
			// list is then set to the table's full layout minus the selected fields, so no field
			// appears in both. The listener is fired once at the end of createContents, after both
			// lists exist, to fill them initially.
			combo_tabela.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					list_campos_seleccionados.setItems(getPesquisa());
					list_campos_disponiveis.setItems(getPesquisa().createLayout().exclude(list_campos_seleccionados));
				}
			});
		}
		// Composite Lists
		createCompositeLists(this);
		// Selection
		combo_tabela.notifyListeners(SWT.Selection, null);
	}

	/**
	 * The separator and the three-column area go on the shell itself, below the first composite,
	 * with available fields, buttons and selected fields side by side.
	 */
	private void createCompositeLists(Composite parent) {
		// Separador
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(3));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Composite Campos disponiveis
		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.gridHolder());
			holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			label_campos_disponiveis = new Label(holder, SWT.NONE);
			label_campos_disponiveis.setText(LABELS.pesquisas_filtro.toString());
			CustomSWTList list = new CustomSWTList(holder, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
			gridData.widthHint = 200;
			list.setLayoutData(gridData);
			list_campos_disponiveis = new SWTTableLayoutList(list);
		}
		// Buttons
		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.gridHolder());
			// Inserir
			ColibriButton button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_linha_inserir.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_DIREITA);
			button.setSelectionAction(inserirLinhaAction);
			// Remover
			button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_linha_remover.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_ESQUERDA);
			button.setSelectionAction(removerLinhaAction);
			// Mover cima
			button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_mover_cima.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_CIMA);
			button.setSelectionAction(moverCimaAction);
			// Mover baixo
			button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_mover_baixo.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_BAIXO);
			button.setSelectionAction(moverBaixoAction);
		}
		// Campos seleccionados
		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.gridHolder());
			holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			label_campos_seleccionados = new Label(holder, SWT.NONE);
			// Hidden but not excluded from the layout, so it still takes its row and the two lists
			// start at the same height; it is also passed to the validator.
			label_campos_seleccionados.setVisible(false);
			label_campos_seleccionados.setText(LABELS.pesquisas_filtro.toString());
			CustomSWTList list = new CustomSWTList(holder, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
			gridData.widthHint = 200;
			list.setLayoutData(gridData);
			list_campos_seleccionados = new SWTTableLayoutList(list);
		}
	}

	/**
	 * Each binding is registered under its field name. Code, description and table bind to the
	 * live record; the filtro binds to the clone.
	 */
	private void registerBindings() {
		// Codigo
		bindingSupport.register(
				FIELDS.pesquisas_codigo.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify), BeansObservables.observeValue(getPesquisa(), FIELDS.pesquisas_codigo.name)));
		// Descricao
		bindingSupport.register(
				FIELDS.pesquisas_descricao.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify), BeansObservables.observeValue(getPesquisa(),
						FIELDS.pesquisas_descricao.name)));
		// Tabela
		bindingSupport.register(
				FIELDS.pesquisas_tabela.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_tabela), BeansObservables.observeValue(getPesquisa(),
						FIELDS.pesquisas_tabela.name), new ComboToInteger(FIELDS.pesquisas_tabela.values), new IntegerToCombo(FIELDS.pesquisas_tabela.values)));
		// Filtro
		bindingSupport.register(
				FIELDS.pesquisas_filtro.name,
				new ValueBindingDefinition(SWTObservables.observeSingleSelectionIndex(list_campos_seleccionados.getSWTList()), BeansObservables.observeValue(pesquisa,
						FIELDS.pesquisas_filtro.name), new CustomConverter(Integer.class, String.class) {
					// Ignores the selection index it receives. It rebuilds the filter string from
					// every field in the selected list, in list order, using equal rules. The
					// inner loop runs for i equal to 0 and 1, so three selected fields add six
					// rules.
					@Override
					public String convert(Object fromObject) {
						Debug.err("Target->Model", fromObject);
						FilterMap map = new FilterMap(getPesquisa().table());
						for (TableFieldKey fieldKey : list_campos_seleccionados) {
							for (int i = 0; i <= 1; i++) {
								map.addRule(new FilterMapRule(fieldKey).equal());
							}
						}
						return map.toString();
					}
				}, new CustomConverter(String.class, Integer.class) {
					// Always yields null, so changes to the model's filtro never set the list's
					// selection.
					@Override
					public Integer convert(Object fromObject) {
						Debug.err("Model->Target", fromObject);
						return null;
					}
				}));
	}

	/**
	 * Each field is registered with its label and input widget. The filtro is registered twice,
	 * once for the available list and once as index 2 for the selected list; the validator reads
	 * that second entry back by index.
	 */
	private void registerValidator() {
		final PesquisasShellValidator validator = new PesquisasShellValidator(this);
		{
			validator.register(FIELDS.pesquisas_codigo, label_codigo, text_codigo, 26);
			validator.register(FIELDS.pesquisas_descricao, label_descricao, text_descricao, 8);
			validator.register(FIELDS.pesquisas_tabela, label_tabela, combo_tabela, 6);
			// Filtro: Composite
			validator.register(FIELDS.pesquisas_filtro, label_campos_disponiveis, list_campos_disponiveis.getSWTList(), 0);
			validator.register(FIELDS.pesquisas_filtro, 2, label_campos_seleccionados, list_campos_seleccionados.getSWTList(), FIELDS.pesquisas_filtro, 0);
		}
		// Add to Shell
		register(getText(), validator);
	}
}
