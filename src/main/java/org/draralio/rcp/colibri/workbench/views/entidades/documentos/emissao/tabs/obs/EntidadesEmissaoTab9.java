/*
 * Observations tab of the emission view: one multi-line text field bound to the document's obs
 * property and registered with the view's validation manager. The constructor builds the widget
 * first, because both registerBindings and registerValidator read text_obs. dispose removes the
 * validator and the bindings before the tab itself.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.obs;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab9 extends ColibriTabItem {

  private final EntidadesEmissaoView          view;

  private Text                                text_obs;

  /**
   * Holds the binding made in registerBindings; unregisterAll drops it at dispose.
   */
  private final BindingSupport                bindingSupport = new BindingSupport();

  public EntidadesEmissaoView getView() {
    return view;
  }

  public EntidadesEmissaoTab9(final EntidadesEmissaoView view) {
    super(view.getTabFolder());
    this.view = view;

    setText(LABELS.entidadesdocumentos_tab_obs.toString());
    setControl(createContents());

    registerBindings();
    registerValidator();
  }

  @Override
  public void dispose() {
    // unregister the validator for this tab
    unregisterValidator();
    // unregister the bindings
    unregisterBindings();
    super.dispose();
  }

  @Override
  public void reset() {
  }

  private Composite createContents() {
    Composite composite = new Composite(getParent(), SWT.NONE);
    composite.setLayout(LayoutFactory.gridLayout());
    text_obs = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    text_obs.setLayoutData(gd);
    // Registered with the view's focus support, as the other tabs do with their inputs.
    view.getFocusSupport().add(text_obs);
    return composite;
  }

  @Override
  public void registerBindings() {
    // Observing SWT.Modify turns each change of the text into an update of the bound value, rather
    // than waiting for the field to lose focus.
    bindingSupport.register(FIELDS.entidadesdocumentos_obs.name, new ValueBindingDefinition(
      SWTObservables
          .observeText(text_obs, SWT.Modify), BeansObservables.observeValue(view.getParameters()
          .getDocumentoentidades(), FIELDS.entidadesdocumentos_obs.name)));
  }

  @Override
  public void unregisterBindings() {
    bindingSupport.unregisterAll();
  }

  @Override
  public void registerValidator() {
    // create a new field validator
    EntidadesEmissaoTab9Validator validator = new EntidadesEmissaoTab9Validator(this);
    // register fields for this validation
    validator.register(FIELDS.entidadesdocumentos_obs, null, text_obs, 0);
    // add the validator to the validation manager
    view.getValidationManager().register(LABELS.entidadesdocumentos_tab_obs.name(), validator);
  }

  @Override
  public void unregisterValidator() {
    // unregister the validator
    view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_obs.name());
  }
}
