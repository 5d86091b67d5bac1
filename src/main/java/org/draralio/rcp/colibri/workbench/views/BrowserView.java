/*
 * Hosts a browser viewer in a workbench view and loads the URL carried by the view parameters.
 * createControl builds the viewer once, and initialize stores the parameters and loads their
 * file's url. setTitle reads the part name from that same file, so it needs initialize to have run
 * first. Every viewer call checks for null, so if construction threw, browse, focus and close do
 * nothing.
 */
package org.draralio.rcp.colibri.workbench.views;

import org.eclipse.jface.action.IToolBarManager;
import org.draralio.api.Colibri;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriBrowserViewer;

public class BrowserView extends ColibriViewPart<ViewParameters> {
	
	public static final String ID = BrowserView.class.getCanonicalName();
	
	private ColibriBrowserViewer viewer;
	
	@Override
	public void createControl() {
		if (viewer == null) {
			try {
				// The anonymous subclass gives the viewer this view's own toolbar, taken from the
				// view site's action bars.
				viewer = new ColibriBrowserViewer(getParent()) {
					private static final long serialVersionUID = 1L;
					@Override
					public IToolBarManager getToolBarManager() {
						return BrowserView.this.getViewSite().getActionBars().getToolBarManager();
					}
				};
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	
	public void browse(String url) {
		if (viewer != null) {
			viewer.browse(url);
		}
	}
	
	@Override
	public void initialize(ViewParameters parameters) {
		super.initialize(parameters);
		browse(parameters.getFile().url);
	}
	
	@Override
	public boolean isInitialized() {
		return getParameters() != null;
	}

	@Override
	public void setIcon() {
		setTitleImage(Colibri.ICONS.WINDOW_BROWSER);
	}

	@Override
	public void setTitle() {
		setPartName(getParameters().getFile().title);
	}

	@Override
	public void setFocus() {
		if (viewer != null) {
			viewer.setFocus();
		}
	}

	@Override
	public void executeOnPartClosed() {
		if (viewer != null) {
			viewer.dispose();
		}
	}

}
