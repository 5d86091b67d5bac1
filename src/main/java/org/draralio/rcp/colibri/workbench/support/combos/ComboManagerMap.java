/*
 * Stores combos in two levels: an EnumMap keyed by table, holding HashMaps from secondary id (null
 * allowed) to GlobalCombo. put creates the inner map on demand. compact drops whole tables whose
 * inner map reports empty.
 */
package org.draralio.rcp.colibri.workbench.support.combos;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;

import org.dma.java.util.Debug;
import org.draralio.api.database.mapper.TABLES;

public class ComboManagerMap extends EnumMap<TABLES, ComboManagerMap.GlobalComboMap> {

	private static final long serialVersionUID = 1L;
	
	class GlobalComboMap extends HashMap<Object, GlobalCombo> {

		private static final long serialVersionUID = 1L;

		/**
		 * A GlobalCombo is itself a map of viewers, so this counts the inner map as empty when no
		 * combo has a viewer, even if combos remain; one combo with a viewer keeps its viewerless
		 * siblings too.
		 */
		@Override
		public boolean isEmpty() {
			for (GlobalCombo combo : values()) {
				if (!combo.isEmpty()) {
					return false;
				}
			}
			return true;
		}
	}

	public ComboManagerMap() {
		super(TABLES.class);
	}
	
	public GlobalCombo get(TABLES table, Object secondaryId) {
		// Returns null both for a table with no entry and for an unknown id.
		return (containsKey(table)) ? get(table).get(secondaryId) : null;
	}
	
	public GlobalCombo put(GlobalCombo combo) {
		if (!containsKey(combo.table)) {
			put(combo.table, new GlobalComboMap());
		}
		// A combo with the same secondary id is replaced, and the old one is returned.
		return get(combo.table).put(combo.secondaryId, combo);
	}
	
	public void compact() {
		// Removal goes through the iterator because the key set is changed during the loop.
		Iterator<TABLES> iterator = keySet().iterator();
		while (iterator.hasNext()) {
			TABLES table = iterator.next();
			if (get(table).isEmpty()) {
				iterator.remove();
				Debug.err("[" + table.name() + "] TABLE REMOVED", size());
			}
		}
	}
}
