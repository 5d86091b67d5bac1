package org.draralio.rcp.colibri.workbench.views.tree;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.draralio.rcp.colibri.workbench.support.bars.coolbar.ColibriCoolBarItem;

/**
 * The cool bar items of the navigation tree, one per group of the tree and keyed by its id, in
 * the tree's order.
 */
public class TreeCoolBarMap extends LinkedHashMap<String, ColibriCoolBarItem> {

	private static final long serialVersionUID = 1L;

	public void put(ColibriCoolBarItem item) {
		put(item.getId(), item);
	}

	public Collection<ColibriCoolBarItem> getItems() {
		return values();
	}

}
