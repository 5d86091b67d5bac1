/*
 * Lookup and refresh contract for toolbar actions keyed by platform command.
 */
package org.draralio.rcp.colibri.workbench.support.actions;

import org.eclipse.core.commands.Command;
import org.eclipse.jface.action.IAction;

public interface IToolbarActionsMap {

	IAction get(Command command);

	void validate();

	void update();
}
