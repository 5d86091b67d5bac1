/*
 * Keeps command actions in insertion order, keyed by action id, alongside an optional toolbar
 * manager. Only addToolItem places an action on the toolbar, while the remove methods keep the map
 * and toolbar in step by id. validate and update recompute each action's enablement, and update
 * also refreshes the toolbar.
 */
package org.draralio.rcp.colibri.workbench.support.actions;

import java.util.LinkedHashMap;

import org.eclipse.core.commands.Command;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;

public class ToolbarActionsMap extends LinkedHashMap<String, ICommandAction> implements IToolbarActionsMap {
	private static final long serialVersionUID = 1L;

	private final IToolBarManager toolBarManager;

	public ToolbarActionsMap() {
		this(new ToolBarManager());
	}

	public ToolbarActionsMap(IToolBarManager toolBarManager) {
		this.toolBarManager = toolBarManager;
	}

	/**
	 * Looks up by the enum constant name, which must equal the action id used when adding.
	 */
	public ICommandAction get(Enum command) {
		return super.get(command.name());
	}

	@Override
	public ICommandAction get(Command command) {
		// Command.getName throws when the command is undefined, and that case yields null like a
		// missing entry.
		try {
			return super.get(command.getName());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The toolbar item is removed only when the map held an action for the id.
	 */
	public ToolbarActionsMap remove(String id) {
		final ICommandAction action = super.remove(id);
		if (action != null)
			toolBarManager.remove(action.getId());
		return this;
	}

	public ToolbarActionsMap remove(Enum command) {
		return remove(command.name());
	}

	public ToolbarActionsMap remove(ICommandAction action) {
		return action != null ? remove(action.getId()) : this;
	}

	/**
	 * Duplicate ids throw instead of replacing an action.
	 */
	public ToolbarActionsMap add(ICommandAction action) {
		if (containsKey(action.getId()))
			throw new RuntimeException("ACTION ALREADY REGISTERED: " + action.getId());

		// put returns the previous value, which is null because the key was absent. So
		// remove(ICommandAction) returns this unchanged, and the action is registered without a
		// toolbar item.
		return remove(put(action.getId(), action));
	}

	/**
	 * With no toolbar item for the id, the action is appended at the end. Otherwise it is inserted
	 * after the existing item, and remove then drops the map entry and a toolbar item with that
	 * id. Either way, put registers the action again.
	 */
	public ToolbarActionsMap addToolItem(ICommandAction action) {
		final IContributionItem item = toolBarManager.find(action.getId());
		if (item == null) {
			remove(action);
			toolBarManager.add(action);
		} else {
			toolBarManager.insertAfter(action.getId(), action);
			remove(action);
		}
		put(action.getId(), action);
		return this;
	}

	@Override
	public void validate() {
		for (ICommandAction action : values())
			action.validate();
	}

	@Override
	public void update() {
		validate();
		// Revalidates first, so the toolbar redraws with current enablement; false updates only if
		// the manager is dirty.
		toolBarManager.update(false);
	}

	/**
	 * enable and disable bypass permission and validity; the next validate recomputes the real
	 * state.
	 */
	public void enable() {
		for (ICommandAction action : values())
			action.setEnabled(true);
	}

	public void disable() {
		for (ICommandAction action : values())
			action.setEnabled(false);
	}

}
