/*
 * Shows a report in a custom browser. createControl creates the browser, initialize stores the
 * parameters and sets the URL from their file, and the title comes from that file's title. The
 * browser calls have no null checks, so createControl must run before initialize, focus or close.
 */
package org.draralio.rcp.colibri.workbench.views;

import org.dma.eclipse.swt.widgets.CustomBrowser;
import org.draralio.api.Colibri;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;

public class ReportView extends ColibriViewPart<ViewParameters> {
	
	public static final String ID = ReportView.class.getCanonicalName();
	
	private CustomBrowser browser;
	
	@Override
	public void createControl() {
		browser = new CustomBrowser(getParent());
	}
	
	@Override
	public void initialize(ViewParameters parameters) {
		super.initialize(parameters);
		browser.setUrl(parameters.getFile().url);
	}
	
	@Override
	public boolean isInitialized() {
		return getParameters() != null;
	}

	@Override
	public void setIcon() {
		setTitleImage(Colibri.ICONS.WINDOW_REPORT);
	}

	@Override
	public void setTitle() {
		setPartName(getParameters().getFile().title);
	}

	@Override
	public void setFocus() {
		browser.setFocus();
	}

	@Override
	public void executeOnPartClosed() {
		browser.dispose();
	}

}
