/*
 * Builds a preference page for editing company details, with every input bound to a property of
 * the Empresa bean held by the EmpresaPreference passed in. createContents runs four steps in a
 * fixed order: build the widgets, register the country viewer with ComboManager, bind each widget
 * to its bean property through BindingSupport, then build an EmpresaNode1Validator and hand it to
 * the page. Each later step reads widget fields that createComposite assigns, so that step must
 * run first. The bindings keep the bean current as the user types, and the validator reads that
 * same bean back through getPreference. dispose releases the combo registration before the
 * superclass disposal runs.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.informacao;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.Debug;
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
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.EmpresaPreference;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.CodigopostalToString;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

/**
 * Page for the company information node; all widget fields stay null until createContents has run.
 */
public class EmpresaNode1 extends ColibriPreferencePage {
	
	private Label label_nome;
	private Text text_nome;
	
	private Label label_morada;
	private Text text_morada;
	
	private Label label_codigopostal;
	private Text text_codigopostal;
	/**
	 * Locality has no label of its own: it sits in the third grid column beside the postal code,
	 * which is why it is registered with the validator using a null label.
	 */
	private Text text_localidade;
	
	private Label label_pais;
	/**
	 * The raw Combo is what the validator watches, while the ComboViewer wrapping it is what
	 * ComboManager and the data binding use.
	 */
	private Combo combo_pais;
	private ComboViewer comboViewer_pais;
	
	private Label label_nif;
	private Text text_nif;
	
	private Label label_telefone;
	private Text text_telefone;
	
	private Label label_telefone2;
	private Text text_telefone2;
	
	private Label label_telemovel;
	private Text text_telemovel;
	
	private Label label_fax;
	private Text text_fax;
	
	private Label label_email;
	private Text text_email;
	
	private Label label_url;
	private Text text_url;
	
	private Label label_conservatoria;
	private Text text_conservatoria;
	
	private Label label_registocomercial;
	private Text text_registocomercial;
	
	private Label label_capitalsocial;
	private Text text_capitalsocial;
	
	private Label label_estabelecimento;
	private Text text_estabelecimento;
	
//	============================================================================
	
	private final BindingSupport bindingSupport = new BindingSupport();
	
//	============================================================================
	
	private final EmpresaPreference preference;
	
	/**
	 * Lets EmpresaNode1Validator reach the same Empresa bean that the bindings write into.
	 */
	public EmpresaPreference getPreference() {
		return preference;
	}
	
	/**
	 * The title's string form becomes the page title, which registerValidator later uses as the
	 * validator's key; the preference is kept for the bindings and the validator.
	 */
	public EmpresaNode1(LABELS title, EmpresaPreference preference) {
		super(title.toString(), preference);
		this.preference = preference;
	}
	
//	============================================================================
	
	public Control createContents(Composite parent) {
		Debug.err();
		
		// Widgets must exist before the combo, binding and validator steps run, since those steps
		// reference the fields assigned here.
		createComposite(parent);
		registerCombos();
		registerBindings();
		// The validator comes last because its registrations refer to labels and inputs created
		// above.
		registerValidator();
		
		return null;
	}
	
	@Override
	public void dispose() {
		
		// Undoes the registration made in registerCombos before the page's own disposal runs.
		unregisterCombos();
		
		super.dispose();
	}
	
//	============================================================================
	
