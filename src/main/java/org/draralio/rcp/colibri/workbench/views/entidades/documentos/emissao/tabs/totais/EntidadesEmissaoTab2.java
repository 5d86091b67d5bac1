/*
 * Builds the totals tab of the entity document issuing view: a two-column grid where each row
 * pairs a label with a right-aligned numeric Text field. Each field is bound to the BigDecimal
 * property of the same name on the view's document bean. The constructor must run in order: build
 * the widgets, then register bindings, then the validator, then executions; dispose undoes these
 * in reverse before disposing the tab item. Typing in the discount percentage resets the VAT tab
 * once the view is initialized, and the tab's validator is registered with the view's validation
 * manager under a fixed key.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.totais;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab2 extends ColibriTabItem {

	/**
	 * Labels are kept as fields, not locals, because registerValidator hands each one to the
	 * validator together with its field's formatter.
	 */
	private Label										label_percdesconto;
	private Text										text_percdesconto;
	private Label										label_totalservicos;
	private Text										text_totalservicos;
	private Label										label_totalretencoes;
	private Text										text_totalretencoes;
	private Label										label_totaliliquido;
	private Text										text_totaliliquido;
	private Label										label_totaldeducoes;
	private Text										text_totaldeducoes;
	private Label										label_totaldesconto;
	private Text										text_totaldesconto;
	private Label										label_totalliquido;
	private Text										text_totalliquido;
	private Label										label_totaliva;
	private Text										text_totaliva;
	private Label										label_totalbruto;
	private Text										text_totalbruto;

	/**
	 * Each FormattedText wraps the Text of the same suffix and carries that field's number format;
	 * the same instance feeds both binding converters and the validator, so parsing, display and
	 * validation agree for a field.
	 */
	private FormattedText						format_percdesconto;
	private FormattedText						format_totalservicos;
	private FormattedText						format_totalretencoes;
	private FormattedText						format_totaliliquido;
	private FormattedText						format_totaldeducoes;
	private FormattedText						format_totaldesconto;
	private FormattedText						format_totalliquido;
	private FormattedText						format_totaliva;
	private FormattedText						format_totalbruto;

	// ==========================================================================

	private final BindingSupport		bindingSupport	= new BindingSupport();

	/**
	 * Supplies the tab folder, focus support, parameters with the document bean, validation
	 * manager and VAT tab that this class reaches through it.
	 */
	private final EntidadesEmissaoView	view;

	// ==========================================================================

	public EntidadesEmissaoView getView() {
		// The validator reaches the document bean through this getter to answer isEdited.
		return view;
	}

	// ==========================================================================

	public EntidadesEmissaoTab2(EntidadesEmissaoView view) {
		// The tab item is created in the view's tab folder, so getParent in createContents returns
		// that folder.
		super(view.getTabFolder());
		this.view = view;

		setText(LABELS.entidadesdocumentos_tab_totais.toString());
		// setControl(createContents()) must come before registerBindings and registerValidator,
		// because both read the text_ and format_ fields, which stay null until createContents has
		// run.
		setControl(createContents());
		registerBindings();
		registerValidator();
		registerExecutions();
	}

	@Override
	public void dispose() {
		// Teardown runs in the reverse order of the constructor, and super.dispose comes last so
		// the widgets still exist while bindings and the validator are removed.
		unregisterExecutions();
		unregisterValidator();
		unregisterBindings();
		super.dispose();
	}

	/**
	 * ColibriTabItem requires this method; the body is empty, so calling it changes no field,
	 * binding or validator.
	 */
	@Override
	public void reset() {
	}

	// ==========================================================================

	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		// Two columns: labels on the left, fields on the right; the separators below span both.
		composite.setLayout(LayoutFactory.gridLayout(2));

		// One TraverseSupport is shared by every field, so traversal follows the order the fields
		// are added here; the preference decides whether keypad Enter takes part.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_percdesconto = new Label(composite, SWT.NONE);
		label_percdesconto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_percdesconto.setText(LABELS.entidadesdocumentos_percdesconto.toString());

		text_percdesconto = new Text(composite, SWT.BORDER | SWT.RIGHT);
		// A width hint of 150 gives every field the same width, and -1 leaves the height at its
		// default.
		text_percdesconto.setLayoutData(new GridData(150, -1));
		// FormatFactory builds the formatter for the text widget from the field definition; it is
		// stored because the bindings and the validator need it later.
		format_percdesconto = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_percdesconto, text_percdesconto);
		traverseSupport.add(text_percdesconto);
		// Also registered with the view's focus support, as every field on this tab is.
		view.getFocusSupport().add(text_percdesconto);

		/*
		 * Recalcula o IVA quando existe alteração da % desconto
		 */
		text_percdesconto.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent e) {
				if (view.isInitialized()) {
					view.getTab_ivas().reset();
				}
			}
		});

		label_totalservicos = new Label(composite, SWT.NONE);
		label_totalservicos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totalservicos.setText(LABELS.entidadesdocumentos_totalservicos.toString());

		text_totalservicos = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totalservicos.setLayoutData(new GridData(150, -1));
		// The remaining fields repeat the same pattern: right-aligned Text, fixed width, formatter
		// from FormatFactory, traversal and focus registration.
		format_totalservicos = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totalservicos, text_totalservicos);
		traverseSupport.add(text_totalservicos);
		view.getFocusSupport().add(text_totalservicos);

		label_totalretencoes = new Label(composite, SWT.NONE);
		label_totalretencoes.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totalretencoes.setText(LABELS.entidadesdocumentos_totalretencoes.toString());

		text_totalretencoes = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totalretencoes.setLayoutData(new GridData(150, -1));
		format_totalretencoes = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totalretencoes, text_totalretencoes);
		traverseSupport.add(text_totalretencoes);
		view.getFocusSupport().add(text_totalretencoes);

		label_totaliliquido = new Label(composite, SWT.NONE);
		label_totaliliquido.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totaliliquido.setText(LABELS.entidadesdocumentos_totaliliquido.toString());

		text_totaliliquido = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totaliliquido.setLayoutData(new GridData(150, -1));
		format_totaliliquido = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totaliliquido, text_totaliliquido);
		traverseSupport.add(text_totaliliquido);
		view.getFocusSupport().add(text_totaliliquido);

		label_totaldeducoes = new Label(composite, SWT.NONE);
		label_totaldeducoes.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totaldeducoes.setText(LABELS.entidadesdocumentos_totaldeducoes.toString());

		text_totaldeducoes = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totaldeducoes.setLayoutData(new GridData(150, -1));
		format_totaldeducoes = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totaldeducoes, text_totaldeducoes);
		traverseSupport.add(text_totaldeducoes);
		view.getFocusSupport().add(text_totaldeducoes);

		label_totaldesconto = new Label(composite, SWT.NONE);
		label_totaldesconto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totaldesconto.setText(LABELS.entidadesdocumentos_totaldesconto.toString());

		text_totaldesconto = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totaldesconto.setLayoutData(new GridData(150, -1));
		format_totaldesconto = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totaldesconto, text_totaldesconto);
		traverseSupport.add(text_totaldesconto);
		view.getFocusSupport().add(text_totaldesconto);

		// A full-width separator spanning both columns splits the adjustment rows above from the
		// net total and VAT rows below.
		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		separator.setLayoutData(gridData);

		label_totalliquido = new Label(composite, SWT.NONE);
		label_totalliquido.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totalliquido.setText(LABELS.entidadesdocumentos_totalliquido.toString());

		text_totalliquido = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totalliquido.setLayoutData(new GridData(150, -1));
		format_totalliquido = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totalliquido, text_totalliquido);
		traverseSupport.add(text_totalliquido);
		view.getFocusSupport().add(text_totalliquido);

		label_totaliva = new Label(composite, SWT.NONE);
		label_totaliva.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totaliva.setText(LABELS.entidadesdocumentos_totaliva.toString());

		text_totaliva = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totaliva.setLayoutData(new GridData(150, -1));
		format_totaliva = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totaliva, text_totaliva);
		traverseSupport.add(text_totaliva);
		view.getFocusSupport().add(text_totaliva);

		// A second separator sets the gross total apart as the last row.
		separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		separator.setLayoutData(gridData);

		label_totalbruto = new Label(composite, SWT.NONE);
		label_totalbruto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_totalbruto.setText(LABELS.entidadesdocumentos_totalbruto.toString());

		text_totalbruto = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_totalbruto.setLayoutData(new GridData(150, -1));
		format_totalbruto = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totalbruto, text_totalbruto);
		traverseSupport.add(text_totalbruto);
		view.getFocusSupport().add(text_totalbruto);

		// The caller passes this composite to setControl, making it the content of the tab.
		return composite;
	}

	// ==========================================================================

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void registerBindings() {
		// Each binding observes the Text on SWT.Modify, so the model is updated on every change,
		// not only on focus loss. The bean property observed has the same name as the field, and
		// the bean is fetched once, at this call. StringToBigDecimalFormatted converts text to
		// BigDecimal and BigDecimalToStringFormatted converts back, both using that field's
		// FormattedText.
		bindingSupport.register(FIELDS.entidadesdocumentos_percdesconto.name, new ValueBindingDefinition(SWTObservables.observeText(text_percdesconto, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_percdesconto.name), new StringToBigDecimalFormatted(format_percdesconto), new BigDecimalToStringFormatted(format_percdesconto)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totalservicos.name, new ValueBindingDefinition(SWTObservables.observeText(text_totalservicos, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totalservicos.name), new StringToBigDecimalFormatted(format_totalservicos), new BigDecimalToStringFormatted(format_totalservicos)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totalretencoes.name, new ValueBindingDefinition(SWTObservables.observeText(text_totalretencoes, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totalretencoes.name), new StringToBigDecimalFormatted(format_totalretencoes), new BigDecimalToStringFormatted(format_totalretencoes)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totaliliquido.name, new ValueBindingDefinition(SWTObservables.observeText(text_totaliliquido, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totaliliquido.name), new StringToBigDecimalFormatted(format_totaliliquido), new BigDecimalToStringFormatted(format_totaliliquido)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totaldeducoes.name, new ValueBindingDefinition(SWTObservables.observeText(text_totaldeducoes, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totaldeducoes.name), new StringToBigDecimalFormatted(format_totaldeducoes), new BigDecimalToStringFormatted(format_totaldeducoes)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totaldesconto.name, new ValueBindingDefinition(SWTObservables.observeText(text_totaldesconto, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totaldesconto.name), new StringToBigDecimalFormatted(format_totaldesconto), new BigDecimalToStringFormatted(format_totaldesconto)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totalliquido.name, new ValueBindingDefinition(SWTObservables.observeText(text_totalliquido, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totalliquido.name), new StringToBigDecimalFormatted(format_totalliquido), new BigDecimalToStringFormatted(format_totalliquido)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totaliva.name, new ValueBindingDefinition(SWTObservables.observeText(text_totaliva, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totaliva.name), new StringToBigDecimalFormatted(format_totaliva), new BigDecimalToStringFormatted(format_totaliva)));
		bindingSupport.register(FIELDS.entidadesdocumentos_totalbruto.name, new ValueBindingDefinition(SWTObservables.observeText(text_totalbruto, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
				FIELDS.entidadesdocumentos_totalbruto.name), new StringToBigDecimalFormatted(format_totalbruto), new BigDecimalToStringFormatted(format_totalbruto)));
	}

	@Override
	public void unregisterBindings() {
		// Removes every binding registered above in one call; it does not need to know their keys.
		bindingSupport.unregisterAll();
	}

	// ==========================================================================

	@Override
	public void registerValidator() {
		// A new validator is built on each registration and keeps a reference back to this tab for
		// isEdited.
		EntidadesEmissaoTab2Validator validator = new EntidadesEmissaoTab2Validator(this);

		// The last argument is 0 only when the document bean reports the discount percentage as
		// editable and 1 otherwise; every other field always gets 1. The editable flag is read
		// once here, so a later change to it is not reflected until the validator is registered
		// again.
		validator.register(FIELDS.entidadesdocumentos_percdesconto, label_percdesconto, format_percdesconto, view.getParameters().getDocumentoentidades().isPercdescontoEditable() ? 0 : 1);
		validator.register(FIELDS.entidadesdocumentos_totalservicos, label_totalservicos, format_totalservicos, 1);
		validator.register(FIELDS.entidadesdocumentos_totalretencoes, label_totalretencoes, format_totalretencoes, 1);
		validator.register(FIELDS.entidadesdocumentos_totaliliquido, label_totaliliquido, format_totaliliquido, 1);
		validator.register(FIELDS.entidadesdocumentos_totaldeducoes, label_totaldeducoes, format_totaldeducoes, 1);
		validator.register(FIELDS.entidadesdocumentos_totaldesconto, label_totaldesconto, format_totaldesconto, 1);
		validator.register(FIELDS.entidadesdocumentos_totalliquido, label_totalliquido, format_totalliquido, 1);
		validator.register(FIELDS.entidadesdocumentos_totaliva, label_totaliva, format_totaliva, 1);
		validator.register(FIELDS.entidadesdocumentos_totalbruto, label_totalbruto, format_totalbruto, 1);

		// The key is the enum constant's name(), not the toString() used for the tab caption;
		// unregisterValidator must use the same key to remove this entry.
		view.getValidationManager().register(LABELS.entidadesdocumentos_tab_totais.name(), validator);
	}

	@Override
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_totais.name());
	}

	/**
	 * Called last by the constructor and paired with unregisterExecutions in dispose; neither
	 * method has a body.
	 */
	private void registerExecutions() {
	}

	private void unregisterExecutions() {
	}

}
