/*
 * Builds the values tab of the document type dialog: five read-only combos, each with a label,
 * laid out in a two-column grid. Each combo's selection is bound to a same-named property of the
 * document type that the owning shell holds. The constructor must build the widgets first, because
 * the bindings and the validator both read the combo and viewer fields that createContents
 * assigns. Each binding converts between the selected combo item and an integer on the document
 * type, using that field's values array. dispose tears things down in the reverse order:
 * validator, then bindings, then combos.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.valores;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.DocumentostiposShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class DocumentostiposTab4 extends ColibriTabItem {

	/**
	 * Each setting keeps three objects: a label, the raw SWT combo, and a viewer around that
	 * combo. The viewer is what the binding observes, while the combo itself goes to the traversal
	 * support and the validator.
	 */
	private Label label_actualizaprecoscusto;
	private Combo combo_actualizaprecoscusto;
	private ComboViewer comboviewer_actualizaprecoscusto;

	private Label label_arredondaprecoscusto;
	private Combo combo_arredondaprecoscusto;
	private ComboViewer comboviewer_arredondaprecoscusto;

	private Label label_actualizaprecosvenda;
	private Combo combo_actualizaprecosvenda;
	private ComboViewer comboviewer_actualizaprecosvenda;

	private Label label_arredondaprecosvenda;
	private Combo combo_arredondaprecosvenda;
	private ComboViewer comboviewer_arredondaprecosvenda;

	private Label label_arredondatotais;
	private Combo combo_arredondatotais;
	private ComboViewer comboviewer_arredondatotais;

	/**
	 * Holds every binding registerBindings adds, keyed by field name, so unregisterBindings can
	 * drop them all with one call.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * Supplies the tab folder, the document type object being edited and the registry that
	 * receives this tab's validator.
	 */
	private final DocumentostiposShell shell;

	public DocumentostiposShell getShell() {
		return shell;
	}

	public DocumentostiposTab4(final DocumentostiposShell shell) {
		// createContents builds its composite on getParent(), so the tab item must already belong
		// to the shell's folder when it runs.
		super(shell.getTabFolder());
		this.shell = shell;
		// The title must be set before registerValidator, which uses getText() as the key when
		// handing the validator to the shell.
		setText(LABELS.documentostipos_tab_valores.toString());
		setControl(createContents());
		registerCombos();
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		// Teardown runs in the reverse order of the constructor's register calls.
		Debug.err("dispose");
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
	}

	@Override
	public void reset() {
	}

	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
		// Two columns, so each label and the combo after it share one row.
		composite.setLayout(LayoutFactory.gridLayout(2));

		// Built from the boolean TRAVERSE_KEYPAD_ENTER preference; the combos are added to it in
		// the same order they appear on screen.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_actualizaprecoscusto = new Label(composite, SWT.NONE);
		label_actualizaprecoscusto.setText(LABELS.documentostipos_actualizaprecoscusto.toString());
		// READ_ONLY lets the user pick only one of the listed items, never type free text.
		combo_actualizaprecoscusto = new Combo(composite, SWT.READ_ONLY);
		combo_actualizaprecoscusto.setVisibleItemCount(20);
		// This same values array is handed to ComboToInteger and IntegerToCombo in
		// registerBindings, so the widget and the converters work from one list.
		combo_actualizaprecoscusto.setItems(FIELDS.documentostipos_actualizaprecoscusto.values);
		// The wrapping viewer exists so ViewersObservables can observe its single selection.
		comboviewer_actualizaprecoscusto = new CustomComboViewer(combo_actualizaprecoscusto);
		traverseSupport.add(combo_actualizaprecoscusto);

		label_arredondaprecoscusto = new Label(composite, SWT.NONE);
		label_arredondaprecoscusto.setText(LABELS.documentostipos_arredondaprecoscusto.toString());
		combo_arredondaprecoscusto = new Combo(composite, SWT.READ_ONLY);
		combo_arredondaprecoscusto.setVisibleItemCount(20);
		combo_arredondaprecoscusto.setItems(FIELDS.documentostipos_arredondaprecoscusto.values);
		comboviewer_arredondaprecoscusto = new CustomComboViewer(combo_arredondaprecoscusto);
		traverseSupport.add(combo_arredondaprecoscusto);

		label_actualizaprecosvenda = new Label(composite, SWT.NONE);
		label_actualizaprecosvenda.setText(LABELS.documentostipos_actualizaprecosvenda.toString());
		combo_actualizaprecosvenda = new Combo(composite, SWT.READ_ONLY);
		combo_actualizaprecosvenda.setVisibleItemCount(20);
		combo_actualizaprecosvenda.setItems(FIELDS.documentostipos_actualizaprecosvenda.values);
		comboviewer_actualizaprecosvenda = new CustomComboViewer(combo_actualizaprecosvenda);
		traverseSupport.add(combo_actualizaprecosvenda);

		label_arredondaprecosvenda = new Label(composite, SWT.NONE);
		label_arredondaprecosvenda.setText(LABELS.documentostipos_arredondaprecosvenda.toString());
		combo_arredondaprecosvenda = new Combo(composite, SWT.READ_ONLY);
		combo_arredondaprecosvenda.setVisibleItemCount(20);
		combo_arredondaprecosvenda.setItems(FIELDS.documentostipos_arredondaprecosvenda.values);
		comboviewer_arredondaprecosvenda = new CustomComboViewer(combo_arredondaprecosvenda);
		traverseSupport.add(combo_arredondaprecosvenda);

		label_arredondatotais = new Label(composite, SWT.NONE);
		label_arredondatotais.setText(LABELS.documentostipos_arredondatotais.toString());
		combo_arredondatotais = new Combo(composite, SWT.READ_ONLY);
		combo_arredondatotais.setVisibleItemCount(20);
		combo_arredondatotais.setItems(FIELDS.documentostipos_arredondatotais.values);
		comboviewer_arredondatotais = new CustomComboViewer(combo_arredondatotais);
		traverseSupport.add(combo_arredondatotais);

		return composite;
	}

	private void registerCombos() {

	}

	private void unregisterCombos() {

	}

	@Override
	public void registerBindings() {
		// For each setting, the target is the viewer's single selection and the model is the bean
		// property named FIELDS...name on shell.getTipodocumento(). That field name also serves as
		// the key in bindingSupport. The document type object is taken once, at registration time.
		bindingSupport.register(FIELDS.documentostipos_actualizaprecoscusto.name, new ValueBindingDefinition(
			ViewersObservables.observeSingleSelection(comboviewer_actualizaprecoscusto), BeansObservables.observeValue(shell.getTipodocumento(),
				FIELDS.documentostipos_actualizaprecoscusto.name), new ComboToInteger(FIELDS.documentostipos_actualizaprecoscusto.values),
			new IntegerToCombo(FIELDS.documentostipos_actualizaprecoscusto.values)));

		// Same pattern for rounding of cost prices.
		bindingSupport.register(FIELDS.documentostipos_arredondaprecoscusto.name, new ValueBindingDefinition(
			ViewersObservables.observeSingleSelection(comboviewer_arredondaprecoscusto), BeansObservables.observeValue(shell.getTipodocumento(),
				FIELDS.documentostipos_arredondaprecoscusto.name), new ComboToInteger(FIELDS.documentostipos_arredondaprecoscusto.values),
			new IntegerToCombo(FIELDS.documentostipos_arredondaprecoscusto.values)));

		// Same pattern for updating sale prices.
		bindingSupport.register(FIELDS.documentostipos_actualizaprecosvenda.name, new ValueBindingDefinition(
			ViewersObservables.observeSingleSelection(comboviewer_actualizaprecosvenda), BeansObservables.observeValue(shell.getTipodocumento(),
				FIELDS.documentostipos_actualizaprecosvenda.name), new ComboToInteger(FIELDS.documentostipos_actualizaprecosvenda.values),
			new IntegerToCombo(FIELDS.documentostipos_actualizaprecosvenda.values)));

		// Same pattern for rounding of sale prices.
		bindingSupport.register(FIELDS.documentostipos_arredondaprecosvenda.name, new ValueBindingDefinition(
			ViewersObservables.observeSingleSelection(comboviewer_arredondaprecosvenda), BeansObservables.observeValue(shell.getTipodocumento(),
				FIELDS.documentostipos_arredondaprecosvenda.name), new ComboToInteger(FIELDS.documentostipos_arredondaprecosvenda.values),
			new IntegerToCombo(FIELDS.documentostipos_arredondaprecosvenda.values)));

		// Same pattern for rounding of totals.
		bindingSupport.register(FIELDS.documentostipos_arredondatotais.name, new ValueBindingDefinition(
			ViewersObservables.observeSingleSelection(comboviewer_arredondatotais), BeansObservables.observeValue(shell.getTipodocumento(),
				FIELDS.documentostipos_arredondatotais.name), new ComboToInteger(FIELDS.documentostipos_arredondatotais.values),
			new IntegerToCombo(FIELDS.documentostipos_arredondatotais.values)));
	}

	@Override
	public void unregisterBindings() {
		// Removes all five bindings registered above in one call.
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		// The validator receives this tab so it can reach the shell's document type through
		// getShell().
		final DocumentostiposTab4Validator validator = new DocumentostiposTab4Validator(this);
		// Each combo is registered with its field definition and label, and with the same final
		// argument 4.
		validator.register(FIELDS.documentostipos_actualizaprecoscusto, label_actualizaprecoscusto, combo_actualizaprecoscusto, 4);
		validator.register(FIELDS.documentostipos_arredondaprecoscusto, label_arredondaprecoscusto, combo_arredondaprecoscusto, 4);
		validator.register(FIELDS.documentostipos_actualizaprecosvenda, label_actualizaprecosvenda, combo_actualizaprecosvenda, 4);
		validator.register(FIELDS.documentostipos_arredondaprecosvenda, label_arredondaprecosvenda, combo_arredondaprecosvenda, 4);
		validator.register(FIELDS.documentostipos_arredondatotais, label_arredondatotais, combo_arredondatotais, 4);
		// Keyed by the tab title set in the constructor; the shell stores one validator per tab
		// under that text.
		shell.register(getText(), validator);
	}

	@Override
	public void unregisterValidator() {

	}

}
