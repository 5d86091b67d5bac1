/*
 * Builds a preference page for three decimal-place counts and three price options, and ties each
 * widget to a property of the parameters bean held by the ParametrosPreference. createContents
 * runs three steps in a fixed order. createComposite makes the widgets and stores them in fields.
 * registerBindings links each widget to the bean property named by its FIELDS entry.
 * registerValidator hands the same labels and controls to a ParametrosNode2Validator. Both later
 * steps read the widget fields, so running either one before createComposite would give them null
 * controls.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.valores;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.ParametrosPreference;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

/**
 * Each setting is a label followed by its input control. Spinners carry integer counts straight to
 * the bean. Each combo lists the strings of its FIELDS values array and is bound through a viewer,
 * with converters built from that same array.
 */
public class ParametrosNode2 extends ColibriPreferencePage {

	/* SWT Fields */
	private Label label_decimaisquantidades;
	/**
	 * The spinners are bound by their selection, so the bean properties they feed receive integers
	 * with no converter in between.
	 */
	private Spinner spinner_decimaisquantidades;
	private Label label_decimaisprecos;
	private Spinner spinner_decimaisprecos;
	private Label label_decimaistotais;
	private Spinner spinner_decimaistotais;
	private Label label_precocusto;
	private Combo combo_precocusto;
	/**
	 * The binding observes this viewer's single selection, while the validator is given the
	 * underlying Combo instead.
	 */
	private ComboViewer comboviewer_precocusto;
	private Label label_actualizaprecos;
	private Combo combo_actualizaprecos;
	private ComboViewer comboviewer_actualizaprecos;
	private Label label_sugestaoprecos;
	private Combo combo_sugestaoprecos;
	private ComboViewer comboviewer_sugestaoprecos;

	/* Data Binding Mechanism */
	private final BindingSupport bindingSupport = new BindingSupport();

	/* Preference Reference */
	private final ParametrosPreference preference;

	/**
	 * 
	 * Getter's & Setter's
	 * 
	 */
	public ParametrosPreference getPreference() {
		// Returns the instance passed to the constructor; its getParametros() result is the bean
		// that every binding on this page reads and writes.
		return preference;
	}

	/**
	 * 
	 * Constructor
	 * 
	 */
	public ParametrosNode2(final LABELS title, final ParametrosPreference preference) {
		// The LABELS title is turned into a string for the base class, and registerValidator later
		// registers the validator under getTitle().
		super(title.toString(), preference);
		// Kept here so that registerBindings and getPreference can reach getParametros() on the
		// ParametrosPreference type.
		this.preference = preference;
	}

	/**
	 * 
	 * Create Contents
	 * 
	 */
	@Override
	public Control createContents(final Composite parent) {

		/* Create all the widgets */
		createComposite(parent);

		/* Register all bindings */
		registerBindings();

		/* Register validator */
		registerValidator();

		/* No main control is returned */
		return null;
	}

	/**
	 * 
	 * Dispose
	 * 
	 */
	@Override
	public void dispose() {
		// Adds no steps of its own to the base class's disposal.
		super.dispose();
	}

	/* Create Composite Method */
	private Composite createComposite(final Composite parent) {

		/* Main Composite */
		final Composite composite = new Composite(parent, SWT.NONE);
		// Controls are added in label-then-control pairs, so with a two-column grid each setting
		// fills one row, with the label first.
		composite.setLayout(LayoutFactory.gridLayout(2));

		/* Create Traverse to detect Enter */
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		/* Decimais Quantidades Label and Spinner */
		label_decimaisquantidades = new Label(composite, SWT.NONE);
		// Right-aligned and vertically centred, with no extra space grabbed, so each label sits
		// flush against its control.
		label_decimaisquantidades.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		// Only the three decimal labels get the trailing asterisk; the combo labels show their
		// text unchanged.
		label_decimaisquantidades.setText(LABELS.parametros_decimaisquantidades.toString() + "*");
		// No minimum, maximum or digits are set, so the spinner keeps SWT's default range of 0 to
		// 100 in steps of 1. SWT adjusts a bean value above 100 to 100 when it is shown.
		spinner_decimaisquantidades = new Spinner(composite, SWT.BORDER);
		// Each input control is added to traverseSupport in the order it is created; the labels
		// are not added.
		traverseSupport.add(spinner_decimaisquantidades);

		/* Decimais Precos Label and Spinner */
		label_decimaisprecos = new Label(composite, SWT.NONE);
		label_decimaisprecos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_decimaisprecos.setText(LABELS.parametros_decimaisprecos.toString() + "*");
		spinner_decimaisprecos = new Spinner(composite, SWT.BORDER);
		traverseSupport.add(spinner_decimaisprecos);

		/* Decimais Totais Label and Spinner */
		label_decimaistotais = new Label(composite, SWT.NONE);
		label_decimaistotais.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_decimaistotais.setText(LABELS.parametros_decimaistotais.toString() + "*");
		spinner_decimaistotais = new Spinner(composite, SWT.BORDER);
		traverseSupport.add(spinner_decimaistotais);

		/* Preco Custo Label and Combo */
		label_precocusto = new Label(composite, SWT.NONE);
		label_precocusto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_precocusto.setText(LABELS.parametros_precocusto.toString());
		// READ_ONLY limits the user to the listed items, so no free text can be typed.
		combo_precocusto = new Combo(composite, SWT.READ_ONLY);
		// Up to 20 items show in the open list before it scrolls.
		combo_precocusto.setVisibleItemCount(20);
		// The items come from the same FIELDS values array that is later given to ComboToInteger
		// and IntegerToCombo, so the list text and the conversion stay in step. Editing that array
		// changes both.
		combo_precocusto.setItems(FIELDS.parametros_precocusto.values);
		// The viewer wraps the combo after it is filled; the binding observes its single
		// selection.
		comboviewer_precocusto = new CustomComboViewer(combo_precocusto);
		traverseSupport.add(combo_precocusto);

		/* Actualiza Precos Label and Combo */
		label_actualizaprecos = new Label(composite, SWT.NONE);
		label_actualizaprecos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_actualizaprecos.setText(LABELS.parametros_actualizaprecos.toString());
		combo_actualizaprecos = new Combo(composite, SWT.READ_ONLY);
		combo_actualizaprecos.setVisibleItemCount(20);
		// Same pattern as the cost-price combo: its own FIELDS values array fills the list and
		// also builds both converters.
		combo_actualizaprecos.setItems(FIELDS.parametros_actualizaprecos.values);
		comboviewer_actualizaprecos = new CustomComboViewer(combo_actualizaprecos);
		traverseSupport.add(combo_actualizaprecos);

		/* Sugestao Precos Label and Combo */
		label_sugestaoprecos = new Label(composite, SWT.NONE);
		label_sugestaoprecos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_sugestaoprecos.setText(LABELS.parametros_sugestaoprecos.toString());
		combo_sugestaoprecos = new Combo(composite, SWT.READ_ONLY);
		combo_sugestaoprecos.setVisibleItemCount(20);
		// This array must stay the one given to the converters for this field, or the stored
		// integer and the shown item would disagree.
		combo_sugestaoprecos.setItems(FIELDS.parametros_sugestaoprecos.values);
		comboviewer_sugestaoprecos = new CustomComboViewer(combo_sugestaoprecos);
		traverseSupport.add(combo_sugestaoprecos);

		/* Return Composite */
		return composite;
	}

