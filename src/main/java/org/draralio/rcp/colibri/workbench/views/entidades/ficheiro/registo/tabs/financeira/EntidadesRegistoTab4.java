/*
 * Builds one tab of the entity registration view: six labelled combos and two right-aligned
 * numeric text fields in a two-column grid. The constructor creates the widgets, fills five combos
 * from database tables through ComboManager, binds every widget to a property of the entity held
 * by the view's parameters, and registers a validator with the view's validation manager. dispose
 * undoes these three registrations in reverse order before disposing the tab itself. Each input is
 * also added to the view's focus support, which the tab shares with the rest of the view.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.financeira;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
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
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

/**
 * "Financeira" - Tab
 * 
 */
public class EntidadesRegistoTab4 extends ColibriTabItem {

	// Main Composite Elements

	private Label label_vendedor;
	private Combo combo_vendedor;
	/**
	 * Viewer over the combo so JFace data binding can observe its selection; ComboManager fills it
	 * with rows from a database table.
	 */
	private ComboViewer comboViewer_vendedor;

	private Label label_condicaopagamento;
	private Combo combo_condicaopagamento;
	private ComboViewer comboViewer_condicaopagamento;

	private Label label_metodopagamento;
	private Combo combo_metodopagamento;
	private ComboViewer comboViewer_metodopagamento;

	private Label label_moeda;
	private Combo combo_moeda;
	private ComboViewer comboViewer_moeda;

	private Label label_tipopreco;
	private Combo combo_tipopreco;
	/**
	 * Declared as ComboViewer but holds a CustomComboViewer, and its items come from fixed FIELDS
	 * values rather than from ComboManager.
	 */
	private ComboViewer comboViewer_tipopreco;

	private Label label_precario;
	private Combo combo_precario;
	private ComboViewer comboViewer_precario;

	private Label label_descontofactura;
	private Text text_descontofactura;

	private Label label_descontorecibo;
	private Text text_descontorecibo;

	// Format

	private FormattedText format_descontofactura;
	/**
	 * Format helpers wrapping the two text widgets; the binding converters and the validator use
	 * the same instance, so parsing and printing follow one format per field.
	 */
	private FormattedText format_descontorecibo;

	// Binding

	private final BindingSupport bindingSupport = new BindingSupport();

	// ---------------------------------------------------------------------------

	private final EntidadesRegistoView view;

	/**
	 * Lets the validator reach the view's parameters and the entity being edited.
	 */
	public EntidadesRegistoView getView() {
		return view;
	}

	/**
	 * The order matters: createContents must run before the register calls, since they use the
	 * viewers and widgets it creates, and the view's parameters must already hold the entity
	 * because registerBindings and registerValidator read it.
	 */
	public EntidadesRegistoTab4(EntidadesRegistoView view) {

		// The tab is attached to the view's tab folder.
		super(view.getTabFolder());

		this.view = view;

		// Internationalization

		setText(LABELS.entidades_tab_financeira.toString());

		// Init User Interface

		setControl(createContents());

		// Register Listeners

		registerCombos();
		registerBindings();
		registerValidator();
	}

	/**
	 * Releases the validator, bindings and combo registrations, the reverse of the constructor's
	 * order, before the widget itself is disposed.
	 */
	@Override
	public void dispose() {
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		super.dispose();
	}

	@Override
	public void reset() {
	}

