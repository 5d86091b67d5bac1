/*
 * Contract for per-perspective menu bar handling: build, save and show a perspective's menus, plus
 * dispose.
 */
package org.draralio.rcp.colibri.workbench.support.bars.menubar;

import org.draralio.rcp.colibri.workbench.IColibriPerspective;

public interface IColibriMenuBar {

	public abstract void dispose();
	public abstract void build(IColibriPerspective perspective);
	public abstract void save(IColibriPerspective perspective);
	public abstract void show(IColibriPerspective perspective);

}
