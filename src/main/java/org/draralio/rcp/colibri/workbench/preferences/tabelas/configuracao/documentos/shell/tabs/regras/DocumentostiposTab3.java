/*
 * Builds the rules tab of the document-type shell: ten read-only combos, one per rule field from
 * movimentaartigos to tipomercado, each filled from its FIELDS entry's values and wrapped in a
 * CustomComboViewer. registerBindings ties each viewer's selection to the model property of the
 * same name on the shell's Documentostipos, through a ComboToInteger and IntegerToCombo pair built
 * on that values array. registerValidator hands every label and combo to a Tab3 validator that the
 * shell stores under the tab title. The constructor creates the widgets, then the bindings, then
 * the validator; dispose reverses that order.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.regras;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.DocumentostiposShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class DocumentostiposTab3 extends ColibriTabItem {

	//MOVIMENTA ARTIGOS:
	private Label label_movimentaartigos;
	/**
	 * Read-only combo whose items are FIELDS.documentostipos_movimentaartigos.values; the
	 * validator is registered against this raw combo.
	 */
	private Combo combo_movimentaartigos;
	/**
	 * Viewer wrapping the combo above; registerBindings observes its single selection, not the
	 * combo text.
	 */
	private ComboViewer comboviewer_movimentaartigos;

	//MOVIMENTA PRODUCAO:
	private Label label_movimentaproducao;
	/**
	 * Each later group repeats the same trio: a label, a read-only combo, and the viewer that the
	 * binding observes.
	 */
	private Combo combo_movimentaproducao;
	private ComboViewer comboviewer_movimentaproducao;

	//TIPO STOCK:
	private Label label_tipostock;
	private Combo combo_tipostock;
	private ComboViewer comboviewer_tipostock;

	//QUANTIDADE PENDENTE:
	private Label label_quantidadependente;
	private Combo combo_quantidadependente;
	private ComboViewer comboviewer_quantidadependente;

	//MOVIMENTA ENTIDADES:
	private Label label_movimentaentidades;
	private Combo combo_movimentaentidades;
	private ComboViewer comboviewer_movimentaentidades;

	//TIPO SALDO:
	private Label label_tiposaldo;
	private Combo combo_tiposaldo;
	private ComboViewer comboviewer_tiposaldo;

	//VALOR PENDENTE:
    private Label label_valorpendente;
    private Combo combo_valorpendente;
    private ComboViewer comboviewer_valorpendente;

    //MOVIMENTA BANCOS:
    private Label label_movimentabancos;
    private Combo combo_movimentabancos;
    private ComboViewer comboviewer_movimentabancos;

	//TIPO CARREGAMENTO:
    private Label label_tipocarregamento;
    private Combo combo_tipocarregamento;
    private ComboViewer comboviewer_tipocarregamento;

	//TIPO MERCADO:
    private Label label_tipomercado;
    private Combo combo_tipomercado;
    private ComboViewer comboviewer_tipomercado;

	/**
	 * Collects the ten bindings keyed by FIELDS names; unregisterBindings releases them with one
	 * unregisterAll call.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	/**
	 * Supplies the tab folder, the Documentostipos model that the bindings attach to, and the
	 * registry that receives the validator.
	 */
	private final DocumentostiposShell shell;

	/**
	 * Gives a validator constructed with this tab access to the shell and its model.
	 */
	public DocumentostiposShell getShell() {
		return shell;
	}

	public DocumentostiposTab3(DocumentostiposShell shell) {
		super(shell.getTabFolder());
		this.shell = shell;
		// The title doubles as the key passed to shell.register in registerValidator, so it is set
		// before that call.
		this.setText(LABELS.documentostipos_tab_regras.toString());
		// createContents must run first, because registerBindings and registerValidator both
		// dereference the combo, viewer and label fields, which are still null before it runs.
		this.setControl(createContents());

		// registerCombos is empty here, so the effective order is bindings first, then the
		// validator.
		registerCombos();
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		Debug.err("dispose");
		// super.dispose() runs only after unregisterAll has detached the bindings from the
		// viewers.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		super.dispose();
	}

	@Override
	public void reset() {
	}

	/**
	 * Creates all ten rows on a composite whose parent is this item's parent, and returns it for
	 * setControl.
	 */
	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
		// Two columns: every row is a right-aligned label followed by its combo, so the order of
		// widget creation fixes the order on screen.
		composite.setLayout(LayoutFactory.gridLayout(2));

		// One traverse helper for the whole tab, configured by the TRAVERSE_KEYPAD_ENTER
		// preference read once here; each combo is added to it in row order.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_movimentaartigos = new Label(composite, SWT.NONE);
		label_movimentaartigos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_movimentaartigos.setText(LABELS.documentostipos_movimentaartigos.toString());

		// READ_ONLY stops the user from typing free text, so only a listed value can be picked.
		combo_movimentaartigos = new Combo(composite, SWT.READ_ONLY);
		// Up to 20 items show in the drop-down before it scrolls.
		combo_movimentaartigos.setVisibleItemCount(20);
		// This values array is the same one given to ComboToInteger and IntegerToCombo in
		// registerBindings, so the combo items and the converted values come from one list.
		combo_movimentaartigos.setItems(FIELDS.documentostipos_movimentaartigos.values);
		// Only the viewer is bound; the combo itself goes to the traverse helper and to the
		// validator.
		comboviewer_movimentaartigos = new CustomComboViewer(combo_movimentaartigos);
		traverseSupport.add(combo_movimentaartigos);

		label_movimentaproducao = new Label(composite, SWT.NONE);
		label_movimentaproducao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_movimentaproducao.setText(LABELS.documentostipos_movimentaproducao.toString());

		// Same construction as the first row, with only the FIELDS entry, the LABELS text and the
		// fields changed; every row below follows the same pattern.
		combo_movimentaproducao = new Combo(composite, SWT.READ_ONLY);
		combo_movimentaproducao.setVisibleItemCount(20);
		combo_movimentaproducao.setItems(FIELDS.documentostipos_movimentaproducao.values);
		comboviewer_movimentaproducao = new CustomComboViewer(combo_movimentaproducao);
		traverseSupport.add(combo_movimentaproducao);

		label_tipostock = new Label(composite, SWT.NONE);
		label_tipostock.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipostock.setText(LABELS.documentostipos_tipostock.toString());

		combo_tipostock = new Combo(composite, SWT.READ_ONLY);
		combo_tipostock.setVisibleItemCount(20);
		combo_tipostock.setItems(FIELDS.documentostipos_tipostock.values);
		comboviewer_tipostock = new CustomComboViewer(combo_tipostock);
		traverseSupport.add(combo_tipostock);

		label_quantidadependente = new Label(composite, SWT.NONE);
		label_quantidadependente.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_quantidadependente.setText(LABELS.documentostipos_quantidadependente.toString());

		combo_quantidadependente = new Combo(composite, SWT.READ_ONLY);
		combo_quantidadependente.setVisibleItemCount(20);
		combo_quantidadependente.setItems(FIELDS.documentostipos_quantidadependente.values);
		comboviewer_quantidadependente = new CustomComboViewer(combo_quantidadependente);
		traverseSupport.add(combo_quantidadependente);

		label_movimentaentidades = new Label(composite, SWT.NONE);
		label_movimentaentidades.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_movimentaentidades.setText(LABELS.documentostipos_movimentaentidades.toString());

		combo_movimentaentidades = new Combo(composite, SWT.READ_ONLY);
		combo_movimentaentidades.setVisibleItemCount(20);
		combo_movimentaentidades.setItems(FIELDS.documentostipos_movimentaentidades.values);
		comboviewer_movimentaentidades = new CustomComboViewer(combo_movimentaentidades);
		traverseSupport.add(combo_movimentaentidades);

		label_tiposaldo = new Label(composite, SWT.NONE);
		label_tiposaldo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tiposaldo.setText(LABELS.documentostipos_tiposaldo.toString());

		combo_tiposaldo = new Combo(composite, SWT.READ_ONLY);
		combo_tiposaldo.setVisibleItemCount(20);
		combo_tiposaldo.setItems(FIELDS.documentostipos_tiposaldo.values);
		comboviewer_tiposaldo = new CustomComboViewer(combo_tiposaldo);
		traverseSupport.add(combo_tiposaldo);

		label_valorpendente = new Label(composite, SWT.NONE);
		label_valorpendente.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_valorpendente.setText(LABELS.documentostipos_valorpendente.toString());

        combo_valorpendente = new Combo(composite, SWT.READ_ONLY);
        combo_valorpendente.setVisibleItemCount(20);
        combo_valorpendente.setItems(FIELDS.documentostipos_valorpendente.values);
        comboviewer_valorpendente = new CustomComboViewer(combo_valorpendente);
        traverseSupport.add(combo_valorpendente);

		label_movimentabancos = new Label(composite, SWT.NONE);
		label_movimentabancos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_movimentabancos.setText(LABELS.documentostipos_movimentabancos.toString());

		combo_movimentabancos = new Combo(composite, SWT.READ_ONLY);
		combo_movimentabancos.setVisibleItemCount(20);
		combo_movimentabancos.setItems(FIELDS.documentostipos_movimentabancos.values);
		comboviewer_movimentabancos = new CustomComboViewer(combo_movimentabancos);
		traverseSupport.add(combo_movimentabancos);

		label_tipocarregamento = new Label(composite, SWT.NONE);
		label_tipocarregamento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipocarregamento.setText(LABELS.documentostipos_tipocarregamento.toString());

		combo_tipocarregamento = new Combo(composite, SWT.READ_ONLY);
		combo_tipocarregamento.setVisibleItemCount(20);
		combo_tipocarregamento.setItems(FIELDS.documentostipos_tipocarregamento.values);
		comboviewer_tipocarregamento = new CustomComboViewer(combo_tipocarregamento);
		traverseSupport.add(combo_tipocarregamento);

		label_tipomercado = new Label(composite, SWT.NONE);
		label_tipomercado.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipomercado.setText(LABELS.documentostipos_tipomercado.toString());

		combo_tipomercado = new Combo(composite, SWT.READ_ONLY);
		combo_tipomercado.setVisibleItemCount(20);
		combo_tipomercado.setItems(FIELDS.documentostipos_tipomercado.values);
		comboviewer_tipomercado = new CustomComboViewer(combo_tipomercado);
		traverseSupport.add(combo_tipomercado);

		return composite;
	}

	private void registerCombos() {
	}

	private void unregisterCombos() {
	}

	/**
	 * Binds each viewer to a property of the shell's current Documentostipos. The bean is fetched
	 * when this method runs, so if the shell later hands out a different object, these bindings
	 * keep observing the old one until they are registered again.
	 */
	@Override
	public void registerBindings() {
		// The target side is the viewer's single selection. The model side is the property named
		// FIELDS.documentostipos_movimentaartigos.name on the bean from shell.getTipodocumento().
		// ComboToInteger and IntegerToCombo, both built on the combo's values array, translate
		// between the selected entry and the stored value.
		bindingSupport.register(FIELDS.documentostipos_movimentaartigos.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboviewer_movimentaartigos),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_movimentaartigos.name),
						new ComboToInteger(FIELDS.documentostipos_movimentaartigos.values),
						new IntegerToCombo(FIELDS.documentostipos_movimentaartigos.values)));
		// Each of the nine further bindings has the same shape; only the FIELDS entry changes, and
		// it supplies the key, the bean property name and the values array.
		bindingSupport.register(FIELDS.documentostipos_movimentaproducao.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboviewer_movimentaproducao),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_movimentaproducao.name),
						new ComboToInteger(FIELDS.documentostipos_movimentaproducao.values),
						new IntegerToCombo(FIELDS.documentostipos_movimentaproducao.values)));
		bindingSupport.register(FIELDS.documentostipos_tipostock.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboviewer_tipostock),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tipostock.name),
						new ComboToInteger(FIELDS.documentostipos_tipostock.values),
						new IntegerToCombo(FIELDS.documentostipos_tipostock.values)));
		bindingSupport.register(FIELDS.documentostipos_quantidadependente.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboviewer_quantidadependente),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_quantidadependente.name),
						new ComboToInteger(FIELDS.documentostipos_quantidadependente.values),
						new IntegerToCombo(FIELDS.documentostipos_quantidadependente.values)));
		bindingSupport.register(FIELDS.documentostipos_movimentaentidades.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboviewer_movimentaentidades),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_movimentaentidades.name),
						new ComboToInteger(FIELDS.documentostipos_movimentaentidades.values),
						new IntegerToCombo(FIELDS.documentostipos_movimentaentidades.values)));
		bindingSupport.register(FIELDS.documentostipos_tiposaldo.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboviewer_tiposaldo),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tiposaldo.name),
						new ComboToInteger(FIELDS.documentostipos_tiposaldo.values),
						new IntegerToCombo(FIELDS.documentostipos_tiposaldo.values)));
		bindingSupport.register(FIELDS.documentostipos_valorpendente.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboviewer_valorpendente),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_valorpendente.name),
						new ComboToInteger(FIELDS.documentostipos_valorpendente.values),
						new IntegerToCombo(FIELDS.documentostipos_valorpendente.values)));
		bindingSupport.register(FIELDS.documentostipos_movimentabancos.name,
                new ValueBindingDefinition(
                        ViewersObservables.observeSingleSelection(comboviewer_movimentabancos),
                        BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_movimentabancos.name),
                        new ComboToInteger(FIELDS.documentostipos_movimentabancos.values),
                        new IntegerToCombo(FIELDS.documentostipos_movimentabancos.values)));
        bindingSupport.register(FIELDS.documentostipos_tipocarregamento.name,
                new ValueBindingDefinition(
                        ViewersObservables.observeSingleSelection(comboviewer_tipocarregamento),
                        BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tipocarregamento.name),
                        new ComboToInteger(FIELDS.documentostipos_tipocarregamento.values),
                        new IntegerToCombo(FIELDS.documentostipos_tipocarregamento.values)));
        bindingSupport.register(FIELDS.documentostipos_tipomercado.name,
                new ValueBindingDefinition(
                        ViewersObservables.observeSingleSelection(comboviewer_tipomercado),
                        BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_tipomercado.name),
                        new ComboToInteger(FIELDS.documentostipos_tipomercado.values),
                        new IntegerToCombo(FIELDS.documentostipos_tipomercado.values)));
	}

	@Override
	public void unregisterBindings() {
		// Called from dispose to drop the ten bindings in one call.
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		// The validator receives this tab. Each register call pairs a FIELDS entry with its label
		// and raw combo, plus a trailing integer.
		final DocumentostiposTab3Validator validator = new DocumentostiposTab3Validator(this);
		// The trailing argument here is 4 when isMovimentaartigosEditable() returns true and 6
		// otherwise. The check runs once, at construction, so a later change in editability does
		// not alter the registered value.
		validator.register(FIELDS.documentostipos_movimentaartigos, label_movimentaartigos, combo_movimentaartigos, shell.getTipodocumento().isMovimentaartigosEditable() ? 4 : 6);
		validator.register(FIELDS.documentostipos_movimentaproducao, label_movimentaproducao, combo_movimentaproducao, 4);
		validator.register(FIELDS.documentostipos_tipostock, label_tipostock, combo_tipostock, 4);
		validator.register(FIELDS.documentostipos_quantidadependente, label_quantidadependente, combo_quantidadependente, 4);
		// Same choice for movimentaentidades via isMovimentaentidadesEditable(): 4 if editable,
		// else 6. The other eight rows always pass 4.
		validator.register(FIELDS.documentostipos_movimentaentidades, label_movimentaentidades, combo_movimentaentidades, shell.getTipodocumento().isMovimentaentidadesEditable() ? 4 : 6);
		validator.register(FIELDS.documentostipos_tiposaldo, label_tiposaldo, combo_tiposaldo, 4);
		validator.register(FIELDS.documentostipos_valorpendente, label_valorpendente, combo_valorpendente, 4);
		validator.register(FIELDS.documentostipos_movimentabancos, label_movimentabancos, combo_movimentabancos, 4);
		validator.register(FIELDS.documentostipos_tipocarregamento, label_tipocarregamento, combo_tipocarregamento, 4);
		validator.register(FIELDS.documentostipos_tipomercado, label_tipomercado, combo_tipomercado, 4);
		// Registers under getText(), the title set in the constructor.
		shell.register(getText(), validator);
	}

	@Override
	public void unregisterValidator() {
	}

}