	/**
	 * Each row is a right-aligned label followed by a control, and each control is added both to
	 * the local traverse support and to the view's focus support.
	 */
	private Composite createContents() {

		// Main Composite (do not set layout data here)

		final Composite composite = new Composite(getParent(), SWT.NONE);
		// Two columns hold one label and one control per row; adding a single widget without its
		// pair would shift every following row.
		composite.setLayout(LayoutFactory.gridLayout(2));

		// Auxiliary Support

		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		// Main Composite Elements

		label_vendedor = new Label(composite, SWT.NONE);
		label_vendedor.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_vendedor.setText(LABELS.entidades_vendedor.toString());

		// SWT.BORDER without SWT.READ_ONLY leaves this combo editable, unlike the price-type combo
		// below.
		combo_vendedor = new Combo(composite, SWT.BORDER);
		combo_vendedor.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		// Shows up to 20 entries in the drop-down before it scrolls.
		combo_vendedor.setVisibleItemCount(20);

		comboViewer_vendedor = new ComboViewer(combo_vendedor);

		traverseSupport.add(combo_vendedor);
		view.getFocusSupport().add(combo_vendedor);

		label_condicaopagamento = new Label(composite, SWT.NONE);
		label_condicaopagamento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_condicaopagamento.setText(LABELS.entidades_condicaopagamento.toString());

		combo_condicaopagamento = new Combo(composite, SWT.BORDER);
		combo_condicaopagamento.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_condicaopagamento.setVisibleItemCount(20);

		comboViewer_condicaopagamento = new ComboViewer(combo_condicaopagamento);

		traverseSupport.add(combo_condicaopagamento);
		view.getFocusSupport().add(combo_condicaopagamento);

		label_metodopagamento = new Label(composite, SWT.NONE);
		label_metodopagamento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_metodopagamento.setText(LABELS.entidades_metodopagamento.toString());

		combo_metodopagamento = new Combo(composite, SWT.BORDER);
		combo_metodopagamento.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_metodopagamento.setVisibleItemCount(20);

		comboViewer_metodopagamento = new ComboViewer(combo_metodopagamento);

		traverseSupport.add(combo_metodopagamento);
		view.getFocusSupport().add(combo_metodopagamento);

		label_moeda = new Label(composite, SWT.NONE);
		label_moeda.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_moeda.setText(LABELS.entidades_moeda.toString());

		combo_moeda = new Combo(composite, SWT.BORDER);
		combo_moeda.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_moeda.setVisibleItemCount(20);

		comboViewer_moeda = new ComboViewer(combo_moeda);

		traverseSupport.add(combo_moeda);
		view.getFocusSupport().add(combo_moeda);

		label_tipopreco = new Label(composite, SWT.NONE);
		label_tipopreco.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipopreco.setText(LABELS.entidades_tipopreco.toString());

		// Read-only, with items set straight from FIELDS.entidades_tipopreco.values, so only one
		// of those strings can be picked; the binding converts the choice to an Integer and back.
		combo_tipopreco = new Combo(composite, SWT.READ_ONLY);
		combo_tipopreco.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_tipopreco.setVisibleItemCount(20);
		combo_tipopreco.setItems(FIELDS.entidades_tipopreco.values);

		// This viewer is not registered with ComboManager, because its items are fixed here.
		comboViewer_tipopreco = new CustomComboViewer(combo_tipopreco);

		traverseSupport.add(combo_tipopreco);
		view.getFocusSupport().add(combo_tipopreco);

		label_precario = new Label(composite, SWT.NONE);
		label_precario.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_precario.setText(LABELS.entidades_precario.toString());

		combo_precario = new Combo(composite, SWT.BORDER);
		combo_precario.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_precario.setVisibleItemCount(20);

		comboViewer_precario = new ComboViewer(combo_precario);

		traverseSupport.add(combo_precario);
		view.getFocusSupport().add(combo_precario);

		label_descontofactura = new Label(composite, SWT.NONE);
		label_descontofactura.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descontofactura.setText(LABELS.entidades_descontofactura.toString());

		// SWT.RIGHT right-aligns the number; the layout data fixes a width hint of 75 pixels.
		text_descontofactura = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_descontofactura.setLayoutData(new GridData(75, SWT.DEFAULT));

		// FormatFactory returns a FormattedText configured for this field around the Text widget;
		// the binding parses and prints through it.
		format_descontofactura = FormatFactory.getFormattedText(FIELDS.entidades_descontofactura, text_descontofactura);

		traverseSupport.add(text_descontofactura);
		view.getFocusSupport().add(text_descontofactura);

		label_descontorecibo = new Label(composite, SWT.NONE);
		label_descontorecibo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descontorecibo.setText(LABELS.entidades_descontorecibo.toString());

		text_descontorecibo = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_descontorecibo.setLayoutData(new GridData(75, SWT.DEFAULT));

		format_descontorecibo = FormatFactory.getFormattedText(FIELDS.entidades_descontorecibo, text_descontorecibo);

		traverseSupport.add(text_descontorecibo);
		view.getFocusSupport().add(text_descontorecibo);

		// Done

		return composite;
	}

	/**
	 * Only the five database-backed combos are registered; unregisterCombos must list the same
	 * viewers so each registration is released.
	 */
	private void registerCombos() {

		ComboManager.register(TABLES.vendedores, comboViewer_vendedor);
		ComboManager.register(TABLES.condicoespagamento, comboViewer_condicaopagamento);
		ComboManager.register(TABLES.metodospagamento, comboViewer_metodopagamento);
		ComboManager.register(TABLES.moedas, comboViewer_moeda);
		ComboManager.register(TABLES.precarios, comboViewer_precario);

	}

