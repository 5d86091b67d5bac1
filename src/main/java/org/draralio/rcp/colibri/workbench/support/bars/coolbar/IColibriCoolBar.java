/*
 * Contract for per-perspective cool bar handling: build a perspective's items, save the current
 * ones, show them, and dispose.
 */
package org.draralio.rcp.colibri.workbench.support.bars.coolbar;

import org.draralio.rcp.colibri.workbench.IColibriPerspective;

public interface IColibriCoolBar {

	public abstract void dispose();
	public abstract void build(IColibriPerspective perspective);
	public abstract void save(IColibriPerspective perspective);
	public abstract void show(IColibriPerspective perspective);

}
