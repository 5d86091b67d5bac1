/*
 * Contract for a menu tree that is a collection of tree nodes. It can build itself, expand and
 * collapse, report whether it is expanded, and supply its cool bar map.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import java.util.Collection;

import org.draralio.rcp.colibri.workbench.views.tree.TreeCoolBarMap;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;

public abstract interface IColibriMenuTree extends Collection<ITreeNode> {

	public abstract void build();
	public abstract void expand();
	public abstract void collapse();
	public abstract boolean isExpanded();
	public abstract TreeCoolBarMap getCoolBarMap();
}