	private void unregisterCombos() {

		ComboManager.unregister(comboViewer_vendedor);
		ComboManager.unregister(comboViewer_condicaopagamento);
		ComboManager.unregister(comboViewer_metodopagamento);
		ComboManager.unregister(comboViewer_moeda);
		ComboManager.unregister(comboViewer_precario);

	}

	@Override
	public void registerBindings() {

		// Each binding is keyed by field name and pairs a widget observable with the bean property
		// of the same name on the entity, so the names in FIELDS must match the entity's JavaBeans
		// properties. The entity object is read when this method runs, so binding a different
		// entity needs unregisterBindings then registerBindings.
		bindingSupport.register(FIELDS.entidades_vendedor.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_vendedor),
				BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_vendedor.name)));

		bindingSupport.register(FIELDS.entidades_condicaopagamento.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_condicaopagamento),
				BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_condicaopagamento.name)));

		bindingSupport.register(FIELDS.entidades_metodopagamento.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_metodopagamento),
				BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_metodopagamento.name)));

		bindingSupport.register(FIELDS.entidades_moeda.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_moeda),
				BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_moeda.name)));

		// Unlike the other combos, the entity stores this value as an Integer, so ComboToInteger
		// and IntegerToCombo convert between it and the combo's selection.
		bindingSupport.register(FIELDS.entidades_tipopreco.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_tipopreco),
				BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_tipopreco.name), new ComboToInteger(FIELDS.entidades_tipopreco.values), new IntegerToCombo(
						FIELDS.entidades_tipopreco.values)));

		bindingSupport.register(FIELDS.entidades_precario.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_precario),
				BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_precario.name)));

		// Observing SWT.Modify pushes every keystroke to the entity, parsed into a BigDecimal
		// through format_descontofactura; the reverse converter prints entity values through the
		// same format.
		bindingSupport.register(FIELDS.entidades_descontofactura.name, new ValueBindingDefinition(SWTObservables.observeText(text_descontofactura, SWT.Modify), BeansObservables.observeValue(
				view.getParameters().getEntidade(), FIELDS.entidades_descontofactura.name), new StringToBigDecimalFormatted(format_descontofactura),
				new BigDecimalToStringFormatted(format_descontofactura)));

		bindingSupport.register(FIELDS.entidades_descontorecibo.name, new ValueBindingDefinition(SWTObservables.observeText(text_descontorecibo, SWT.Modify), BeansObservables.observeValue(
				view.getParameters().getEntidade(), FIELDS.entidades_descontorecibo.name), new StringToBigDecimalFormatted(format_descontorecibo),
				new BigDecimalToStringFormatted(format_descontorecibo)));

	}

	@Override
	public void unregisterBindings() {

		// Drops every binding registered under bindingSupport, which is all eight from
		// registerBindings.
		bindingSupport.unregisterAll();

	}

	@Override
	public void registerValidator() {

		// A new validator is built on each call and keeps a reference to this tab.
		final EntidadesRegistoTab4Validator validator = new EntidadesRegistoTab4Validator(this);

		validator.register(FIELDS.entidades_vendedor, label_vendedor, combo_vendedor, 4);
		validator.register(FIELDS.entidades_condicaopagamento, label_condicaopagamento, combo_condicaopagamento, 4);
		validator.register(FIELDS.entidades_metodopagamento, label_metodopagamento, combo_metodopagamento, 4);
		validator.register(FIELDS.entidades_moeda, label_moeda, combo_moeda, 4);
		validator.register(FIELDS.entidades_tipopreco, label_tipopreco, combo_tipopreco, 4);
		// The last argument is chosen once, here: 4 when isPrecarioAvailable() is true, 5
		// otherwise; a later change on the entity does not alter it unless the validator is
		// registered again.
		validator.register(FIELDS.entidades_precario, label_precario, combo_precario, view.getParameters().getEntidade().isPrecarioAvailable() ? 4 : 5);
		validator.register(FIELDS.entidades_descontofactura, label_descontofactura, format_descontofactura, 0);
		validator.register(FIELDS.entidades_descontorecibo, label_descontorecibo, format_descontorecibo, 0);

		// Keyed by the enum constant name of the tab's label, the same key unregisterValidator
		// uses; a different key there would leave this validator registered after dispose.
		view.getValidationManager().register(LABELS.entidades_tab_financeira.name(), validator);

	}

	@Override
	public void unregisterValidator() {

		view.getValidationManager().unregister(LABELS.entidades_tab_financeira.name());

	}

}
