/*
 * Builds the Multibanco settings page of the general parameters preferences, a two-column form for
 * the provider, entity, sub-entity, back-office key and payment id. createContents creates the
 * widgets into fields, binds each one both ways to a property of the Parametros bean held by the
 * preference, and then registers a ParametrosNode6Validator under the page title. The last two
 * steps read the widget fields, so they need createComposite first. The validator reads the
 * provider back from the same bean to disable inputs.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.multibanco;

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
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.ParametrosPreference;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class ParametrosNode6 extends ColibriPreferencePage {

	/**
	 * Gives the validator its way to the Parametros bean that the bindings update.
	 */
	public ParametrosPreference getPreference() {

		return preference;
	}

	private Label label_mbprovider;

	private Combo combo_mbprovider;

	private ComboViewer comboviewer_mbprovider;

	private Label label_mbentidade;

	private Text text_mbentidade;

	private Label label_mbsubentidade;

	private Text text_mbsubentidade;

	private Label label_mbchavebackoffice;

	private Text text_mbchavebackoffice;

	private Label label_mbidpagamento;

	private Combo combo_mbidpagamento;

	private ComboViewer comboviewer_mbidpagamento;

	/**
	 * FormattedText wrapper around text_mbchavebackoffice; the validator is given this wrapper,
	 * while the binding and traversal use the raw Text.
	 */
	private FormattedText format_mbchavebackoffice;



	/**
	 * Holds the bindings added in registerBindings, keyed by FIELDS name.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final ParametrosPreference preference;

	public ParametrosNode6 (LABELS title, ParametrosPreference preference) {
		// The title string set here is what registerValidator reads back with getTitle.
		super (title.toString(), preference);
		this.preference = preference;
	}

	@Override
	public Control createContents (Composite parent) {
		// createComposite must run first, because registerBindings and registerValidator
		// dereference the widget fields it assigns.
		createComposite (parent);
		registerBindings();
		registerValidator();
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	private Composite createComposite (Composite parent) {
		final Composite composite = new Composite (parent, SWT.NONE);
		// Two columns, so each label and the input that follows it form one row.
		composite.setLayout (LayoutFactory.gridLayout (2));
		// Inputs are added to this helper in form order; its flag is read once here from the
		// TRAVERSE_KEYPAD_ENTER preference.
		final TraverseSupport traverseSupport = new TraverseSupport (RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		///////////////
		// Form Data //
		///////////////
		label_mbprovider = new Label (composite, SWT.NONE);
		label_mbprovider.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
		label_mbprovider.setText (LABELS.parametros_mbprovider.toString ());
		// Read-only, so only the listed items can be picked; the list is the same values array the
		// binding converters use.
		combo_mbprovider = new Combo (composite, SWT.READ_ONLY);
		combo_mbprovider.setVisibleItemCount (20);
		combo_mbprovider.setItems (FIELDS.parametros_mbprovider.values);
		comboviewer_mbprovider = new CustomComboViewer (combo_mbprovider);
		traverseSupport.add (combo_mbprovider);
		label_mbentidade = new Label (composite, SWT.NONE);
		label_mbentidade.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
		label_mbentidade.setText (LABELS.parametros_mbentidade.toString ());
		text_mbentidade = new Text (composite, SWT.BORDER);
		// Width hint of 150 pixels; -1 is SWT.DEFAULT for the height.
		text_mbentidade.setLayoutData (new GridData (150, -1));
		traverseSupport.add (text_mbentidade);
		label_mbsubentidade = new Label (composite, SWT.NONE);
		label_mbsubentidade.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
		label_mbsubentidade.setText (LABELS.parametros_mbsubentidade.toString ());
		// SWT.PASSWORD masks the sub-entity as it is typed, though its binding still stores the
		// plain text.
		text_mbsubentidade = new Text (composite, SWT.BORDER | SWT.PASSWORD);
		text_mbsubentidade.setLayoutData (new GridData (150, -1));
		traverseSupport.add (text_mbsubentidade);
		label_mbchavebackoffice = new Label (composite, SWT.NONE);
		label_mbchavebackoffice.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
		label_mbchavebackoffice.setText (LABELS.parametros_mbchavebackoffice.toString ());
		text_mbchavebackoffice = new Text (composite, SWT.BORDER);
		text_mbchavebackoffice.setLayoutData (new GridData (250, -1));
		// Built after the Text exists, since the factory wraps that widget; the FIELDS entry
		// passed in selects the format.
		format_mbchavebackoffice = FormatFactory.getFormattedText (FIELDS.parametros_mbchavebackoffice, text_mbchavebackoffice);
		traverseSupport.add (text_mbchavebackoffice);
		label_mbidpagamento = new Label (composite, SWT.NONE);
		label_mbidpagamento.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
		label_mbidpagamento.setText (LABELS.parametros_mbidpagamento.toString ());
		combo_mbidpagamento = new Combo (composite, SWT.READ_ONLY);
		combo_mbidpagamento.setVisibleItemCount (20);
		combo_mbidpagamento.setItems (FIELDS.parametros_mbidpagamento.values);
		comboviewer_mbidpagamento = new CustomComboViewer (combo_mbidpagamento);
		traverseSupport.add (combo_mbidpagamento);
		return composite;
	}

	/**
	 * Binds each widget to the Parametros property named by its FIELDS entry. The two combos
	 * convert through ComboToInteger and IntegerToCombo, built from the values that filled them,
	 * and the text fields update the bean on every SWT.Modify event.
	 */
	private void registerBindings() {
		//
		// Form Data
		//
		bindingSupport.register (FIELDS.parametros_mbprovider.name,
				new ValueBindingDefinition (
					ViewersObservables.observeSingleSelection (comboviewer_mbprovider),
					BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_mbprovider.name),
					new ComboToInteger (FIELDS.parametros_mbprovider.values),
					new IntegerToCombo (FIELDS.parametros_mbprovider.values)
					));
		bindingSupport.register (FIELDS.parametros_mbentidade.name,
				new ValueBindingDefinition (
					SWTObservables.observeText (text_mbentidade, SWT.Modify),
					BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_mbentidade.name)
					));
		bindingSupport.register (FIELDS.parametros_mbsubentidade.name,
				new ValueBindingDefinition (
					SWTObservables.observeText (text_mbsubentidade, SWT.Modify),
					BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_mbsubentidade.name)
					));
		// Observes the raw Text, not format_mbchavebackoffice.
		bindingSupport.register (FIELDS.parametros_mbchavebackoffice.name,
				new ValueBindingDefinition (
					SWTObservables.observeText (text_mbchavebackoffice, SWT.Modify),
					BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_mbchavebackoffice.name)
					));
		bindingSupport.register (FIELDS.parametros_mbidpagamento.name,
				new ValueBindingDefinition (
					ViewersObservables.observeSingleSelection (comboviewer_mbidpagamento),
					BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_mbidpagamento.name),
					new ComboToInteger (FIELDS.parametros_mbidpagamento.values),
					new IntegerToCombo (FIELDS.parametros_mbidpagamento.values)
					));
	}

	/**
	 * Registers each label and input with a ParametrosNode6Validator, registers the validator with
	 * the page under the constructor's title, and returns it.
	 */
	private ParametrosNode6Validator registerValidator() {
		final ParametrosNode6Validator validator = new ParametrosNode6Validator (this);
		validator.register (FIELDS.parametros_mbprovider, label_mbprovider, combo_mbprovider, 4);
		validator.register (FIELDS.parametros_mbentidade, label_mbentidade, text_mbentidade, 16);
		validator.register (FIELDS.parametros_mbsubentidade, label_mbsubentidade, text_mbsubentidade, 16);
		validator.register (FIELDS.parametros_mbchavebackoffice, label_mbchavebackoffice, format_mbchavebackoffice, 8);
		validator.register (FIELDS.parametros_mbidpagamento, label_mbidpagamento, combo_mbidpagamento, 4);
		register (super.getTitle(), validator);
		return validator;
	}

}
