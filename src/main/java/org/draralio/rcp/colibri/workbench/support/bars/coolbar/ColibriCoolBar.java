/*
 * Keeps, for each perspective id, the contribution items the workbench cool bar should show, and
 * swaps them into the shared ICoolBarManager when asked. show calls build the first time a
 * perspective is seen. It then clears the cool bar and re-adds the stored list. save stores
 * whatever the cool bar holds now, so the next show restores those items instead of rebuilding
 * them. The map is the only state, and put replaces any earlier entry for the same id.
 */
package org.draralio.rcp.colibri.workbench.support.bars.coolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.draralio.rcp.colibri.workbench.IColibriPerspective;

/**
 * Gere os itens da barra <b>ICoolBarManager</b>(C) de cada perspetiva,
 * indexados pelo identificador da perspetiva.
 */
public class ColibriCoolBar extends HashMap<String,Collection<IContributionItem>> implements IColibriCoolBar {

	private static final long serialVersionUID = 1L;

	/**
	 * Debug helper that prints msg, the given id and the ids of the cool bar's current items to
	 * standard output.
	 */
	public void print(String msg, String id) {
		Collection<String> col = new ArrayList<String>(
			coolBar.getItems().length
		);
		for(IContributionItem item:coolBar.getItems())
			col.add(item.getId());
		System.out.print(msg+" "+id+": ");
		System.out.println(col);
	}
	
	private final IActionBarConfigurer configurer;
	private final ICoolBarManager coolBar;
	
	/**
	 * Display.getCurrent() gives the display of the calling thread, so construction is expected on
	 * the UI thread; the layout lock is deferred to a later turn of its event loop.
	 */
	public ColibriCoolBar(IActionBarConfigurer configurer) {
		this.configurer = configurer;
		coolBar = configurer.getCoolBarManager();
		Display.getCurrent().asyncExec(new Runnable() {
			@Override
			public void run() {
				coolBar.setLockLayout(true);
			}
		});
	}
	
	@Override
	public void dispose() {
	}
	
	@Override
	public void build(IColibriPerspective perspective) {
		Collection<IContributionItem> col = new ArrayList<IContributionItem>();
		// Each ColibriCoolBarItem becomes a ToolBarContributionItem that carries the item's id and
		// wraps a toolbar built from the item's actions.
		for(ColibriCoolBarItem item:perspective.createCoolBar(configurer.getWindowConfigurer().getWindow())) {
			col.add(new ToolBarContributionItem(item.createToolBar(configurer),item.getId()));
		}
		put(perspective.getId(), col);
	}
	
	@Override
	public void save(IColibriPerspective perspective) {
		// Arrays.asList wraps the array from getItems as a fixed-size list, so the stored entry
		// cannot grow or shrink later.
		put(perspective.getId(), Arrays.asList(coolBar.getItems()));
	}

	@Override
	public void show(IColibriPerspective perspective) {
		if(!containsKey(perspective.getId())) {
			build(perspective);
		}
		// Every current item is removed before the stored ones are added, so items from the
		// previous perspective do not linger; update(true) then refreshes the widgets.
		for(IContributionItem item:coolBar.getItems())
			coolBar.remove(item);
		for(IContributionItem item:get(perspective.getId()))
			coolBar.add(item);
		coolBar.update(true);
	}
}
