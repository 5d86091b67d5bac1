/*
 * Builds the issuing tab of the document type editor: a copies combo, a printer list and a
 * template list, each bound through BindingSupport to a property of the shell's document type
 * object. The constructor sets the order. It creates the widgets, fills the template list for the
 * document type's table, then registers the bindings and the validator, and dispose undoes these
 * in reverse. Printers are converted between the names stored in the model and the labels shown in
 * the list. Templates are converted between a row's text and a one-element collection that holds
 * the Templates object stored under that text.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.emissao;

import java.util.Arrays;
import java.util.Collection;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.lists.CustomSWTList;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;
import org.draralio.core.support.printer.PRINTERS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.DocumentostiposShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class DocumentostiposTab2 extends ColibriTabItem {
	// ---------------
	// components
	// ---------------

	private Label label_copias;
	/**
	 * Read-only combo filled from the FIELDS copies values; the same array is handed to
	 * ComboToInteger and IntegerToCombo in registerBindings, so the items and the conversion stay
	 * in step.
	 */
	private Combo combo_copias;
	private ComboViewer comboViewer_copias;

	private Label label_impressora;
	private CustomSWTList list_impressora;

	private Label label_template;
	private CustomSWTList list_template;

	// -------------------
	// members/properties
	// -------------------

	private final BindingSupport bindingSupport = new BindingSupport();

	// -------------
	// constructor(s)
	// -------------

	public DocumentostiposTab2(final DocumentostiposShell shell) {
		// The order below matters: getText() is the key the validator is registered under, reset
		// fills the list made by createContents, and the bindings come after reset so the model's
		// template can select a row that already exists.
		super(shell.getTabFolder());
		this.shell = shell;

		setText(LABELS.documentostipos_tab_emissao.toString());
		setControl(createContents());
		reset();

		registerCombos();
		registerBindings();
		registerValidator();
	}

	// ---------
	// interface
	// ---------

	@Override
	public void dispose() {
		Debug.err("dispose");
		// Tears down in the reverse order of the constructor's registrations.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
	}

	@Override
	public void reset() {
		// Rebuilds the template list for the table currently held by the document type. Each row's
		// text is also the key its Templates object is stored under, and both template converters
		// rely on that pairing.
		list_template.removeAll();
		final int tabela = shell.getTipodocumento().getTabela$Templates();
		for (final Templates template : ColibriDatabase.getManager().getTemplatesCollection(tabela)) {
			list_template.add(template.toString());
			list_template.setData(template.toString(), template);
		} // for
		list_template.update();
	}

	// --------
	// getter(s)
	// --------

	private final DocumentostiposShell shell;

	/**
	 * Gives DocumentostiposTab2Validator access to the shared document type through the shell.
	 */
	public DocumentostiposShell getShell() {
		return shell;
	}

	// -------------
	// implementation
	// -------------

	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		// Traverse
		final TraverseSupport traverseSupport = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		label_copias = new Label(composite, SWT.NONE);
		label_copias.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_copias.setText(LABELS.documentostipos_copias.toString());

		combo_copias = new Combo(composite, SWT.READ_ONLY);
		combo_copias.setVisibleItemCount(20);
		combo_copias.setItems(FIELDS.documentostipos_copias.values);
		// binding support
		comboViewer_copias = new CustomComboViewer(combo_copias);
		// traverse support
		traverseSupport.add(combo_copias);

		label_impressora = new Label(composite, SWT.NONE);
		label_impressora.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_impressora.setText(LABELS.documentostipos_impressora.toString());
		list_impressora = new CustomSWTList(composite, SWT.BORDER | SWT.V_SCROLL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// heightHint gives this list a preferred height, while the template list below only gets a
		// floor through minimumHeight and may grow past it.
		gridData.heightHint = InterfaceVARS.LIST_HEIGHT_MEDIUM;
		list_impressora.setLayoutData(gridData);
		// traverse support
		traverseSupport.add(list_impressora);
		// ---
		list_impressora.setItems(PRINTERS.getAll());

		// label_template
		label_template = new Label(composite, SWT.NONE);
		label_template.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false));
		label_template.setText(LABELS.documentostipos_template.toString());
		// list_template
		list_template = new CustomSWTList(composite, SWT.BORDER | SWT.V_SCROLL);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.minimumHeight = InterfaceVARS.LIST_HEIGHT_MEDIUM;
		list_template.setLayoutData(gridData);
		// traverse support
		traverseSupport.add(list_template);

		return composite;
	}

	/**
	 * Empty: this tab links no combo to ComboManager, unlike the general tab; dispose still calls
	 * unregisterCombos.
	 */
	private void registerCombos() {

	}

	private void unregisterCombos() {

	}

	// ----------
	// override(s)
	// ----------

	@Override
	public void registerBindings() {

		// Copias
		bindingSupport.register(FIELDS.documentostipos_copias.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_copias),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_copias.name),
						new ComboToInteger(FIELDS.documentostipos_copias.values),
						new IntegerToCombo(FIELDS.documentostipos_copias.values)));

		// Printer
		bindingSupport.register(FIELDS.documentostipos_impressora.name,
				new ValueBindingDefinition(SWTObservables.observeSelection(list_impressora),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_impressora.name),
						new CustomConverter(String.class, String.class) {
							// Target-to-model: ignores fromObject and uses the selected row index
							// instead. A row whose index is below the number of PRINTERS constants
							// is stored as the name of the constant at that position in
							// declaration order. Any later row is stored as its displayed text,
							// and with no selection the model gets null.
							@Override
							public String convert(final Object fromObject) {
								Debug.err("Target->Model", fromObject);
								// pegar o indice da impressora
								final int index = list_impressora.getSelectionIndex();
								if (index < 0) {
									return null;
								} else if (index < PRINTERS.values().length) {
									return PRINTERS.values()[index].name;
								} else {
									// retornar a impressora selecioanda
									return list_impressora.getSelection()[0];
								}
							}
						}, new CustomConverter(String.class, String.class) {
							// Model-to-target: a null model value falls back to the DIALOG
							// printer's name. A name that PRINTERS.get resolves is shown as that
							// printer's label, and any other name is shown unchanged; so a null
							// model value ends up selecting DIALOG's label.
							@Override
							public String convert(final Object fromObject) {
								Debug.err("Model->Target", fromObject);
								final String printerName = fromObject == null ? PRINTERS.DIALOG.name
										: fromObject.toString();

								final PRINTERS printer = PRINTERS.get(printerName);
								return printer == null ? printerName : printer.label;
							}
						}));

		// Modelo
		bindingSupport.register(FIELDS.documentostipos_template.name,
				new ValueBindingDefinition(SWTObservables.observeSelection(list_template),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_template.name),
						new CustomConverter(String.class, Collection.class) {
							// Target-to-model: looks up the Templates object that reset stored
							// under the selected row's text and wraps it in a fixed-size list of
							// one element.
							@Override
							public Collection convert(final Object fromObject) {
								Debug.err("Target->Model", fromObject);
								return Arrays.asList(list_template.getData(fromObject.toString()));
							}
						}, new CustomConverter(Collection.class, String.class) {
							// Model-to-target: selects the row whose text equals the first
							// element's toString, which matches the keys written by reset; a null
							// collection clears the selection.
							@Override
							public String convert(final Object fromObject) {
								Debug.err("Model->Target", fromObject);
								return fromObject == null ? null : ((Collection<?>) fromObject).iterator().next().toString();
							}
						}));
	}

	@Override
	public void unregisterBindings() {
		// Drops every binding made in registerBindings; dispose calls this.
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		// Each widget is registered with a per-field flag passed on to FieldValidator, and the
		// validator is then registered with the shell under this tab's text.
		final DocumentostiposTab2Validator validator = new DocumentostiposTab2Validator(this);

		validator.register(FIELDS.documentostipos_copias, label_copias, combo_copias, SWT.DROP_DOWN);
		validator.register(FIELDS.documentostipos_impressora, label_impressora, list_impressora, SWT.NONE);
		validator.register(FIELDS.documentostipos_template, label_template, list_template, SWT.DROP_DOWN);

		shell.register(getText(), validator);
	}

	/**
	 * Does nothing; dispose calls it before unregistering the bindings.
	 */
	@Override
	public void unregisterValidator() {
	}

}
