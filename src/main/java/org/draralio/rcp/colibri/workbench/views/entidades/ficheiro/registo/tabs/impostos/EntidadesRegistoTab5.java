/*
 * Builds the taxes tab of the entity registration view and binds its five combos to the view's
 * current entity. Withholding, IVA regime and IVA type are read-only combos filled from fixed
 * field values and bound through integer converters. IVA code and IVA exemption are editable
 * combos tied to their lookup tables through ComboManager and bound without converters. The
 * constructor builds the widgets before it registers combos, bindings and the validator, because
 * each of those steps reads the fields createContents assigns. dispose undoes the registrations in
 * reverse order, and in the EXTERNAL market the exemption row is hidden and left out of the
 * layout.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.impostos;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab5 extends ColibriTabItem {
	// COMPONENTS
	private Label label_retencao;
	/**
	 * Each field gets a label, a combo and a viewer over that combo: bindings observe the viewer's
	 * selection, ComboManager takes the viewers of the table-backed fields, and the validator
	 * works on the label and combo.
	 */
	private Combo combo_retencao;
	private ComboViewer comboViewer_retencao;
	//
	private Label label_regimeiva;
	private Combo combo_regimeiva;
	private ComboViewer comboViewer_regimeiva;
	//
	private Label label_tipoiva;
	private Combo combo_tipoiva;
	private ComboViewer comboViewer_tipoiva;
	//
	private Label label_codigoiva;
	private Combo combo_codigoiva;
	private ComboViewer comboViewer_codigoiva;
	//
	private Label label_isencaoiva;
	private Combo combo_isencaoiva;
	private ComboViewer comboViewer_isencaoiva;
    // SUPPORTS
    private final BindingSupport bindingSupport = new BindingSupport();
    // FRAME
    private final EntidadesRegistoView view;
    
    // VIEW
    public EntidadesRegistoView getView() {
    	return view;
    }
	// constructor
	public EntidadesRegistoTab5(EntidadesRegistoView view) {
		// creation
		super(view.getTabFolder());
		// Assigned before createContents runs, because building the widgets adds each combo to the
		// view's focus support.
		this.view = view;
    	// text
    	setText(LABELS.entidades_tab_impostos.toString());
    	// contents
    	setControl(createContents());
    	// support
    	registerCombos();
    	// Bindings are registered after every viewer exists and after the table-backed viewers are
    	// registered with ComboManager; the validator comes last.
    	registerBindings();
    	registerValidator();
	}
    // DISPOSE
    @Override
    public void dispose() {
    	// Teardown runs in the reverse order of the constructor's registrations, and only then is
    	// the tab item itself disposed.
    	unregisterValidator();
    	unregisterBindings();
    	unregisterCombos();
    	super.dispose();
    }
	// RESET
	@Override
	public void reset() {
	}
    // CONTENT
    private Composite createContents() {
    	Composite composite = new Composite(getParent(), SWT.NONE);
    	// Two columns, so each label sits left of its combo and every pair fills one row.
    	composite.setLayout(LayoutFactory.gridLayout(2));
    	// support
    	TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		// entidades_retencao
    	label_retencao = new Label(composite, SWT.NONE);
		label_retencao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_retencao.setText(LABELS.entidades_retencao.toString());
		// Read-only, so the user can only pick one of the fixed items set below.
		combo_retencao = new Combo(composite, SWT.READ_ONLY);
		combo_retencao.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		// Shows up to 20 items before the drop-down scrolls; all five combos use the same count.
		combo_retencao.setVisibleItemCount(20);
		// The same values array is passed to both converters in registerBindings, so the listed
		// items and the integer conversion stay in step.
		combo_retencao.setItems(FIELDS.entidades_retencao.values);
		// The fixed-value combos get a CustomComboViewer, while the lookup-table combos get a
		// plain ComboViewer.
		comboViewer_retencao = new CustomComboViewer(combo_retencao);
		// The traverse support is local and configured by the keypad-Enter preference; both
		// supports receive the combos in creation order.
		traverseSupport.add(combo_retencao);
		view.getFocusSupport().add(combo_retencao);
		// entidades_regimeiva
    	label_regimeiva = new Label(composite, SWT.NONE);
		label_regimeiva.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_regimeiva.setText(LABELS.entidades_regimeiva.toString());
		combo_regimeiva = new Combo(composite, SWT.READ_ONLY);
		combo_regimeiva.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_regimeiva.setVisibleItemCount(20);
		combo_regimeiva.setItems(FIELDS.entidades_regimeiva.values);
		comboViewer_regimeiva = new CustomComboViewer(combo_regimeiva);
		traverseSupport.add(combo_regimeiva);
		view.getFocusSupport().add(combo_regimeiva);
		// entidades_tipoiva
    	label_tipoiva = new Label(composite, SWT.NONE);
		label_tipoiva.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipoiva.setText(LABELS.entidades_tipoiva.toString());
		combo_tipoiva = new Combo(composite, SWT.READ_ONLY);
		combo_tipoiva.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_tipoiva.setVisibleItemCount(20);
		combo_tipoiva.setItems(FIELDS.entidades_tipoiva.values);
		comboViewer_tipoiva = new CustomComboViewer(combo_tipoiva);
		traverseSupport.add(combo_tipoiva);
		view.getFocusSupport().add(combo_tipoiva);
		// entidades_codigoiva
    	label_codigoiva = new Label(composite, SWT.NONE);
		label_codigoiva.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigoiva.setText(LABELS.entidades_codigoiva.toString());
		// Created with SWT.BORDER rather than READ_ONLY, so text can be typed; no items are set
		// here, because the viewer is registered with the codigosiva table in registerCombos.
		combo_codigoiva = new Combo(composite, SWT.BORDER);
		combo_codigoiva.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_codigoiva.setVisibleItemCount(20);
		comboViewer_codigoiva = new ComboViewer(combo_codigoiva);
		traverseSupport.add(combo_codigoiva);
		view.getFocusSupport().add(combo_codigoiva);
		// entidades_isencaoiva
    	label_isencaoiva = new Label(composite, SWT.NONE);
    	GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
    	// In the EXTERNAL market the grid layout skips the exemption label; exclude only affects
    	// layout, so setVisible has to hide the control as well.
    	gridData.exclude = (Colibri.MARKET_TYPE==Colibri.MARKETS.EXTERNAL);
		label_isencaoiva.setLayoutData(gridData);
		label_isencaoiva.setVisible(!gridData.exclude);
		label_isencaoiva.setText(LABELS.entidades_isencaoiva.toString());
		combo_isencaoiva = new Combo(composite, SWT.BORDER);
		// The combo gets a fresh GridData because SWT layout data cannot be shared between
		// controls; it repeats the same market test.
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.exclude = (Colibri.MARKET_TYPE==Colibri.MARKETS.EXTERNAL);
		combo_isencaoiva.setLayoutData(gridData);
		combo_isencaoiva.setVisible(!gridData.exclude);
		combo_isencaoiva.setVisibleItemCount(20);
		comboViewer_isencaoiva = new ComboViewer(combo_isencaoiva);
		// Added to traverse and focus support even when the row is hidden in the EXTERNAL market.
		traverseSupport.add(combo_isencaoiva);
		view.getFocusSupport().add(combo_isencaoiva);
		return composite;
	}
    // REGISTER
	private void registerCombos() {
		// Ties each editable viewer to its lookup table; the same two viewers are passed back in
		// unregisterCombos when the tab is disposed.
		ComboManager.register(TABLES.codigosiva, comboViewer_codigoiva);
		ComboManager.register(TABLES.isencoesiva, comboViewer_isencaoiva);
	}
    private void unregisterCombos() {
    	ComboManager.unregister(comboViewer_codigoiva);
    	ComboManager.unregister(comboViewer_isencaoiva);
    }
    // BINDINGS
	@Override
	public void registerBindings() {
		// Each binding is keyed by the field name and joins the viewer's single selection to the
		// bean property of the same name on the view's entity. The converters translate in both
		// directions between the selected combo item and the integer the entity holds.
		// getEntidade() is called once, at registration, so the bindings observe the entity object
		// that is current at that moment.
		bindingSupport.register(FIELDS.entidades_retencao.name, 
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboViewer_retencao), 
						BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_retencao.name), 
						new ComboToInteger(FIELDS.entidades_retencao.values), 
						new IntegerToCombo(FIELDS.entidades_retencao.values))
		);
		bindingSupport.register(FIELDS.entidades_regimeiva.name, 
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboViewer_regimeiva), 
						BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_regimeiva.name), 
						new ComboToInteger(FIELDS.entidades_regimeiva.values), 
						new IntegerToCombo(FIELDS.entidades_regimeiva.values))
		);
		bindingSupport.register(FIELDS.entidades_tipoiva.name, 
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboViewer_tipoiva), 
						BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_tipoiva.name), 
						new ComboToInteger(FIELDS.entidades_tipoiva.values), 
						new IntegerToCombo(FIELDS.entidades_tipoiva.values))
		);
		// No converters here: the selected element goes to the entity property as it is, and the
		// property value comes back to the selection the same way.
		bindingSupport.register(FIELDS.entidades_codigoiva.name, 
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboViewer_codigoiva), 
						BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_codigoiva.name))
		);
		bindingSupport.register(FIELDS.entidades_isencaoiva.name, 
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboViewer_isencaoiva), 
						BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_isencaoiva.name))
		);
	}
	@Override
	public void unregisterBindings() {
		// Removes every binding that registerBindings added under the field names.
		bindingSupport.unregisterAll();
	}
    // VALIDATOR
	@Override
	public void registerValidator() {
		// A new validator is built on each registration and given the tab, through which it
		// reaches the view's entity.
		EntidadesRegistoTab5Validator validator = new EntidadesRegistoTab5Validator(this);
		/*     CAMPO | COMPONENTE DE EDIÇÃO        | STYLE
		 */
		validator.register(FIELDS.entidades_retencao, 		label_retencao, 	combo_retencao, 	4);
		validator.register(FIELDS.entidades_regimeiva, 		label_regimeiva, 	combo_regimeiva, 	4);
		validator.register(FIELDS.entidades_tipoiva, 		label_tipoiva, 		combo_tipoiva, 		4);
		validator.register(FIELDS.entidades_codigoiva, 		label_codigoiva, 	combo_codigoiva, 	4);
		// The exemption field gets style 4 only in the INTERNAL market and 0 otherwise; the
		// validator is then registered under the tab label's name, the same key
		// unregisterValidator removes.
		validator.register(FIELDS.entidades_isencaoiva, 	label_isencaoiva, 	combo_isencaoiva, 	(Colibri.MARKET_TYPE==Colibri.MARKETS.INTERNAL ? 4 : 0));
		//
		view.getValidationManager().register(
				LABELS.entidades_tab_impostos.name(), 
				validator);
	}
	@Override
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.entidades_tab_impostos.name());
	}
}
