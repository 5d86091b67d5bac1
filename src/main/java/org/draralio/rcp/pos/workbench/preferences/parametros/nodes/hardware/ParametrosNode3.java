/*
 * Builds a preferences page with two read-only combos, each bound to an integer property of the
 * parameters bean taken from the preference. createContents builds the widgets first, then
 * registers the bindings, then the validator. The bindings need the combo viewers that
 * createComposite builds, so that order must hold. Each combo's items come from the matching
 * FIELDS values array. The same array is passed to both converters, so the items shown and the
 * stored integer stay in step. The validator is attached to the page under the page title.
 */
package org.draralio.rcp.pos.workbench.preferences.parametros.nodes.hardware;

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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.pos.workbench.preferences.parametros.ParametrosPreference;

public class ParametrosNode3 extends ColibriPreferencePage {
	
	private Label label_modeloimpressora;
	private Combo combo_modeloimpressora;
	private ComboViewer comboViewer_modeloimpressora;
	
	private Label label_aberturagaveta;
	private Combo combo_aberturagaveta;
	private ComboViewer comboViewer_aberturagaveta;
	
	/**
	 * Holds both value bindings, keyed by field name; it is created with the page, so it exists
	 * before registerBindings runs.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * Kept here as well as in the superclass because registerBindings reads its parameters bean.
	 */
	private final ParametrosPreference preference;
	
	public ParametrosNode3(final LABELS title, final ParametrosPreference preference) {
		super(title.toString(), preference);
		this.preference = preference;
	}

	@Override
	public Control createContents(final Composite parent) {
		createComposite(parent);
		registerCombos();
		registerBindings();
		registerValidator();
		return null;
	}
	
	@Override
	public void dispose() {
		unregisterCombos();
		super.dispose();
	}
	
	private Composite createComposite(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: each row holds a right-aligned label followed by its combo.
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		// One traverse helper covers both combos; it is built with the flag from the keypad-enter
		// preference.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		label_modeloimpressora = new Label(composite, SWT.NONE);
		label_modeloimpressora.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_modeloimpressora.setText(LABELS.parametrospos_modeloimpressora.toString());
		
		// READ_ONLY blocks free text, so the selection can only be one of the items set below.
		combo_modeloimpressora = new Combo(composite, SWT.READ_ONLY);
		combo_modeloimpressora.setVisibleItemCount(20);
		combo_modeloimpressora.setItems(FIELDS.parametrospos_modeloimpressora.values);
		comboViewer_modeloimpressora = new CustomComboViewer(combo_modeloimpressora);
		traverseSupport.add(combo_modeloimpressora);
		
		label_aberturagaveta = new Label(composite, SWT.NONE);
		label_aberturagaveta.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_aberturagaveta.setText(LABELS.parametrospos_aberturagaveta.toString());
		
		combo_aberturagaveta = new Combo(composite, SWT.READ_ONLY);
		combo_aberturagaveta.setVisibleItemCount(20);
		combo_aberturagaveta.setItems(FIELDS.parametrospos_aberturagaveta.values);
		comboViewer_aberturagaveta = new CustomComboViewer(combo_aberturagaveta);
		traverseSupport.add(combo_aberturagaveta);
		
		return composite;
	}
	
	private void registerCombos() {}
	
	public void unregisterCombos() {}
	
	private void registerBindings() {
		
		// Binds the viewer's single selection to the bean property with the same field name. Both
		// converters get the values array that filled the combo, so conversion in either direction
		// uses one list.
		bindingSupport.register(FIELDS.parametrospos_modeloimpressora.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_modeloimpressora),
				BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametrospos_modeloimpressora.name),
				new ComboToInteger(FIELDS.parametrospos_modeloimpressora.values),
				new IntegerToCombo(FIELDS.parametrospos_modeloimpressora.values)));
		
		bindingSupport.register(FIELDS.parametrospos_aberturagaveta.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_aberturagaveta),
				BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametrospos_aberturagaveta.name),
				new ComboToInteger(FIELDS.parametrospos_aberturagaveta.values),
				new IntegerToCombo(FIELDS.parametrospos_aberturagaveta.values)));
		
	}
	
	private void registerValidator() {
		final ParametrosNode3Validator validator = new ParametrosNode3Validator(this);
		
		// Registers each field with the label and combo that show it, in the order they appear on
		// the page.
		validator.register(FIELDS.parametrospos_modeloimpressora, label_modeloimpressora, combo_modeloimpressora, 4);
		
		validator.register(FIELDS.parametrospos_aberturagaveta, label_aberturagaveta, combo_aberturagaveta, 4);
		
		// The validator is attached to the page under its title only after both fields have been
		// registered on it.
		register(getTitle(), validator);
	}

}
