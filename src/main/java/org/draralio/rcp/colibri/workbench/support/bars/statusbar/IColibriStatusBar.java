/*
 * Contract for the status bar: posting messages and errors, a default fallback message, clearing,
 * and dispose.
 */
package org.draralio.rcp.colibri.workbench.support.bars.statusbar;

public interface IColibriStatusBar {

	public abstract void dispose();
	public abstract void clearMessage();
	public abstract void setDefaultMessage(String message);
	public abstract void postMessage(String message);
	public abstract void postError(String message);

}
