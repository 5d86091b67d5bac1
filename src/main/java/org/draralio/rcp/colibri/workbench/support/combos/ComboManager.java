/*
 * Keeps a static registry so that every viewer asking for the same table and secondary id shares
 * one GlobalCombo. register creates the combo on first request, loads its collection once, and
 * attaches the viewer. unregister detaches a viewer from every combo and then compacts away tables
 * left without viewers. update reloads collections and refreshes viewers, and the lookup methods
 * scan every combo.
 */
package org.draralio.rcp.colibri.workbench.support.combos;

import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Combo;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.mapper.TABLES;

public class ComboManager {

	private static final ComboManagerMap COMBOS = new ComboManagerMap();
	
	public static GlobalCombo register(TABLES table, Object secondaryId, ComboViewer viewer) {
		GlobalCombo combo = COMBOS.get(table, secondaryId);
		// The collection is loaded only when the combo is created; later registrations reuse the
		// combo and its already loaded records.
		if (combo == null) {
			combo = new GlobalCombo(table, secondaryId);
			COMBOS.put(combo);
			Debug.out("[" + combo + "] GLOBAL COMBO CREATED", COMBOS.size());
			combo.updateCollection();
		}
		combo.addViewer(viewer);
		return combo;
	}
	
	public static GlobalCombo register(TABLES table, ComboViewer viewer) {
		return register(table, null, viewer);
	}
	
	/**
	 * The owner of the viewer is not known, so it is removed from every combo; removeViewer does
	 * nothing where the viewer is absent.
	 */
	public static void unregister(ComboViewer viewer) {
		for (TABLES table : COMBOS.keySet()) {
			for (GlobalCombo combo : COMBOS.get(table).values()) {
				combo.removeViewer(viewer);
			}
		}
		COMBOS.compact();
	}
	
	public static void update(TABLES table) {
		if (!COMBOS.containsKey(table)) {
			return;
		}
		for (GlobalCombo combo : COMBOS.get(table).values()) {
			combo.updateViewers();
		}
	}
	
	public static void update() {
		for (TABLES table : COMBOS.keySet()) {
			update(table);
		}
	}
	
	/**
	 * Returns the first record found for this widget, or null if the widget is not registered or
	 * has no selection.
	 */
	public static IDatabaseModel getSelectedObject(Combo combo) {
		// ITERATE TABLES
		for (TABLES table : COMBOS.keySet()) {
			// ITERATE TABLE COMBOS
			for (GlobalCombo gcombo : COMBOS.get(table).values()) {
				IDatabaseModel object = gcombo.getSelectedObject(combo);
				if (object != null) {
					return object;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first combo with any viewer holding keyboard focus, or null if none does.
	 */
	public static GlobalCombo getSelectedCombo() {
		// ITERATE TABLES
		for (TABLES table : COMBOS.keySet()) {
			// ITERATE TABLE COMBOS
			for (GlobalCombo combo : COMBOS.get(table).values()) {
				if (combo.isFocusControl()) {
					return combo;
				}
			}
		}
		return null;
	}
}
