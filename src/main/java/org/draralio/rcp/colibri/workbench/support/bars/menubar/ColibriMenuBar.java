/*
 * Keeps, for each perspective id, the top-level menu contributions of the shared IMenuManager and
 * swaps them in on demand. build turns each ColibriMenuBarItem supplied by the perspective into a
 * MenuManager. show builds lazily on the first visit, empties the menu bar with removeAll and adds
 * the stored list. save stores the items present now, so a later show restores them rather than
 * rebuilding.
 */
package org.draralio.rcp.colibri.workbench.support.bars.menubar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.draralio.rcp.colibri.workbench.IColibriPerspective;

/**
 * Gere os itens da barra de menus <b>IMenuManager</b>(C) de cada perspetiva,
 * indexados pelo identificador da perspetiva.
 */
public class ColibriMenuBar extends HashMap<String,Collection<IContributionItem>> implements IColibriMenuBar {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Debug helper that writes msg, id and the ids of the menu bar's current items to standard
	 * output.
	 */
	public void print(String msg, String id) {
		Collection<String> col = new ArrayList<String>(
			menuBar.getItems().length
		);
		for(IContributionItem item:menuBar.getItems())
			col.add(item.getId());
		System.out.print(msg+" "+id+": ");
		System.out.println(col);
	}
	
	private final IMenuManager menuBar;
	private final IActionBarConfigurer configurer;
	
	public ColibriMenuBar(IActionBarConfigurer configurer) {
		this.configurer = configurer;
		menuBar = configurer.getMenuManager();
	}
	
	@Override
	public void dispose() {
	}
	
	@Override
	public void build(IColibriPerspective perspective) {
		Collection<IContributionItem> col = new ArrayList<IContributionItem>();
		for(ColibriMenuBarItem item:perspective.createMenuBar(configurer.getWindowConfigurer().getWindow())) {
			col.add(item.createMenuBar(configurer));
		}
		put(perspective.getId(), col);
	}
	
	@Override
	public void save(IColibriPerspective perspective) {
		// The stored list is a fixed-size view from Arrays.asList; put overwrites any list built
		// earlier for this perspective.
		put(perspective.getId(), Arrays.asList(menuBar.getItems()));
	}

	@Override
	public void show(IColibriPerspective perspective) {
		if(!containsKey(perspective.getId())) {
			build(perspective);
		}
		menuBar.removeAll();
		for(IContributionItem item:get(perspective.getId()))
			menuBar.add(item);
		// update(true) makes the menu widgets reflect the removals and additions just made.
		menuBar.update(true);
	}
}
