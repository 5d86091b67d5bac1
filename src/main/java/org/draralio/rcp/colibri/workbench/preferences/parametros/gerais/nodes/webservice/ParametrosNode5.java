/*
 * Builds a preference page with a user name field, a masked password field and a webservice combo,
 * each bound to the parameters bean property named by its FIELDS entry. createContents creates the
 * widgets first, then the bindings, then a ParametrosNode5Validator. The last two steps need the
 * widget fields that the first step fills. The user name text also gets a FormattedText wrapper
 * from FormatFactory, and the validator is given that wrapper rather than the raw Text. Choosing a
 * webservice item opens an information dialog.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.webservice;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.ParametrosPreference;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class ParametrosNode5 extends ColibriPreferencePage {

	/* SWT Fields */
	private Label label_atutilizador;
	/**
	 * Both text fields are bound with observeText on SWT.Modify, so the bean property is updated
	 * on every edit rather than only when focus leaves.
	 */
	private Text text_atutilizador;
	private Label label_atpassword;
	private Text text_atpassword;
	private Label label_atwebservice;
	private Combo combo_atwebservice;
	/**
	 * The binding observes this viewer's single selection, converting it with converters built
	 * from FIELDS.parametros_atwebservice.values.
	 */
	private ComboViewer comboviewer_atwebservice;

	/* Formatted Fields */
	private FormattedText format_atutilizador;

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
		// Returns the constructor's instance; ParametrosNode5Validator reaches the parameters bean
		// through this getter.
		return preference;
	}

	/**
	 * 
	 * Constructor
	 * 
	 */
	public ParametrosNode5(final LABELS title, final ParametrosPreference preference) {
		// The LABELS title becomes a string here, and registerValidator registers the validator
		// under getTitle().
		super(title.toString(), preference);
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
		// Nothing beyond the base class's disposal happens here.
		super.dispose();
	}

	/* Create Composite Method */
	private Composite createComposite(final Composite parent) {

		/* Main Composite */
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		/* Create Traverse to detect Enter */
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		/* Utilizador Label and Text */
		label_atutilizador = new Label(composite, SWT.NONE);
		label_atutilizador.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_atutilizador.setText(LABELS.parametros_atutilizador.toString());
		text_atutilizador = new Text(composite, SWT.BORDER);
		// Width hint of 150 pixels; -1 is SWT.DEFAULT, so the height is computed from the text.
		text_atutilizador.setLayoutData(new GridData(150, -1));
		// The returned FormattedText is stored only for the validator; the binding still observes
		// text_atutilizador itself.
		format_atutilizador = FormatFactory.getFormattedText(FIELDS.parametros_atutilizador, text_atutilizador);
		traverseSupport.add(text_atutilizador);

		/* Password Label and Text */
		label_atpassword = new Label(composite, SWT.NONE);
		label_atpassword.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_atpassword.setText(LABELS.parametros_atpassword.toString());
		// SWT.PASSWORD masks the typed characters. Unlike the user name, this field has no
		// formatter.
		text_atpassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		text_atpassword.setLayoutData(new GridData(150, -1));
		traverseSupport.add(text_atpassword);

		/* Webservice Label and Combo */
		label_atwebservice = new Label(composite, SWT.NONE);
		label_atwebservice.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_atwebservice.setText(LABELS.parametros_atwebservice.toString());
		combo_atwebservice = new Combo(composite, SWT.READ_ONLY);
		combo_atwebservice.setVisibleItemCount(20);
		// The items and the binding's converters share FIELDS.parametros_atwebservice.values, so
		// they stay aligned.
		combo_atwebservice.setItems(FIELDS.parametros_atwebservice.values);
		comboviewer_atwebservice = new CustomComboViewer(combo_atwebservice);
		traverseSupport.add(combo_atwebservice);
		// SWT sends selection events only for choices the user makes, so when the binding sets the
		// stored value as the page opens, the dialog does not appear.
		combo_atwebservice.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The same message opens whatever item is picked, and the listener neither changes
				// nor reverts the selection.
				InformationDialog.open(Colibri.FILES.MESSAGES.WEBSERVICES_ADESAO.text);
			}
		});

		/* Return Composite */
		return composite;
	}

	/**
	 * 
	 * Register Bindings Method
	 * 
	 */
	private void registerBindings() {

		/* Register Utilizador TextBox (Text) */
		bindingSupport.register(FIELDS.parametros_atutilizador.name, new ValueBindingDefinition(SWTObservables.observeText(text_atutilizador, SWT.Modify), BeansObservables.observeValue(preference
				.getParametros(), FIELDS.parametros_atutilizador.name)));

		/* Register Password TextBox (Text) */
		bindingSupport.register(FIELDS.parametros_atpassword.name, new ValueBindingDefinition(SWTObservables.observeText(text_atpassword, SWT.Modify), BeansObservables.observeValue(preference
				.getParametros(), FIELDS.parametros_atpassword.name)));

		/* Register Webservice Combo (Combo_ComboViewer) */
		bindingSupport.register(FIELDS.parametros_atwebservice.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_atwebservice), BeansObservables.observeValue(
				preference.getParametros(), FIELDS.parametros_atwebservice.name), new ComboToInteger(FIELDS.parametros_atwebservice.values), new IntegerToCombo(
				FIELDS.parametros_atwebservice.values)));
	}

	/**
	 * 
	 * Register Validator Method
	 * 
	 */
	private void registerValidator() {
		/* Create a new Validator Instance */
		final ParametrosNode5Validator validator = new ParametrosNode5Validator(this);

		/* Register SWT Fields */
		validator.register(FIELDS.parametros_atutilizador, label_atutilizador, format_atutilizador, 8);
		// The user name above is registered through its FormattedText, while the password passes
		// the raw Text and uses 0 as the last number instead of 8.
		validator.register(FIELDS.parametros_atpassword, label_atpassword, text_atpassword, 0);
		// The Combo, not its viewer, is registered here, with the trailing number 4.
		validator.register(FIELDS.parametros_atwebservice, label_atwebservice, combo_atwebservice, 4);

		/* Register Validator */
		register(getTitle(), validator);
	}
}
