/*
 * Shows an embedded browser tab in the entity registration view that loads the URL
 * GoogleMapsServicesClient builds for the current entity. The page loads lazily through the
 * selection action, and the browser's disabled state marks a page not yet loaded. reset sets that
 * mark again and reloads at once if the tab is selected. Bindings are empty, and the validator is
 * registered and removed under the tab label's name.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.trajecto;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.widgets.CustomBrowser;
import org.dma.java.net.HttpURLHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.google.GoogleMapsServicesClient;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

@Deprecated
public class EntidadesRegistoTab13 extends ColibriTabItem {

	private final EntidadesRegistoView view;

	private CustomBrowser browser;

	public EntidadesRegistoView getView() {
		return view;
	}

	public EntidadesRegistoTab13(EntidadesRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.entidades_tab_trajecto.toString());
		setControl(createContents());
		registerBindings();
		registerValidator();
		// The action loads only when a browser exists and is disabled. Enabling it afterwards
		// makes later runs do nothing until reset disables it again.
		setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				if (browser != null && !browser.isEnabled()) {
					HttpURLHandler handler = GoogleMapsServicesClient.getInstance().url(((ViewParameters) view.getParameters()).getEntidade());
					// With an invalid handler the browser stays disabled, so the next run of the
					// action tries again.
					if (handler.isValid()) {
						browser.setEnabled(true);
						browser.setUrl(handler.toString());
					}
				}
			}
		});
	}

	@Override
	public void dispose() {
		unregisterValidator();
		unregisterBindings();
		// browser is null when its creation failed in createContents.
		if (browser != null) {
			browser.dispose();
		}
		super.dispose();
	}

	@Override
	public void reset() {
		if (browser != null) {
			browser.setEnabled(false);
		}
		// Rerunning the action here reloads the page for the current entity while the tab is
		// selected; otherwise loading waits for the action's next run.
		if (isSelected()) {
			getSelectionAction().run();
		}
	}

	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());

		// If the CustomBrowser constructor throws, browser stays null and the tab title is
		// replaced by a message. The null checks in the action, reset and dispose depend on this.
		try {
			browser = new CustomBrowser(composite);
			browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		} catch (Exception e) {
			setText("Browser could not be created!");
		}

		return composite;
	}

	@Override
	public void registerBindings() {

	}

	@Override
	public void unregisterBindings() {

	}

	@Override
	public void registerValidator() {
		view.getValidationManager().register(LABELS.entidades_tab_trajecto.name(), new EntidadesRegistoTab13Validator(this));
	}

	@Override
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.entidades_tab_trajecto.name());
	}

}
