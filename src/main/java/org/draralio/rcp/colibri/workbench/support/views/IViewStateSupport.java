/*
 * Lets a view state whether it is restorable; ColibriViewHelper.hideViews leaves such views open
 * and hides the rest.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

public abstract interface IViewStateSupport {

	public abstract void init(IViewSite site) throws PartInitException;
	public abstract void init(IViewSite site, IMemento memento) throws PartInitException;

	public abstract boolean isRestorable();
}
