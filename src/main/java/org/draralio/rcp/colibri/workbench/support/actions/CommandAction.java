/*
 * Base for actions tied to an optional table and user command. The command supplies the label, id
 * and icon. Enablement combines the subclass's isValid with the user's permission on the table.
 * runWithEvent runs the action only when enabled and canRun agrees.
 */
package org.draralio.rcp.colibri.workbench.support.actions;

import org.eclipse.swt.widgets.Event;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;

public abstract class CommandAction extends ColibriAction implements ICommandAction {
	public final TABLES table;
	public final Utilizadores.COMMANDS command;

	/**
	 * With no arguments there is no table, command, text, id or icon, and the permission check
	 * always passes.
	 */
	public CommandAction() {
		this(null);
	}

	public CommandAction(Utilizadores.COMMANDS command) {
		this(null, command);
	}

	public CommandAction(TABLES table, Utilizadores.COMMANDS command) {
		super(command == null ? null : command.label.key());
		this.table = table;
		this.command = command;
		if (command != null) {
			setId(command.name());
			setImageDescriptor(command.icon);
		}
	}

	@Override
	public boolean canRun() {
		return true;
	}

	@Override
	public void runWithEvent(Event event) {
		// Also checks enablement, so a stale trigger on a disabled action does nothing.
		if (isEnabled() && canRun())
			run();
	}

	@Override
	public boolean hasPermission() {
		// Permission is checked only when a table is set; with a null table every user passes.
		if (table != null && !ColibriDatabase.getManager().getUtilizador().hasPermission(table, command))
			return false;
		return true;
	}

	@Override
	public void validate() {
		// Call this after any change that affects validity or the current user, since enablement
		// is not recomputed otherwise.
		setEnabled(isValid() && hasPermission());
	}

}
