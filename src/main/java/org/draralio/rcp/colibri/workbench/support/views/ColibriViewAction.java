/*
 * Opens a workbench view by the view id and secondary id held in a ViewParameters object. If the
 * opened view implements IColibriViewPart and reports itself uninitialized, it hands the
 * parameters to that view once.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.dma.eclipse.ui.AbstractViewAction;
import org.eclipse.ui.IViewPart;

public final class ColibriViewAction extends AbstractViewAction {

	private final ViewParameters parameters;

	public ColibriViewAction(ViewParameters parameters) {
		super(parameters.getViewId(), parameters.getSecondaryId());
		this.parameters = parameters;
	}

	public void initialize(IViewPart view) {
		if (view instanceof IColibriViewPart) {
			initialize((IColibriViewPart) view);
		}
	}

	@SuppressWarnings("unchecked")
	private void initialize(IColibriViewPart view) {
		if (!view.isInitialized()) {
			view.initialize(parameters);
		}
	}
}
