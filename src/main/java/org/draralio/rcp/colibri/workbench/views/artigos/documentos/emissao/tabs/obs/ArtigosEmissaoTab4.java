/*
 * Builds the observations tab of the article document view: one multi-line text box, bound two-way
 * to the obs property of the document object held by the parent view's parameters, and checked by
 * a field validator registered with the view's validation manager. The constructor has to create
 * the widgets first, then the bindings and then the validator, because the binding and the
 * validator both use text_obs. dispose undoes the validator and the bindings before the tab itself
 * is disposed.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.obs;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;

/**
 * TAB OBSERVACOES.
 */
public class ArtigosEmissaoTab4 extends ColibriTabItem {

  /**
   * PARENT VIEW.
   */
  private final ArtigosEmissaoView view;

  public ArtigosEmissaoView getView() {
    return view;
  }

  /**
   * BINDING SUPPORT.
   */
  private final BindingSupport bindingSupport = new BindingSupport();

  /********* WIDGETS ***********/

  /**
   * WIDGETS: TEXT.
   */
  private Text text_obs;

  /**
   * CONSTRUCTOR.
   */
  public ArtigosEmissaoTab4(final ArtigosEmissaoView view) {
    // The tab is created inside the parent view's tab folder, so the view must already have its
    // folder when this tab is constructed.
    super(view.getTabFolder());
    // PARENT VIEW
    this.view = view;
    // NAME
    this.setText(LABELS.artigosdocumentos_tab_obs.toString());
    // BUILD
    this.setControl(createContents());
    // DATABINDING TO PARAMETERS
    registerBindings();
    // REGISTER VALIDATOR
    registerValidator();
  }

  /**
   * The validator and the bindings are unregistered before super.dispose(), so that neither one
   * keeps referring to the text widget once the tab is gone.
   */
  @Override
  public void dispose() {
    unregisterValidator();
    unregisterBindings();
    super.dispose();
  }

  /**
   * RESET
   */
  @Override
  public void reset() {}

  /**
   * CREATE CONTENTS.
   */
  private Composite createContents() {
    // LAYOUT
    final Composite composite = new Composite(getParent(), SWT.NONE);
    // This is the single-column grid from the layout factory, which holds only the observations
    // box.
    composite.setLayout(LayoutFactory.gridLayout());
    // WIDGETS: TEXT
    text_obs = new Text(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    // The box grabs extra space in both directions, so it fills the whole tab.
    text_obs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // The view's focus support now tracks the box along with the view's other focusable widgets.
    this.view.getFocusSupport().add(text_obs);
    return composite;
  }

  /**
   * REGISTER BINDINGS.
   */
  @Override
  public void registerBindings() {
    // MODEL <-> WIDGETS
    bindingSupport.register(FIELDS.artigosdocumentos_obs.name, new ValueBindingDefinition(SWTObservables.observeText(text_obs, SWT.Modify), BeansObservables.observeValue(view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_obs.name)));
  }

  /**
   * UNREGISTER BINDINGS.
   */
  @Override
  public void unregisterBindings() {
    // This removes every binding held by this tab's own BindingSupport, which here is only the obs
    // binding.
    bindingSupport.unregisterAll();
  }

  /**
   * VALIDATOR.
   */
  @Override
  public void registerValidator() {
    final ArtigosEmissaoTab4Validator validator = new ArtigosEmissaoTab4Validator(this);
    // The validator is tied to the obs field and to text_obs, with the message level
    // IMessageProvider.NONE.
    validator.register(FIELDS.artigosdocumentos_obs, null, text_obs, IMessageProvider.NONE);
    // The validator is keyed by the tab label's enum name, and unregisterValidator must use the
    // same key to remove it.
    this.view.getValidationManager().register(LABELS.artigosdocumentos_tab_obs.name(), validator);
  }

  /**
   * VALIDATOR.
   */
  @Override
  public void unregisterValidator() {
    // This key must match the one used in registerValidator, or the validator stays registered
    // after the tab is disposed.
    this.view.getValidationManager().unregister(LABELS.artigosdocumentos_tab_obs.name());
  }
}
