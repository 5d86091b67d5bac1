/*
 * Builds the general tab of the document type editor, with text fields, choice combos and a layout
 * list, each bound through BindingSupport to a property of the shell's document type object. The
 * constructor creates the widgets and loads the layouts for the document type's table. It then
 * links the entity type combo to ComboManager, registers the bindings, and registers a validator
 * keyed by the tab text; dispose undoes these in reverse. Changing the table combo reloads this
 * tab's layouts and the list on the tab from shell.getTab_emissao(). The tipodocumentosaft row is
 * hidden and left out of the grid when the market is EXTERNAL.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.geral;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.lists.CustomSWTList;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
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
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.DocumentostiposShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class DocumentostiposTab1 extends ColibriTabItem {
	// ---------------
	// components
	// ---------------

	private Label label_codigo;
	private Text text_codigo;

	private Label label_descricao;
	private Text text_descricao;

	private Label label_titulo;
	private Text text_titulo;

	private Label label_estado;
	private Combo combo_estado;
	private ComboViewer comboViewer_estado;

	private Label label_tabela;
	private Combo combo_tabela;
	private ComboViewer comboViewer_tabela;

	private Label label_tipoentidade;
	private Combo combo_tipoentidade;
	private ComboViewer comboViewer_tipoentidade;

	private Label label_tipodocumento;
	private Combo combo_tipodocumento;
	private ComboViewer comboViewer_tipodocumento;

	private Label label_tipodocumentosaft;
	private Combo combo_tipodocumentosaft;
	private ComboViewer comboViewer_tipodocumentosaft;

	private Label label_layout;
	private CustomSWTList list_layout;

	// -------------------
	// members/properties
	// -------------------

	private final BindingSupport bindingSupport = new BindingSupport();

	// -------------
	// constructor(s)
	// -------------

	public DocumentostiposTab1(final DocumentostiposShell shell) {
		// The order below matters: getText() keys the validator, reset fills the list made by
		// createContents, and registerCombos links the entity type viewer before registerBindings
		// so the model's values can select existing entries.
		super(shell.getTabFolder());
		this.shell = shell;

		setText(LABELS.documentostipos_tab_geral.toString());
		setControl(createContents());
		reset();

		registerCombos();
		registerBindings();
		registerValidator();

	}

	// ---------
	// interface
	// ---------

	@Override
	public void dispose() {
		Debug.err("dispose");
		// Reverse of the constructor's registration order.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
	}

	@Override
	public void reset() {
		// Reloads the layouts for the table currently in the model. Each row's text is the key its
		// Layouts object is stored under, and the layout converters look objects up by that text.
		list_layout.removeAll();
		final int tabela = shell.getTipodocumento().getTabela$Layouts();
		for (final Layouts layout : ColibriDatabase.getManager().getLayoutsCollection(tabela)) {
			list_layout.add(layout.toString());
			list_layout.setData(layout.toString(), layout);
		}
		list_layout.update();
	}

	// --------
	// getter(s)
	// --------

	private final DocumentostiposShell shell;

	/**
	 * Used by DocumentostiposTab1Validator to reach the shared document type.
	 */
	public DocumentostiposShell getShell() {
		return shell;
	}

	// -------------
	// implementation
	// -------------

	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
		// Two columns, with right-aligned labels in the first and inputs in the second.
		// TraverseSupport is built from the keypad-Enter preference, and each input is added to it
		// in display order.
		composite.setLayout(LayoutFactory.gridLayout(2));
		// Traverse
		final TraverseSupport traverseSupport = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		// label_codigo
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.documentostipos_codigo.toString());
		// text_codigo
		text_codigo = new Text(composite, SWT.BORDER);
		// Width hint of 150 pixels, where description and title use 450. The field is bound on
		// SWT.Modify in registerBindings, so each keystroke updates the model.
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		// traverse support
		traverseSupport.add(text_codigo);

		// label_descricao
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.documentostipos_descricao.toString());
		// text_descricao
		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		// traverse support
		traverseSupport.add(text_descricao);

		// label_titulo
		label_titulo = new Label(composite, SWT.NONE);
		label_titulo.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_titulo.setText(LABELS.documentostipos_titulo.toString());
		// text_titulo
		text_titulo = new Text(composite, SWT.BORDER);
		text_titulo.setLayoutData(new GridData(450, SWT.DEFAULT));
		// traverse support
		traverseSupport.add(text_titulo);

		// label_estado
		label_estado = new Label(composite, SWT.NONE);
		label_estado.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_estado.setText(LABELS.documentostipos_estado.toString());
		// combo_estado
		combo_estado = new Combo(composite, SWT.READ_ONLY);
		combo_estado.setVisibleItemCount(20);
		// Filled from the same FIELDS values array given to ComboToInteger and IntegerToCombo in
		// registerBindings, so the items and the conversion stay in step; the table, document type
		// and tipodocumentosaft combos follow the same rule.
		combo_estado.setItems(FIELDS.documentostipos_estado.values);
		// binding support
		comboViewer_estado = new CustomComboViewer(combo_estado);
		// traverse support
		traverseSupport.add(combo_estado);

		// label_tabela
		label_tabela = new Label(composite, SWT.NONE);
		label_tabela.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_tabela.setText(LABELS.documentostipos_tabela.toString());
		// combo_tabela
		combo_tabela = new Combo(composite, SWT.READ_ONLY);
		combo_tabela.setVisibleItemCount(20);
		combo_tabela.setItems(FIELDS.documentostipos_tabela.values);
		// binding support
		comboViewer_tabela = new CustomComboViewer(combo_tabela);
		// traverse support
		traverseSupport.add(combo_tabela);
		// listener
		combo_tabela.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Both the layout list and the other tab's list depend on the table. reset reads
				// the table from the model, so the reloaded lists reflect the new choice only once
				// the tabela binding has pushed the selection into the model.
				reset();
				shell.getTab_emissao().reset();
			}
		});

		// label_tipoentidade
		label_tipoentidade = new Label(composite, SWT.NONE);
		label_tipoentidade.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_tipoentidade.setText(LABELS.documentostipos_tipoentidade.toString());
		// combo_tipoentidade
		combo_tipoentidade = new Combo(composite, SWT.BORDER);
		// Editable combo with a plain ComboViewer. Its entries are not set here but come through
		// ComboManager in registerCombos, and its binding has no converters, so the selected
		// element goes to the model as is.
		combo_tipoentidade.setVisibleItemCount(20);
		// binding support
		comboViewer_tipoentidade = new ComboViewer(combo_tipoentidade);
		// traverse support
		traverseSupport.add(combo_tipoentidade);

		// label_tipodocumento
		label_tipodocumento = new Label(composite, SWT.NONE);
		label_tipodocumento.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_tipodocumento.setText(LABELS.documentostipos_tipodocumento.toString());
		// combo_tipodocumento
		combo_tipodocumento = new Combo(composite, SWT.READ_ONLY);
		combo_tipodocumento.setVisibleItemCount(20);
		combo_tipodocumento.setItems(FIELDS.documentostipos_tipodocumento.values);
		// binding support
		comboViewer_tipodocumento = new CustomComboViewer(combo_tipodocumento);
		// traverse support
		traverseSupport.add(combo_tipodocumento);

		// label_tipodocumentosaft
		label_tipodocumentosaft = new Label(composite, SWT.NONE);
		GridData gridData = new GridData(SWT.TRAIL, SWT.CENTER, false, false);
		// The label and the combo are both excluded from the grid and hidden for the EXTERNAL
		// market, which keeps labels and fields paired in the two-column grid. The combo is still
		// bound and validated.
		gridData.exclude = Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL;
		label_tipodocumentosaft.setLayoutData(gridData);
		label_tipodocumentosaft.setVisible(!gridData.exclude);
		label_tipodocumentosaft.setText(LABELS.documentostipos_tipodocumentosaft.toString());
		// combo_tipodocumentosaft
		combo_tipodocumentosaft = new Combo(composite, SWT.READ_ONLY);
		// A default GridData whose only job is to carry the exclude flag.
		gridData = new GridData();
		gridData.exclude = Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL;
		combo_tipodocumentosaft.setLayoutData(gridData);
		combo_tipodocumentosaft.setVisible(!gridData.exclude);
		combo_tipodocumentosaft.setVisibleItemCount(20);
		combo_tipodocumentosaft.setItems(FIELDS.documentostipos_tipodocumentosaft.values);
		// binding support
		comboViewer_tipodocumentosaft = new CustomComboViewer(combo_tipodocumentosaft);
		// traverse support
		traverseSupport.add(combo_tipodocumentosaft);

		// label_layout
		label_layout = new Label(composite, SWT.NONE);
		label_layout.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_layout.setText(LABELS.documentostipos_layout.toString());
		// list_layout
		list_layout = new CustomSWTList(composite, SWT.BORDER | SWT.V_SCROLL);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// minimumHeight only sets a floor; the list fills the remaining space because it grabs
		// extra room both ways.
		gridData.minimumHeight = InterfaceVARS.LIST_HEIGHT_SMALL;
		list_layout.setLayoutData(gridData);
		// traverse support
		traverseSupport.add(list_layout);

		return composite;
	}

	private void registerCombos() {
		// Links the viewer to the entidadestipos table through ComboManager; unregisterCombos
		// undoes this when dispose runs.
		ComboManager.register(TABLES.entidadestipos, comboViewer_tipoentidade);
	}

	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_tipoentidade);
	}

	// ----------
	// override(s)
	// ----------

	@Override
	public void registerBindings() {

		// codigo
		bindingSupport.register(FIELDS.documentostipos_codigo.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_codigo.name)));
		// descricao
		bindingSupport.register(FIELDS.documentostipos_descricao.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_descricao.name)));

		// titulo
		bindingSupport.register(FIELDS.documentostipos_titulo.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_titulo, SWT.Modify),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_titulo.name)));

		// estado
		bindingSupport.register(FIELDS.documentostipos_estado.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_estado),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_estado.name),
						new ComboToInteger(FIELDS.documentostipos_estado.values),
						new IntegerToCombo(FIELDS.documentostipos_estado.values)));
		// Tabela
		bindingSupport.register(FIELDS.documentostipos_tabela.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_tabela),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tabela.name),
						new ComboToInteger(FIELDS.documentostipos_tabela.values),
						new IntegerToCombo(FIELDS.documentostipos_tabela.values)));
		// Tipo de entidade
		bindingSupport.register(FIELDS.documentostipos_tipoentidade.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboViewer_tipoentidade),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tipoentidade.name)));
		// Tipodocumento
		bindingSupport.register(FIELDS.documentostipos_tipodocumento.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_tipodocumento),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tipodocumento.name),
						new ComboToInteger(FIELDS.documentostipos_tipodocumento.values),
						new IntegerToCombo(FIELDS.documentostipos_tipodocumento.values)));

		// Tipodocumentosaft
		bindingSupport.register(FIELDS.documentostipos_tipodocumentosaft.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_tipodocumentosaft),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tipodocumentosaft.name),
						new ComboToInteger(FIELDS.documentostipos_tipodocumentosaft.values),
						new IntegerToCombo(FIELDS.documentostipos_tipodocumentosaft.values)));

		// Layout
		bindingSupport.register(FIELDS.documentostipos_layout.name,
				new ValueBindingDefinition(SWTObservables.observeSelection(list_layout),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_layout.name),
						new CustomConverter(String.class, Layouts.class) {
							// Target-to-model: returns the Layouts object that reset stored under
							// the selected row's text.
							@Override
							public Layouts convert(final Object fromObject) {
								Debug.err("Target->Model", fromObject);
								return (Layouts) list_layout.getData(fromObject.toString());
							}
						}, new CustomConverter(Layouts.class, String.class) {
							// Model-to-target: a layout's toString is its row text, so returning
							// it selects that row; a null model value clears the selection.
							@Override
							public String convert(final Object fromObject) {
								Debug.err("Model->Target", fromObject);
								return fromObject == null ? null : fromObject.toString();
							}
						}));
	}

	@Override
	public void unregisterBindings() {
		// Removes all bindings made in registerBindings, for the text fields, combos and list
		// alike.
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		final DocumentostiposTab1Validator validator = new DocumentostiposTab1Validator(this);

		validator.register(FIELDS.documentostipos_codigo, label_codigo, text_codigo, 26);
		validator.register(FIELDS.documentostipos_descricao, label_descricao, text_descricao, 8);
		validator.register(FIELDS.documentostipos_titulo, label_titulo, text_titulo, SWT.NONE);
		validator.register(FIELDS.documentostipos_estado, label_estado, combo_estado, SWT.DROP_DOWN);
		validator.register(FIELDS.documentostipos_tabela, label_tabela, combo_tabela, 6);
		validator.register(FIELDS.documentostipos_tipoentidade, label_tipoentidade, combo_tipoentidade, 2);
		// The document type and tipodocumentosaft combos get SWT.DROP_DOWN when the model reports
		// them editable and 6 otherwise. The flag is read once, when the tab is built.
		validator.register(FIELDS.documentostipos_tipodocumento, label_tipodocumento, combo_tipodocumento,
				shell.getTipodocumento().isTipodocumentoEditable() ? SWT.DROP_DOWN : 6);
		validator.register(FIELDS.documentostipos_tipodocumentosaft, label_tipodocumentosaft,
				combo_tipodocumentosaft,
				shell.getTipodocumento().isTipodocumentosaftEditable() ? SWT.DROP_DOWN : 6);
		validator.register(FIELDS.documentostipos_layout, label_layout, list_layout, SWT.DROP_DOWN);

		// Registered under the tab text set in the constructor.
		shell.register(getText(), validator);
	}

	/**
	 * Does nothing; dispose calls it before unregistering the bindings.
	 */
	@Override
	public void unregisterValidator() {
	}

}