	private Composite createComposite(Composite parent) {
		GridData gridData;
		
		Composite composite = new Composite(parent, SWT.NONE);
		// Three columns: each row is a label followed either by one input spanning two columns, or
		// by postal code and locality side by side.
		composite.setLayout(LayoutFactory.gridLayout(3));
		
		// The boolean comes from the TRAVERSE_KEYPAD_ENTER preference; every input below is added
		// to this helper in the same order it is created.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
//		--------------------------------------------------------------------
		
		label_nome = new Label(composite, SWT.NONE);
		// END and CENTER right-align each label and centre it vertically against its input.
		label_nome.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_nome.setText(LABELS.empresa_nome.toString());
		
		text_nome = new Text(composite, SWT.BORDER);
		// Width hint 450 with default height; a span of 2 fills both remaining columns, so the
		// field lines up under the other wide fields.
		gridData = new GridData(450, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_nome.setLayoutData(gridData);
		traverseSupport.add(text_nome);
		
//		--------------------------------------------------------------------
		
		label_morada = new Label(composite, SWT.NONE);
		// The address label is top-aligned because its multi-line input is taller than one row.
		label_morada.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
		label_morada.setText(LABELS.empresa_morada.toString());
		
		// SWT.MULTI allows line breaks, and the fixed height InterfaceVARS.TEXT_HEIGHT_SMALL keeps
		// the box small.
		text_morada = new Text(composite, SWT.MULTI | SWT.BORDER);
		gridData = new GridData(450, InterfaceVARS.TEXT_HEIGHT_SMALL);
		gridData.horizontalSpan = 2;
		text_morada.setLayoutData(gridData);
		traverseSupport.add(text_morada);
		
//		--------------------------------------------------------------------
		
		label_codigopostal = new Label(composite, SWT.NONE);
		label_codigopostal.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_codigopostal.setText(LABELS.empresa_codigopostal.toString());
		
		text_codigopostal = new Text(composite, SWT.BORDER);
		// No span here: postal code (150) and locality (250) each take one column, 400 in total
		// against the 450 of the full-width fields.
		text_codigopostal.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigopostal);
		
		text_localidade = new Text(composite, SWT.BORDER);
		text_localidade.setLayoutData(new GridData(250, SWT.DEFAULT));
		traverseSupport.add(text_localidade);
		
//		--------------------------------------------------------------------
		
		label_pais = new Label(composite, SWT.NONE);
		label_pais.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_pais.setText(LABELS.empresa_pais.toString());
		
		// Without SWT.READ_ONLY the SWT combo also accepts typed text.
		combo_pais = new Combo(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		combo_pais.setLayoutData(gridData);
		// Shows up to 20 entries in the dropdown list before scrolling.
		combo_pais.setVisibleItemCount(20);
		comboViewer_pais = new ComboViewer(combo_pais);
		traverseSupport.add(combo_pais);
		
//		====================================================================
		
		label_nif = new Label(composite, SWT.NONE);
		label_nif.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_nif.setText(LABELS.empresa_nif.toString());
		
		text_nif = new Text(composite, SWT.BORDER);
		// The shorter fields (NIF, phones, fax and the registry fields) use a 250 width hint and
		// still span two columns.
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_nif.setLayoutData(gridData);
		traverseSupport.add(text_nif);
		
//		--------------------------------------------------------------------
		
		label_telefone = new Label(composite, SWT.NONE);
		label_telefone.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_telefone.setText(LABELS.empresa_telefone.toString());
		
		text_telefone = new Text(composite, SWT.BORDER);
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_telefone.setLayoutData(gridData);
		traverseSupport.add(text_telefone);
		
//		--------------------------------------------------------------------
		
		label_telefone2 = new Label(composite, SWT.NONE);
		label_telefone2.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_telefone2.setText(LABELS.empresa_telefone2.toString());
		
		text_telefone2 = new Text(composite, SWT.BORDER);
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_telefone2.setLayoutData(gridData);
		traverseSupport.add(text_telefone2);
		
//		--------------------------------------------------------------------
		
		label_telemovel = new Label(composite, SWT.NONE);
		label_telemovel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_telemovel.setText(LABELS.empresa_telemovel.toString());
		
		text_telemovel = new Text(composite, SWT.BORDER);
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_telemovel.setLayoutData(gridData);
		traverseSupport.add(text_telemovel);
		
//		--------------------------------------------------------------------
				
		label_fax = new Label(composite, SWT.NONE);
		label_fax.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_fax.setText(LABELS.empresa_fax.toString());
		
		text_fax = new Text(composite, SWT.BORDER);
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_fax.setLayoutData(gridData);
		traverseSupport.add(text_fax);
		
//		====================================================================
		
		label_email = new Label(composite, SWT.NONE);
		label_email.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_email.setText(LABELS.empresa_email.toString());
		
		text_email = new Text(composite, SWT.BORDER);
		gridData = new GridData(450, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_email.setLayoutData(gridData);
		traverseSupport.add(text_email);
		
//		--------------------------------------------------------------------	
		
		label_url = new Label(composite, SWT.NONE);
		label_url.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_url.setText(LABELS.empresa_url.toString());
		
		text_url = new Text(composite, SWT.BORDER);
		gridData = new GridData(450, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_url.setLayoutData(gridData);
		traverseSupport.add(text_url);
		
//		====================================================================
		
		label_conservatoria = new Label(composite, SWT.NONE);
		label_conservatoria.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_conservatoria.setText(LABELS.empresa_conservatoria.toString());
		
		text_conservatoria = new Text(composite, SWT.BORDER);
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_conservatoria.setLayoutData(gridData);
		traverseSupport.add(text_conservatoria);
		
//		--------------------------------------------------------------------
		
		label_registocomercial = new Label(composite, SWT.NONE);
		label_registocomercial.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_registocomercial.setText(LABELS.empresa_registocomercial.toString());
		
		text_registocomercial = new Text(composite, SWT.BORDER);
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_registocomercial.setLayoutData(gridData);
		traverseSupport.add(text_registocomercial);
		
//		--------------------------------------------------------------------
		
		label_capitalsocial = new Label(composite, SWT.NONE);
		label_capitalsocial.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_capitalsocial.setText(LABELS.empresa_capitalsocial.toString());
		
		text_capitalsocial = new Text(composite, SWT.BORDER);
		gridData = new GridData(250, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_capitalsocial.setLayoutData(gridData);
		traverseSupport.add(text_capitalsocial);
		
//		--------------------------------------------------------------------
		
		label_estabelecimento = new Label(composite, SWT.NONE);
		label_estabelecimento.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_estabelecimento.setText(LABELS.empresa_estabelecimento.toString());
		
		text_estabelecimento = new Text(composite, SWT.BORDER);
		gridData = new GridData(450, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_estabelecimento.setLayoutData(gridData);
		traverseSupport.add(text_estabelecimento);
		
//		--------------------------------------------------------------------
		return composite;
	}
	
//	============================================================================
	
	private void registerCombos() {
		// Links the country viewer to the paises table through ComboManager; unregisterCombos
		// reverses this and is called from dispose.
		ComboManager.register(TABLES.paises, comboViewer_pais);
	}
	
	public void unregisterCombos() {
		ComboManager.unregister(comboViewer_pais);
	}
	
//	============================================================================
	
	private void registerBindings() {
		
		// Each registration is keyed by the FIELDS name, and the same string names the Empresa
		// bean property, so the two must match. The text side observes SWT.Modify, so the bean is
		// updated on every keystroke.
		bindingSupport.register(FIELDS.empresa_nome.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_nome, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_nome.name)));
		
		bindingSupport.register(FIELDS.empresa_morada.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_morada, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_morada.name)));
		
		// Postal code is the only field with converters: typed text is turned into a
		// Codigospostais object, and a bean value is rendered back as text by
		// CodigopostalToString.
		bindingSupport.register(FIELDS.empresa_codigopostal.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_codigopostal, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_codigopostal.name),
				// text -> model
				new CustomConverter(String.class, Codigospostais.class) {
					@Override
					public Codigospostais convert(Object fromObject) {
						// Because the target observes SWT.Modify, this database lookup runs once
						// for each change to the postal code text.
						return ColibriDatabase.getManager().loadCodigospostais((String) fromObject); // Load from database
					}
				},
				// model -> text
				new CodigopostalToString()));
		
