/*
 * Contract for actions that can be checked for runnability, validity and permission, and can
 * recompute their own enablement.
 */
package org.draralio.rcp.colibri.workbench.support.actions;

import org.eclipse.jface.action.IAction;

public interface ICommandAction extends IAction {
	boolean canRun();

	boolean isValid();

	boolean hasPermission();

	void validate();
}
