/*
 * Payment tab of the emission view: combos for seller, payment condition, payment method and
 * exchange rate, plus a due-date text. Each input is bound to a property of the current document
 * and registered with the view's validation manager. The constructor runs in a fixed order:
 * widgets, then combo contents from ComboManager, then bindings, then the validator, since each
 * later step reads the widgets and viewers made by createContents. The exchange-rate list depends
 * on the document's currency, so it is filled only when a currency is set and is filled again by
 * reset. dispose undoes the validator, the bindings and the combos in that order.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.pagamento;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.Debug;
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
import org.draralio.api.database.model.Moedas;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab4 extends ColibriTabItem {

  private final EntidadesEmissaoView view;

  /**
   * Each input has a label that is handed to the validator with it, and each combo has a
   * ComboViewer that ComboManager fills and the bindings observe.
   */
  private Label     label_vendedor;
  private Combo     combo_vendedor;
  private ComboViewer comboViewer_vendedor;
  private Label     label_datavencimento;
  private Text      text_datavencimento;
  private Label     label_condicaopagamento;
  private Combo     combo_condicaopagamento;
  private ComboViewer comboViewer_condicaopagamento;
  private Label     label_metodopagamento;
  private Combo     combo_metodopagamento;
  private ComboViewer comboViewer_metodopagamento;
  private Label     label_cambio;
  private Combo     combo_cambio;
  private ComboViewer comboViewer_cambio;

  /**
   * Formatting wrapper around text_datavencimento; the date converters and the validator use it,
   * not the raw Text.
   */
  private FormattedText format_datavencimento;

  /**
   * Collects every binding made in registerBindings so unregisterBindings can drop them all at
   * once.
   */
  private final BindingSupport bindingSupport = new BindingSupport();

  public EntidadesEmissaoView getView() {
    return view;
  }

  public EntidadesEmissaoTab4(final EntidadesEmissaoView view) {
    super(view.getTabFolder());
    this.view = view;

    setText(LABELS.entidadesdocumentos_tab_pagamento.toString());
    setControl(createContents());

    registerCombos();
    registerBindings();
    registerValidator();
  }

  @Override
  public void dispose() {
    // unregister the validator for this tab
    unregisterValidator();
    // unregister the bindings
    unregisterBindings();
    // unregister the combos for this tab
    unregisterCombos();
    super.dispose();
  }

  @Override
  public void reset() {
    // reload the exchange rates for the document currency
    Moedas moeda = view.getParameters().getDocumentoentidades().getMoeda();
    // Debug output of the currency used for the reload.
    Debug.out("moeda", moeda);
    if (moeda != null) {
      ComboManager.unregister(comboViewer_cambio);
      ComboManager.register(TABLES.moedascambios, moeda.getCodigo(), comboViewer_cambio);
    }

  }

  private Composite createContents() {
    Composite composite = new Composite(getParent(), SWT.NONE);
    // Two columns: each row is a right-aligned label followed by its input.
    composite.setLayout(LayoutFactory.gridLayout(2));
    // The TRAVERSE_KEYPAD_ENTER preference is read once, when the tab is built, so a later change
    // affects only tabs built after it.
    final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

    label_vendedor = new Label(composite, SWT.NONE);
    label_vendedor.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_vendedor.setText(LABELS.entidadesdocumentos_vendedor.toString());

    combo_vendedor = new Combo(composite, SWT.BORDER);
    combo_vendedor.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    // Shows up to 20 entries in the open list before scrolling.
    combo_vendedor.setVisibleItemCount(20);
    comboViewer_vendedor = new ComboViewer(combo_vendedor);

    // Each input is added to traverseSupport and to the view's focus support in the same order as
    // it appears on screen.
    traverseSupport.add(combo_vendedor);
    view.getFocusSupport().add(combo_vendedor);

    label_datavencimento = new Label(composite, SWT.NONE);
    label_datavencimento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_datavencimento.setText(LABELS.entidadesdocumentos_datavencimento.toString());
    // datavencimento
    text_datavencimento = new Text(composite, SWT.BORDER);
    // Fixed width hint of 150 pixels; unlike the combos, the date field does not take extra
    // horizontal space.
    text_datavencimento.setLayoutData(new GridData(150, SWT.DEFAULT));
    format_datavencimento = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_datavencimento, text_datavencimento);

    traverseSupport.add(text_datavencimento);
    view.getFocusSupport().add(text_datavencimento);

    label_condicaopagamento = new Label(composite, SWT.NONE);
    label_condicaopagamento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_condicaopagamento.setText(LABELS.entidadesdocumentos_condicaopagamento.toString());

    combo_condicaopagamento = new Combo(composite, SWT.BORDER);
    combo_condicaopagamento.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    combo_condicaopagamento.setVisibleItemCount(20);
    comboViewer_condicaopagamento = new ComboViewer(combo_condicaopagamento);

    traverseSupport.add(combo_condicaopagamento);
    view.getFocusSupport().add(combo_condicaopagamento);

    label_metodopagamento = new Label(composite, SWT.NONE);
    label_metodopagamento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_metodopagamento.setText(LABELS.entidadesdocumentos_metodopagamento.toString());

    combo_metodopagamento = new Combo(composite, SWT.BORDER);
    combo_metodopagamento.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    combo_metodopagamento.setVisibleItemCount(20);
    comboViewer_metodopagamento = new ComboViewer(combo_metodopagamento);

    traverseSupport.add(combo_metodopagamento);
    view.getFocusSupport().add(combo_metodopagamento);

    label_cambio = new Label(composite, SWT.NONE);
    label_cambio.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_cambio.setText(LABELS.entidadesdocumentos_cambio.toString());

    combo_cambio = new Combo(composite, SWT.BORDER);
    combo_cambio.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    combo_cambio.setVisibleItemCount(20);
    comboViewer_cambio = new ComboViewer(combo_cambio);

    traverseSupport.add(combo_cambio);
    view.getFocusSupport().add(combo_cambio);



    return composite;
  }

  private void registerCombos() {
    // send the combo register
    ComboManager.register(TABLES.vendedores, comboViewer_vendedor);
    // The first three lists need no document data. The exchange-rate list is keyed by the currency
    // code and is skipped while the document has no currency, so that combo is not registered
    // until reset finds one.
    ComboManager.register(TABLES.condicoespagamento, comboViewer_condicaopagamento);
    ComboManager.register(TABLES.metodospagamento, comboViewer_metodopagamento);
    Moedas moeda = view.getParameters().getDocumentoentidades().getMoeda();
    if (moeda != null)
      ComboManager.register(TABLES.moedascambios, moeda.getCodigo(), comboViewer_cambio);
  }

  private void unregisterCombos() {
    // unregister the viewers
    ComboManager.unregister(comboViewer_vendedor);
    // Removes all four viewers from ComboManager, including the exchange-rate one that reset may
    // have registered again.
    ComboManager.unregister(comboViewer_condicaopagamento);
    ComboManager.unregister(comboViewer_metodopagamento);
    ComboManager.unregister(comboViewer_cambio);
  }

  @Override
  public void registerBindings() {
    // vendedor
    bindingSupport.register(FIELDS.entidades_vendedor.name, new ValueBindingDefinition(ViewersObservables
        .observeSingleSelection(comboViewer_vendedor), BeansObservables.observeValue(view.getParameters()
        .getDocumentoentidades(), FIELDS.entidades_vendedor.name)));
    // datavencimento
    bindingSupport.register(FIELDS.entidadesdocumentos_datavencimento.name, new ValueBindingDefinition(SWTObservables
        .observeText(text_datavencimento, SWT.Modify), BeansObservables.observeValue(view.getParameters()
        .getDocumentoentidades(), FIELDS.entidadesdocumentos_datavencimento.name), new StringToDateFormatted(
        format_datavencimento), new DateToStringFormatted(format_datavencimento)));

    // condicao pagamento
    bindingSupport.register(FIELDS.entidadesdocumentos_condicaopagamento.name, new ValueBindingDefinition(ViewersObservables
        .observeSingleSelection(comboViewer_condicaopagamento), BeansObservables.observeValue(view.getParameters()
        .getDocumentoentidades(), FIELDS.entidadesdocumentos_condicaopagamento.name)));
    // metodo pagamento
    bindingSupport.register(FIELDS.entidadesdocumentos_metodopagamento.name, new ValueBindingDefinition(ViewersObservables
        .observeSingleSelection(comboViewer_metodopagamento), BeansObservables.observeValue(view.getParameters()
        .getDocumentoentidades(), FIELDS.entidadesdocumentos_metodopagamento.name)));
    // cambio
    bindingSupport.register(FIELDS.entidadesdocumentos_cambio.name, new ValueBindingDefinition(ViewersObservables
        .observeSingleSelection(comboViewer_cambio), BeansObservables.observeValue(view.getParameters()
        .getDocumentoentidades(), FIELDS.entidadesdocumentos_cambio.name)));
  }

  @Override
  public void unregisterBindings() {
    bindingSupport.unregisterAll();
  }

  @Override
  public void registerValidator() {
    // create a new field validator
    EntidadesEmissaoTab4Validator validator = new EntidadesEmissaoTab4Validator(this);
    // register fields for this validation
    // validation of combos
    validator.register(FIELDS.entidadesdocumentos_vendedor, label_vendedor, combo_vendedor, 4);
    // datavencimento
    validator.register(FIELDS.entidadesdocumentos_datavencimento, label_datavencimento, format_datavencimento, 8);
    // validation of combos
    validator.register(FIELDS.entidadesdocumentos_condicaopagamento, label_condicaopagamento, combo_condicaopagamento, 4);
    // validation of combos
    validator.register(FIELDS.entidadesdocumentos_metodopagamento, label_metodopagamento, combo_metodopagamento, 4);
    // validation of combos
    validator.register(FIELDS.entidadesdocumentos_cambio, label_cambio, combo_cambio, 4);
    // add the validator to the validation manager
    view.getValidationManager().register(LABELS.entidadesdocumentos_tab_pagamento.name(), validator);
  }

  @Override
  public void unregisterValidator() {
    // unregister the validator
    view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_pagamento.name());
  }
}