	/**
	 * 
	 * Register Bindings Method
	 * 
	 */
	private void registerBindings() {

		/* Register Decimais Quantidades Binding (Spinner) */
		bindingSupport.register(FIELDS.parametros_decimaisquantidades.name, new ValueBindingDefinition(SWTObservables.observeSelection(spinner_decimaisquantidades), BeansObservables
				.observeValue(preference.getParametros(), FIELDS.parametros_decimaisquantidades.name)));

		/* Register Decimais Precos Binding (Spinner) */
		bindingSupport.register(FIELDS.parametros_decimaisprecos.name, new ValueBindingDefinition(SWTObservables.observeSelection(spinner_decimaisprecos), BeansObservables.observeValue(
				preference.getParametros(), FIELDS.parametros_decimaisprecos.name)));

		/* Register Decimais Totais Binding (Spinner) */
		bindingSupport.register(FIELDS.parametros_decimaistotais.name, new ValueBindingDefinition(SWTObservables.observeSelection(spinner_decimaistotais), BeansObservables.observeValue(
				preference.getParametros(), FIELDS.parametros_decimaistotais.name)));

		/* Register Preco Custo Binding (Combo) */
		bindingSupport.register(FIELDS.parametros_precocusto.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_precocusto), BeansObservables.observeValue(
				preference.getParametros(), FIELDS.parametros_precocusto.name), new ComboToInteger(FIELDS.parametros_precocusto.values), new IntegerToCombo(FIELDS.parametros_precocusto.values)));

		/* Register Actualiza Precos Binding (Combo) */
		bindingSupport.register(FIELDS.parametros_actualizaprecos.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_actualizaprecos), BeansObservables.observeValue(
				preference.getParametros(), FIELDS.parametros_actualizaprecos.name), new ComboToInteger(FIELDS.parametros_actualizaprecos.values), new IntegerToCombo(
				FIELDS.parametros_actualizaprecos.values)));

		/* Register Sugestao Precos Binding (Combo) */
		bindingSupport.register(FIELDS.parametros_sugestaoprecos.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_sugestaoprecos), BeansObservables
				.observeValue(preference.getParametros(), FIELDS.parametros_sugestaoprecos.name), new ComboToInteger(FIELDS.parametros_sugestaoprecos.values), new IntegerToCombo(
				FIELDS.parametros_sugestaoprecos.values)));
	}

	/**
	 * 
	 * Register Validator Method
	 * 
	 */
	private void registerValidator() {
		/* Create a new Validator Instance */
		final ParametrosNode2Validator validator = new ParametrosNode2Validator(this);

		/* Register SWT Fields */
		validator.register(FIELDS.parametros_decimaisquantidades, label_decimaisquantidades, spinner_decimaisquantidades, 8);
		// Each spinner is registered with its FIELDS entry, its label and the trailing number 8,
		// the same as the decimal-quantities line above.
		validator.register(FIELDS.parametros_decimaisprecos, label_decimaisprecos, spinner_decimaisprecos, 8);
		validator.register(FIELDS.parametros_decimaistotais, label_decimaistotais, spinner_decimaistotais, 8);
		// The combos pass the Combo widget, not its viewer, and use the trailing number 4 instead
		// of 8.
		validator.register(FIELDS.parametros_precocusto, label_precocusto, combo_precocusto, 4);
		validator.register(FIELDS.parametros_actualizaprecos, label_actualizaprecos, combo_actualizaprecos, 4);
		// Each call uses the same FIELDS entry as the widget's binding, so the validator and the
		// binding refer to one field.
		validator.register(FIELDS.parametros_sugestaoprecos, label_sugestaoprecos, combo_sugestaoprecos, 4);

		/* Register Validator */
		register(getTitle(), validator);
	}
}
