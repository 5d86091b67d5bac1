/*
 * Builds the general tab of the artigo registration form as a two-column grid, with one label
 * beside each input. Each input joins keyboard traversal and the view's focus support. The
 * constructor order matters: first the controls, then the combos filled from database tables, then
 * two-way bindings to the view's artigo bean, and last a validator registered with the view's
 * validation manager. dispose undoes these steps in reverse before the widgets go. Changing the
 * tipocusto or codigo IVA combo refreshes the prices tab's table.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.geral;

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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

public class ArtigosRegistoTab1 extends ColibriTabItem {
	
	
	private Label label_tipo;
	private Combo combo_tipo;

	private ComboViewer comboviewer_tipo;
	private Label label_categoria;

	private Combo combo_categoria;
	private ComboViewer comboviewer_categoria;
	private Label label_retencao;

	private Combo combo_retencao;
	private ComboViewer comboViewer_retencao;
	private Label label_tipocusto;

	private Combo combo_tipocusto;
	private ComboViewer comboviewer_tipocusto;
	private Label label_stockminimo;

	private Text text_stockminimo;
	private Label label_codigoiva;

	private Combo combo_codigoiva;
	private ComboViewer comboViewer_codigoiva;
	private Label label_isencaoiva;

	private Combo combo_isencaoiva;
	private ComboViewer comboViewer_isencaoiva;
	private Label label_grupo;

	private Combo combo_grupo;
	private ComboViewer comboViewer_grupo;
	private Label label_familia;

	private Combo combo_familia;
	private ComboViewer comboViewer_familia;
	/**
	 * Formatter wrapped around text_stockminimo. The binding converters and the validator both use
	 * it rather than the raw Text.
	 */
	private FormattedText format_stockminimo;
	/**
	 * Holds each binding registered under its field name, so unregisterBindings can drop all of
	 * them in one call.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final ArtigosRegistoView view;

	public ArtigosRegistoView getView() {
		return view;
	}

	//- SIMPLE CONSTRUCTOR 
	public ArtigosRegistoTab1(ArtigosRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.artigos_tab_geral.toString());
		// createContents must come first: registerCombos, registerBindings and registerValidator
		// all read viewers and widgets that are null until it runs.
		setControl(createContents());
		registerCombos();
		registerBindings();
		registerValidator();
	}
	
	@Override
	public void dispose() {
		// Registrations are removed in the reverse order of the constructor, while the widgets
		// they refer to still exist, and only then is the tab item disposed.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		super.dispose();
	}
	
	/**
	 * reset leaves every input as it is.
	 */
	@Override
	public void reset() {
	}
	
	private Composite createContents() {
		Composite composite = new Composite(this.getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		GridData gridData;
		// The boolean read from the TRAVERSE_KEYPAD_ENTER preference configures traverseSupport.
		// Every input below is added both to it and to the view's focus support.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		label_tipo = new Label(composite, SWT.NONE);
		// Each control gets its own new GridData, because SWT does not allow one GridData to be
		// shared by several controls.
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_tipo.setLayoutData(gridData);
		label_tipo.setText(LABELS.artigos_tipo.toString());
		
		// Read-only combos take their items from the fixed FIELDS values array. The same array is
		// given to the integer converters in registerBindings, so the items and the converters
		// always work over one list.
		combo_tipo = new Combo(composite, SWT.READ_ONLY);
		combo_tipo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		combo_tipo.setVisibleItemCount(20);
		combo_tipo.setItems(FIELDS.artigos_tipo.values);
		comboviewer_tipo = new CustomComboViewer(combo_tipo);
		traverseSupport.add(combo_tipo);
		view.getFocusSupport().add(combo_tipo);
		
		label_categoria = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_categoria.setLayoutData(gridData);
		label_categoria.setText(LABELS.artigos_categoria.toString());
		
		combo_categoria = new Combo(composite, SWT.READ_ONLY);
		combo_categoria.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		combo_categoria.setVisibleItemCount(20);
		combo_categoria.setItems(FIELDS.artigos_categoria.values);
		comboviewer_categoria = new CustomComboViewer(combo_categoria);
		traverseSupport.add(combo_categoria);
		view.getFocusSupport().add(combo_categoria);
		
		label_retencao = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_retencao.setLayoutData(gridData);
		label_retencao.setText(LABELS.artigos_retencao.toString());
		
		// Unlike the read-only combos, this one gets no items here. ComboManager fills it from the
		// retencoes table in registerCombos, and its binding uses no converter.
		combo_retencao = new Combo(composite, SWT.NONE);
		combo_retencao.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		combo_retencao.setVisibleItemCount(20);
		comboViewer_retencao = new ComboViewer(combo_retencao);
		traverseSupport.add(combo_retencao);
		view.getFocusSupport().add(combo_retencao);
		
		label_tipocusto = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_tipocusto.setLayoutData(gridData);
		label_tipocusto.setText(LABELS.artigos_tipocusto.toString());
		
		combo_tipocusto = new Combo(composite, SWT.READ_ONLY);
		combo_tipocusto.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		combo_tipocusto.setVisibleItemCount(20);
		combo_tipocusto.setItems(FIELDS.artigos_tipocusto.values);
		comboviewer_tipocusto = new CustomComboViewer(combo_tipocusto);
		traverseSupport.add(combo_tipocusto);
		view.getFocusSupport().add(combo_tipocusto);
		// Picking another tipocusto refreshes the prices tab's table at once. SWT sends selection
		// events only for user picks, so values set through the binding do not trigger this
		// refresh.
		combo_tipocusto.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				view.getTab_precos().getTableContainer().updateTable();
			}
		});
		
		label_stockminimo = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_stockminimo.setLayoutData(gridData);
		label_stockminimo.setText(LABELS.artigos_stockminimo.toString());
		
		text_stockminimo = new Text(composite, SWT.BORDER | SWT.RIGHT);
		// A fixed 150-pixel width hint, with no grabbing of extra space as the combos do.
		text_stockminimo.setLayoutData(new GridData(150, SWT.DEFAULT));
		// FormatFactory builds the formatter for the stock minimo field around the plain Text.
		format_stockminimo = FormatFactory.getFormattedText(FIELDS.artigos_stockminimo, text_stockminimo);
		traverseSupport.add(text_stockminimo);
		view.getFocusSupport().add(text_stockminimo);

		label_codigoiva = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_codigoiva.setLayoutData(gridData);
		label_codigoiva.setText(LABELS.artigos_codigoiva.toString());
		
		combo_codigoiva = new Combo(composite, SWT.BORDER);
		combo_codigoiva.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		combo_codigoiva.setVisibleItemCount(20);
		comboViewer_codigoiva = new ComboViewer(combo_codigoiva);
		traverseSupport.add(combo_codigoiva);
		view.getFocusSupport().add(combo_codigoiva);
		// Same refresh as for tipocusto, triggered by a user selection of codigo IVA.
		combo_codigoiva.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				view.getTab_precos().getTableContainer().updateTable();
			}
		});

		label_isencaoiva = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		// In the EXTERNAL market the label is excluded from the grid, so it takes no cell, and it
		// is also hidden, since exclude alone would still draw it. The combo below gets the same
		// treatment, so the pair appears or disappears together.
		gridData.exclude = Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL;
		label_isencaoiva.setLayoutData(gridData);
		label_isencaoiva.setVisible(!gridData.exclude);
		label_isencaoiva.setText(LABELS.artigos_isencaoiva.toString());
		
		combo_isencaoiva = new Combo(composite, SWT.BORDER);
		// A fresh GridData, so the combo's exclude flag is independent of the label's.
		gridData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		gridData.exclude = Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL;
		combo_isencaoiva.setLayoutData(gridData);
		combo_isencaoiva.setVisible(!gridData.exclude);
		combo_isencaoiva.setVisibleItemCount(20);
		comboViewer_isencaoiva = new ComboViewer(combo_isencaoiva);
		traverseSupport.add(combo_isencaoiva);
		view.getFocusSupport().add(combo_isencaoiva);
		
		label_grupo = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_grupo.setLayoutData(gridData);
		label_grupo.setText(LABELS.artigos_grupo.toString());
		
		combo_grupo = new Combo(composite, SWT.BORDER);
		combo_grupo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		combo_grupo.setVisibleItemCount(20);
		comboViewer_grupo = new ComboViewer(combo_grupo);
		traverseSupport.add(combo_grupo);
		view.getFocusSupport().add(combo_grupo);
		
		label_familia = new Label(composite, SWT.NONE);
		gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		label_familia.setLayoutData(gridData);
		label_familia.setText(LABELS.artigos_familia.toString());
		
		combo_familia = new Combo(composite, SWT.BORDER);
		combo_familia.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		combo_familia.setVisibleItemCount(20);
		comboViewer_familia = new ComboViewer(combo_familia);
		traverseSupport.add(combo_familia);
		view.getFocusSupport().add(combo_familia);
		

		return composite;
	}
	
	private void registerCombos(){
		// These combos are filled from database tables. Each register here has a matching
		// unregister in unregisterCombos, which dispose calls.
		ComboManager.register(TABLES.retencoes, comboViewer_retencao);
		ComboManager.register(TABLES.codigosiva, comboViewer_codigoiva);
		ComboManager.register(TABLES.isencoesiva, comboViewer_isencaoiva);
		// grupos and familias pass an extra 0 to ComboManager; the other three use the shorter
		// form.
		ComboManager.register(TABLES.grupos, 0, comboViewer_grupo);
		ComboManager.register(TABLES.familias, 0, comboViewer_familia);
	}
	private void unregisterCombos(){
		ComboManager.unregister(comboViewer_retencao);
		ComboManager.unregister(comboViewer_codigoiva);
		ComboManager.unregister(comboViewer_isencaoiva);
		ComboManager.unregister(comboViewer_grupo);
		ComboManager.unregister(comboViewer_familia);
	}

	public void registerBindings() {
		// Each binding observes the artigo that getArtigo returns when this method runs. Read-only
		// combos convert with ComboToInteger on the way to the bean and IntegerToCombo on the way
		// back, both over the values array that filled the combo.
		bindingSupport.register(FIELDS.artigos_tipo.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboviewer_tipo),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_tipo.name), 
				new ComboToInteger(FIELDS.artigos_tipo.values),
				new IntegerToCombo(FIELDS.artigos_tipo.values)));
		bindingSupport.register(FIELDS.artigos_categoria.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboviewer_categoria),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_categoria.name), 
				new ComboToInteger(FIELDS.artigos_categoria.values),
				new IntegerToCombo(FIELDS.artigos_categoria.values)));
		// Combos filled by ComboManager bind the viewer's selected element directly to the bean
		// property, with no converter.
		bindingSupport.register(FIELDS.artigos_retencao.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_retencao),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_retencao.name) 
		));
		bindingSupport.register(FIELDS.artigos_tipocusto.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboviewer_tipocusto),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_tipocusto.name), 
				new ComboToInteger(FIELDS.artigos_tipocusto.values),
				new IntegerToCombo(FIELDS.artigos_tipocusto.values)));
		// The binding reacts to every Modify event on the text. It parses through
		// format_stockminimo into a BigDecimal for the bean and formats the bean value back the
		// same way.
		bindingSupport.register(FIELDS.artigos_stockminimo.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_stockminimo, SWT.Modify), 
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_stockminimo.name),
				new StringToBigDecimalFormatted(format_stockminimo), 
				new BigDecimalToStringFormatted(format_stockminimo)));
		bindingSupport.register(FIELDS.artigos_codigoiva.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_codigoiva),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_codigoiva.name)
		));
		bindingSupport.register(FIELDS.artigos_isencaoiva.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_isencaoiva),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_isencaoiva.name)
		));
		bindingSupport.register(FIELDS.artigos_grupo.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_grupo),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_grupo.name)
		));
		bindingSupport.register(FIELDS.artigos_familia.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_familia),
				BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_familia.name)
		));
	}
	public void unregisterBindings() {
		// Drops every binding that registerBindings added under a field name.
		bindingSupport.unregisterAll();
	}

	public void registerValidator() {
		// Each call pairs a field with its label, its input and an int passed through as written.
		// Stock minimo registers the FormattedText rather than its Text.
		ArtigosRegistoTab1Validator validator = new ArtigosRegistoTab1Validator(this);
		validator.register(FIELDS.artigos_tipo, 	label_tipo, 		combo_tipo, 			4);
		validator.register(FIELDS.artigos_categoria, 	label_categoria, 	combo_categoria, 		4);
		validator.register(FIELDS.artigos_retencao, 	label_retencao, 	combo_retencao, 		4);
		validator.register(FIELDS.artigos_tipocusto, 	label_tipocusto, 	combo_tipocusto, 		4);
		validator.register(FIELDS.artigos_stockminimo, 	label_stockminimo, 	format_stockminimo, 	8);
		validator.register(FIELDS.artigos_codigoiva, 	label_codigoiva, 	combo_codigoiva, 		4);
		// isencao IVA gets 4 only when the market type is INTERNAL, and 0 for any other market
		// type.
		validator.register(FIELDS.artigos_isencaoiva, 	label_isencaoiva, 	combo_isencaoiva, 		(Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL ? 4 : 0));
		validator.register(FIELDS.artigos_grupo, 		label_grupo, 		combo_grupo, 			4);
		validator.register(FIELDS.artigos_familia, 		label_familia, 		combo_familia, 			4);
		// The validator is keyed by the tab label's enum name, and unregisterValidator removes it
		// by that same key, so both calls must use the same constant.
		view.getValidationManager().register(LABELS.artigos_tab_geral.name(), validator);
	}
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.artigos_tab_geral.name());
	}

}