		bindingSupport.register(FIELDS.empresa_localidade.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_localidade, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_localidade.name)));
		
		// Country is bound to the viewer's single selection, so the bean receives the selected
		// element itself rather than the combo text.
		bindingSupport.register(FIELDS.empresa_pais.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_pais),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_pais.name)));
		
//		====================================================================
		
		bindingSupport.register(FIELDS.empresa_nif.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_nif, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_nif.name)));
		
		bindingSupport.register(FIELDS.empresa_telefone.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_telefone, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_telefone.name)));
				
		bindingSupport.register(FIELDS.empresa_telefone2.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_telefone2, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_telefone2.name)));
		
		bindingSupport.register(FIELDS.empresa_telemovel.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_telemovel, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_telemovel.name)));
		
		bindingSupport.register(FIELDS.empresa_fax.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_fax, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_fax.name)));
		
//		====================================================================
		
		bindingSupport.register(FIELDS.empresa_email.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_email, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_email.name)));
		
		bindingSupport.register(FIELDS.empresa_url.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_url, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_url.name)));
		
//		====================================================================
		
		bindingSupport.register(FIELDS.empresa_conservatoria.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_conservatoria, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_conservatoria.name)));
		
		bindingSupport.register(FIELDS.empresa_registocomercial.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_registocomercial, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_registocomercial.name)));
		
		bindingSupport.register(FIELDS.empresa_capitalsocial.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_capitalsocial, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_capitalsocial.name)));
		
		bindingSupport.register(FIELDS.empresa_estabelecimento.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_estabelecimento, SWT.Modify),
				BeansObservables.observeValue(preference.getEmpresa(), FIELDS.empresa_estabelecimento.name)));
	}

