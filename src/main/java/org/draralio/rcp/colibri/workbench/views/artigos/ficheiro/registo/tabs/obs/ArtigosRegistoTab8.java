/*
 * A tab of the article record view for the article's observations, a single multi-line text box
 * that fills the tab. The constructor builds the widget, then binds it two-way to the article
 * bean's obs property, then registers a validator with the view. The order matters because both
 * the binding and the validator use text_obs, which is only set once createContents has run.
 * dispose undoes the same steps in reverse before the SWT tab item itself goes away.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.obs;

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
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

public class ArtigosRegistoTab8 extends ColibriTabItem {

	private final BindingSupport bindingSupport = new BindingSupport();

	private final ArtigosRegistoView view;

	public ArtigosRegistoView getView() {
		return view;
	}

	public ArtigosRegistoTab8(ArtigosRegistoView view) {
		// The tab is created inside the view's tab folder, so getParent() in createContents
		// returns that folder.
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.artigos_tab_obs.toString());
		// Must come before registerBindings and registerValidator, which read text_obs; if they
		// ran first, they would get a null widget.
		setControl(createContents());
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		// Validator and bindings are removed before super.dispose so that neither keeps working on
		// a disposed text box.
		unregisterValidator();
		unregisterBindings();
		super.dispose();
	}

	/**
	 * Nothing to clear here.
	 */
	@Override
	public void reset() {
	}

	// ============================================================================================
	// Interface Methods
	// ============================================================================================

	private Text text_obs;

	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		// Assigned here and read later by the binding and by the validator, so it is null until
		// createContents runs.
		text_obs = new Text(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		text_obs.setLayoutData(gridData);
		// Adds the text box to the view's focus support.
		view.getFocusSupport().add(text_obs);
		return composite;
	}

	// ============================================================================================
	// Bindings Methods
	// ============================================================================================

	@Override
	public void registerBindings() {
		// Bound under the field name on SWT.Modify, so every keystroke updates the article's obs
		// value. The article is looked up once, at registration.
		bindingSupport.register(FIELDS.artigos_obs.name, new ValueBindingDefinition(SWTObservables.observeText(text_obs, SWT.Modify), BeansObservables.observeValue(view.getParameters().getArtigo(), FIELDS.artigos_obs.name)));
	}

	@Override
	public void unregisterBindings() {
		bindingSupport.unregisterAll();
	}

	// ============================================================================================
	// Validator Methods
	// ============================================================================================

	@Override
	public void registerValidator() {
		ArtigosRegistoTab8Validator validator = new ArtigosRegistoTab8Validator(this);
		validator.register(FIELDS.artigos_obs, null, text_obs, 0);
		// The tab label's enum name is the key, and unregisterValidator removes the validator
		// under that same key.
		view.getValidationManager().register(LABELS.artigos_tab_obs.name(), validator);
	}

	@Override
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.artigos_tab_obs.name());
	}

}
