/*
 * Implemented by views that expose a table container, which ColibriViewHelper.refreshView updates.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.draralio.rcp.colibri.workbench.support.tables.viewer.ITableLayoutContainer;

public abstract interface IViewTableContainer {
	public abstract ITableLayoutContainer getTableContainer();
}
