/*
 * Builds the observations tab of the entity registration view: one multi-line text box fills the
 * tab, and its text is bound both ways to the entity's obs property. A validator for the tab is
 * registered with the view's validation manager. The constructor creates the widgets before
 * binding and registering the validator because both use text_obs. Dispose undoes these steps in
 * reverse before the widget itself is disposed.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.obs;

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
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab9 extends ColibriTabItem {

	/**
	 * Holds the single binding, registered under the obs field name, so that unregisterAll can
	 * remove it again on dispose.
	 */
	private final BindingSupport bindingSupport;

	private final EntidadesRegistoView view;

	private Text text_obs;

	public EntidadesRegistoView getView() {
		return this.view;
	}

	public EntidadesRegistoTab9(EntidadesRegistoView view) {
		super(view.getTabFolder());
		bindingSupport = new BindingSupport();
		this.view = view;
		setText(LABELS.entidades_tab_obs.toString());
		// createContents must run before registerBindings and registerValidator, because text_obs
		// stays null until then.
		setControl(createContents());
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		// Validator and binding are removed before super.dispose, so nothing is left observing the
		// text box once it is gone.
		unregisterValidator();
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
		GridData gd_text_obs = new GridData(SWT.FILL, SWT.FILL, true, true);
		text_obs.setLayoutData(gd_text_obs);
		view.getFocusSupport().add(text_obs);

		return composite;
	}

	@Override
	public void registerBindings() {
		// SWT.Modify pushes every keystroke to the model instead of waiting for focus loss. The
		// model side observes the entity instance that getEntidade returns at registration time,
		// so another entity object is only tracked after registering again.
		bindingSupport.register(
				FIELDS.entidades_obs.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_obs, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_obs.name))
				);

	}

	@Override
	public void unregisterBindings() {
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		EntidadesRegistoTab9Validator validator = new EntidadesRegistoTab9Validator(this);
		validator.register(FIELDS.entidades_obs, null, text_obs, 0);
		// The key is LABELS.entidades_tab_obs.name(), the same key unregisterValidator passes, and
		// removal works only while both match.
		view.getValidationManager().register(LABELS.entidades_tab_obs.name(), validator);
	}

	@Override
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.entidades_tab_obs.name());
	}

}
