/*
 * Contract that ColibriViewAction relies on: it checks isInitialized and then passes parameters to
 * initialize. It also declares icon and title setup, focus, and hooks named executeOnPart followed
 * by a lifecycle event, which implementations fill in per event.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.eclipse.ui.IViewPart;
import org.draralio.rcp.colibri.workbench.support.actions.IToolbarActionsMap;
import org.draralio.rcp.colibri.workbench.support.widgets.IColibriTabItem;

public abstract interface IColibriViewPart<Parameters> extends IViewPart {

	public abstract IToolbarActionsMap getActions();
	public abstract IColibriTabItem getActiveTab();
	public abstract boolean isInitialized();
	public abstract void initialize(Parameters parameters);

	public abstract void setIcon();
	public abstract void setTitle();

	public abstract void setFocus();

	public abstract void executeOnPartOpened();
	public abstract void executeOnPartActivated();
	public abstract void executeOnPartDeactivated();
	public abstract void executeOnPartBroughtToTop();

	public abstract void executeOnPartClosed();
	public abstract void executeOnPartVisible();
	public abstract void executeOnPartHidden();
}
