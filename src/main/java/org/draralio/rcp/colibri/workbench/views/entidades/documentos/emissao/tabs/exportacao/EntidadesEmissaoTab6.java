/*
 * Builds one tab of the document emission view: a two-column form of label and input rows, with
 * four text fields, two combo viewers and two more text fields. The constructor lays out the
 * widgets first. It then ties the combos to their tables through ComboManager, binds each input to
 * a property of the view's documentoentidades bean, and registers a per-field validator with the
 * view's validation manager. dispose undoes those three registrations in reverse order before the
 * tab itself is disposed. Every input also joins the view's focus support and a TraverseSupport
 * created for this form.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.exportacao;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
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
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab6 extends ColibriTabItem
{
	/**
	 * Owning view; it supplies the tab folder, the focus support, the validation manager and,
	 * through its parameters, the bean the fields are bound to.
	 */
	private final EntidadesEmissaoView view;
	/**
	 * Collects every binding made in registerBindings, keyed by field name, so unregisterBindings
	 * can drop them all in one call.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	public EntidadesEmissaoView getView()
	{
		return this.view;
	}
	private Label label_pesobruto;
	private Text text_pesobruto;
	private Label label_pesoliquido;
	private Text text_pesoliquido;
	private Label label_volume;
	private Text text_volume;
	private Label label_embalagens;
	private Text text_embalagens;

	private Label label_condicaoentrega;
	private Combo combo_condicaoentrega;
	private ComboViewer comboViewer_condicaoentrega;
	private Label label_metodotransporte;
	private Combo combo_metodotransporte;
	private ComboViewer comboViewer_metodotransporte;
	private Label label_dadostransporte;
	private Text text_dadostransporte;
	private Label label_marcas;
	private Text text_marcas;

	/**
	 * Formatters wrapping the three numeric text fields. The same instance feeds both converters
	 * of a binding and the validator, so parsing and display use one format.
	 */
	private FormattedText format_pesobruto;
	private FormattedText format_pesoliquido;
	private FormattedText format_volume;

	public EntidadesEmissaoTab6(EntidadesEmissaoView view)
	{
		// The tab is created in the view's tab folder before any widget exists, because
		// createContents builds its composite under getParent().
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.entidadesdocumentos_tab_exportacao.toString());
		// Widgets must exist before the three register calls below, which read the widget and
		// viewer fields; calling those first would pass nulls.
		setControl(createContents());

		registerCombos();
		registerBindings();
		registerValidator();
	}
	@Override
	public void dispose()
	{
		// Reverse of the constructor: the validator stops watching the widgets, then the bindings
		// and combo feeds are removed, all before super.dispose runs.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		super.dispose();
	}
	@Override
	public void reset()
	{
	}

	private Composite createContents()
	{
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// One TraverseSupport for the whole form; the preference decides whether keypad Enter also
		// moves focus. Each control is added right after it is created.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_pesobruto = new Label(composite, SWT.NONE);
		label_pesobruto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_pesobruto.setText(LABELS.entidadesdocumentos_pesobruto.toString());

		text_pesobruto = new Text(composite, SWT.BORDER);
		text_pesobruto.setLayoutData(new GridData(150, SWT.DEFAULT));
		// FormatFactory chooses the format from the field definition and attaches it to the Text;
		// the result is kept for the bindings and the validator.
		format_pesobruto = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_pesobruto, text_pesobruto);
		traverseSupport.add(text_pesobruto);
		// Also registered with the view's focus support, as is every input below.
		view.getFocusSupport().add(text_pesobruto);

		label_pesoliquido = new Label(composite, SWT.NONE);
		label_pesoliquido.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_pesoliquido.setText(LABELS.entidadesdocumentos_pesoliquido.toString());

		text_pesoliquido = new Text(composite, SWT.BORDER);
		text_pesoliquido.setLayoutData(new GridData(150, SWT.DEFAULT));
		format_pesoliquido = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_pesoliquido, text_pesoliquido);
		traverseSupport.add(text_pesoliquido);
		view.getFocusSupport().add(text_pesoliquido);

		label_volume = new Label(composite, SWT.NONE);
		label_volume.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_volume.setText(LABELS.entidadesdocumentos_volume.toString());

		text_volume = new Text(composite, SWT.BORDER);
		text_volume.setLayoutData(new GridData(150, SWT.DEFAULT));
		format_volume = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_volume, text_volume);
		traverseSupport.add(text_volume);
		view.getFocusSupport().add(text_volume);

		label_embalagens = new Label(composite, SWT.NONE);
		label_embalagens.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_embalagens.setText(LABELS.entidadesdocumentos_embalagens.toString());

		// No formatter here, so embalagens is bound without converters and registered with the
		// validator as a plain Text.
		text_embalagens = new Text(composite, SWT.BORDER);
		text_embalagens.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_embalagens);
		view.getFocusSupport().add(text_embalagens);

		label_condicaoentrega = new Label(composite, SWT.NONE);
		label_condicaoentrega.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_condicaoentrega.setText(LABELS.entidadesdocumentos_condicaoentrega.toString());

		// Created with SWT.BORDER and without READ_ONLY, so text can be typed. The ComboViewer
		// built on it is what ComboManager fills and what the selection binding observes.
		combo_condicaoentrega = new Combo(composite, SWT.BORDER);
		combo_condicaoentrega.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_condicaoentrega.setVisibleItemCount(20);
		comboViewer_condicaoentrega = new ComboViewer(combo_condicaoentrega);
		traverseSupport.add(combo_condicaoentrega);
		view.getFocusSupport().add(combo_condicaoentrega);

		label_metodotransporte = new Label(composite, SWT.NONE);
		label_metodotransporte.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_metodotransporte.setText(LABELS.entidadesdocumentos_metodotransporte.toString());

		combo_metodotransporte = new Combo(composite, SWT.BORDER);
		combo_metodotransporte.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_metodotransporte.setVisibleItemCount(20);
		comboViewer_metodotransporte = new ComboViewer(combo_metodotransporte);
		traverseSupport.add(combo_metodotransporte);
		view.getFocusSupport().add(combo_metodotransporte);

		label_dadostransporte = new Label(composite, SWT.NONE);
		label_dadostransporte.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_dadostransporte.setText(LABELS.entidadesdocumentos_dadostransporte.toString());

		text_dadostransporte = new Text(composite, SWT.BORDER);
		// Free-text rows get a 450-pixel width hint, against 150 for the numeric fields.
		text_dadostransporte.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_dadostransporte);
		view.getFocusSupport().add(text_dadostransporte);

		label_marcas = new Label(composite, SWT.NONE);
		label_marcas.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_marcas.setText(LABELS.entidadesdocumentos_marcas.toString());

		text_marcas = new Text(composite, SWT.BORDER);
		text_marcas.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_marcas);
		view.getFocusSupport().add(text_marcas);

		return composite;
	}

	private void registerCombos()
	{
		// Each viewer is tied to its table so ComboManager can supply its items; unregisterCombos
		// must pass the same viewer instances.
		ComboManager.register(TABLES.condicoesentrega, comboViewer_condicaoentrega);
		ComboManager.register(TABLES.metodostransporte, comboViewer_metodotransporte);
	}
	private void unregisterCombos()
	{
		ComboManager.unregister(comboViewer_condicaoentrega);
		ComboManager.unregister(comboViewer_metodotransporte);
	}

	@Override
	public void registerBindings()
	{
		// Each binding pairs a widget observable with the bean property of the same FIELDS name,
		// and SWT.Modify pushes every text change to the bean. For the numeric fields, one
		// converter parses input into a BigDecimal with the field's formatter, and the reverse
		// converter renders bean values with it. The bean is read once here, so the bindings
		// follow that instance.
		bindingSupport.register(FIELDS.entidadesdocumentos_pesobruto.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_pesobruto, SWT.Modify),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_pesobruto.name),
				new StringToBigDecimalFormatted(format_pesobruto), new BigDecimalToStringFormatted(format_pesobruto)));
		bindingSupport.register(FIELDS.entidadesdocumentos_pesoliquido.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_pesoliquido, SWT.Modify),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_pesoliquido.name),
				new StringToBigDecimalFormatted(format_pesoliquido), new BigDecimalToStringFormatted(format_pesoliquido)));
		bindingSupport.register(FIELDS.entidadesdocumentos_volume.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_volume, SWT.Modify),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_volume.name),
				new StringToBigDecimalFormatted(format_volume), new BigDecimalToStringFormatted(format_volume)));
		// embalagens, dadostransporte and marcas are registered without converters.
		bindingSupport.register(FIELDS.entidadesdocumentos_embalagens.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_embalagens, SWT.Modify),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_embalagens.name)));

		// Combo fields bind the viewer's single selection, that is the selected element rather
		// than the displayed text.
		bindingSupport.register(FIELDS.entidadesdocumentos_condicaoentrega.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_condicaoentrega),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_condicaoentrega.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_metodotransporte.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboViewer_metodotransporte),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_metodotransporte.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_dadostransporte.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_dadostransporte, SWT.Modify),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_dadostransporte.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_marcas.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_marcas, SWT.Modify),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_marcas.name)));
	}
	@Override
	public void unregisterBindings()
	{
		// Removes every binding registered in registerBindings through the shared BindingSupport.
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator()
	{
		// A new validator is built on each registration. Each field is registered with its label
		// and input control, and the three numeric fields pass their FormattedText rather than the
		// Text. The trailing number is 0 for the text inputs and 4 for the combos.
		EntidadesEmissaoTab6Validator validator = new EntidadesEmissaoTab6Validator(this);
		validator.register(FIELDS.entidadesdocumentos_pesobruto, label_pesobruto, format_pesobruto, 0);
		validator.register(FIELDS.entidadesdocumentos_pesoliquido, label_pesoliquido, format_pesoliquido, 0);
		validator.register(FIELDS.entidadesdocumentos_volume, label_volume, format_volume, 0);
		validator.register(FIELDS.entidadesdocumentos_embalagens, label_embalagens, text_embalagens, 0);
		validator.register(FIELDS.entidadesdocumentos_condicaoentrega, label_condicaoentrega, combo_condicaoentrega, 4);
		validator.register(FIELDS.entidadesdocumentos_metodotransporte, label_metodotransporte, combo_metodotransporte, 4);
		validator.register(FIELDS.entidadesdocumentos_dadostransporte, label_dadostransporte, text_dadostransporte, 0);
		validator.register(FIELDS.entidadesdocumentos_marcas, label_marcas, text_marcas, 0);
		// The key is the tab label's enum name; unregisterValidator removes by the same key, so
		// the two must stay in step.
		view.getValidationManager().register(LABELS.entidadesdocumentos_tab_exportacao.name(), validator);
	}
	@Override
	public void unregisterValidator()
	{
		view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_exportacao.name());
	}
}