//	============================================================================
	
	private void registerValidator() {
		// The validator gets this page so that validateInput can read the current bean through
		// getPreference.
		final EmpresaNode1Validator validator = new EmpresaNode1Validator(this);
		
		// The trailing integer varies by field: name, address, postal code, locality and email
		// pass 8, country passes 4, NIF passes 8 or 10, and the phone, web and registry fields
		// pass 0.
		validator.register(FIELDS.empresa_nome, label_nome, text_nome, 8);
		validator.register(FIELDS.empresa_morada, label_morada, text_morada, 8);
		// Postal code additionally passes FIELDS.codigospostais_codigo alongside its own field.
		validator.register(FIELDS.empresa_codigopostal, label_codigopostal, text_codigopostal, FIELDS.codigospostais_codigo, 8);
		validator.register(FIELDS.empresa_localidade, null, text_localidade, 8);
		validator.register(FIELDS.empresa_pais, label_pais, combo_pais, 4);
		
		// Chosen once, at registration: for example, if isNifEditable() is false the NIF gets 10
		// instead of 8. A later change in editability has no effect until the page is built again.
		validator.register(
				FIELDS.empresa_nif, label_nif, text_nif, 
				preference.getEmpresa().isNifEditable() ? 8 : 10
		);
		
		validator.register(FIELDS.empresa_telefone, label_telefone, text_telefone, 0);
		validator.register(FIELDS.empresa_telefone2, label_telefone2, text_telefone2, 0);
		validator.register(FIELDS.empresa_telemovel, label_telemovel, text_telemovel, 0);
		validator.register(FIELDS.empresa_fax, label_fax, text_fax, 0);
		
		validator.register(FIELDS.empresa_email, label_email, text_email, 8);
		
		validator.register(FIELDS.empresa_url, label_url, text_url, 0);
		
		validator.register(FIELDS.empresa_conservatoria, label_conservatoria, text_conservatoria, 0);
		validator.register(FIELDS.empresa_registocomercial, label_registocomercial, text_registocomercial, 0);
		validator.register(FIELDS.empresa_capitalsocial, label_capitalsocial, text_capitalsocial, 0);
		validator.register(FIELDS.empresa_estabelecimento, label_estabelecimento, text_estabelecimento, 0);
		
		// Registers the validator with the page under the page title given to the constructor.
		register(getTitle(), validator);
	}
	
}
