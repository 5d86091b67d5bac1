/*
 * List of a view's tabs that disposes each tab it removes and runs reset, binding and validator
 * calls over all tabs. Registration runs in list order, while unregistration and disposal run in
 * reverse order, so the last tab added is torn down first.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ListIterator;

import org.draralio.rcp.colibri.workbench.support.widgets.IColibriTabItem;

public class ViewTabManager extends ArrayList<IColibriTabItem> {

	private static final long serialVersionUID = 1L;

	/**
	 * This overloads ArrayList.remove(Object), so only calls whose argument has the static type
	 * IColibriTabItem dispose the tab. The tab is disposed before it leaves the list.
	 */
	public boolean remove(IColibriTabItem tab) {
		tab.dispose();
		return super.remove(tab);
	}

	public ViewTabManager remove(IColibriTabItem...col) {
		for (IColibriTabItem tab : col) {
			remove(tab);
		}
		return this;
	}

	public IColibriTabItem remove(int index) {
		// Looks up the tab by index and then removes it by value, disposing it; if the same tab
		// appears twice, the first equal entry is removed.
		IColibriTabItem tab = super.get(index);
		remove(tab);
		return tab;
	}

	public boolean removeAll(Collection<?> c) {
		// Bulk removal throws, since the inherited version would bypass the disposing remove.
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	public IColibriTabItem getSelected() {
		// Returns the first selected tab, or null when no tab is selected or the list is empty.
		for (IColibriTabItem tab : this) {
			if (tab.isSelected()) {
				return tab;
			}
		}
		return null;
	}

	public void dispose() {
		ListIterator<IColibriTabItem> iterator = this.listIterator(this.size());
		while (iterator.hasPrevious()) {
			IColibriTabItem tab = iterator.previous();
			tab.dispose();
		}
	}

	public void reset() {
		for (IColibriTabItem tab : this) {
			tab.reset();
		}
	}

	public void registerBindings() {
		for (IColibriTabItem tab : this) {
			tab.registerBindings();
		}
	}

	public void unregisterBindings() {
		ListIterator<IColibriTabItem> iterator = this.listIterator(this.size());
		while (iterator.hasPrevious()) {
			IColibriTabItem tab = iterator.previous();
			tab.unregisterBindings();
		}
	}

	public void registerValidators() {
		for (IColibriTabItem tab : this) {
			tab.registerValidator();
		}
	}

	public void unregisterValidators() {
		ListIterator<IColibriTabItem> iterator = this.listIterator(this.size());
		while (iterator.hasPrevious()) {
			IColibriTabItem tab = iterator.previous();
			tab.unregisterValidator();
		}
	}
}
