/*
 * Holds one shared list of database records for a table, optionally restricted by a secondary id,
 * together with every combo viewer showing it. Each viewer is wrapped in an autocomplete helper
 * whose updateViewers calls back here. updateCollection refills the list in place, refreshViewer
 * redraws one viewer and reloads its proposals, and updateViewers does both for all viewers.
 * getSelectedObject turns a combo's selection index straight into a position in the list.
 */
package org.draralio.rcp.colibri.workbench.support.combos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Combo;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.mapper.TABLES;

public class GlobalCombo extends HashMap<ComboViewer, AutocompleteComboViewer> {

	private static final long serialVersionUID = 1L;

	// Colección de registos partilhada por todos os viewers
	private final List<IDatabaseModel> objectCollection = new ArrayList<IDatabaseModel>();

	public final TABLES table;
	public final Object secondaryId; // Objeto utilizado como restrição para coleção

	public GlobalCombo(TABLES table, Object secondaryId) {
		this.table = table;
		this.secondaryId = secondaryId;
	}

	public void addViewer(ComboViewer viewer) {
		// An existing wrapper is reused, but the setup below runs on every call, so registering a
		// viewer again resets its selection to the first item.
		AutocompleteComboViewer autocomplete = get(viewer);

		if (autocomplete == null) {
			put(viewer, new AutocompleteComboViewer(viewer) {

				// Delegar para comportamento global
				@Override
				public void updateViewers() {
					GlobalCombo.this.updateViewers();
				}
			});
		}
		Debug.out("[" + this + "] VIEWER ADDED", size());
		viewer.getCombo().setToolTipText(table.label.toString());
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// Every viewer gets the same list instance as input, which is why updateCollection must
		// refill that list rather than replace it.
		viewer.setInput(objectCollection);
		viewer.getCombo().select(0);
		refreshViewer(viewer);
	}

	public void removeViewer(ComboViewer viewer) {
		// remove returns null for an unknown viewer, and then nothing is disposed or cleared.
		AutocompleteComboViewer autocomplete = remove(viewer);

		if (autocomplete != null) {
			Debug.err("[" + this + "] VIEWER REMOVED", size());
			autocomplete.dispose();
			viewer.setInput(null);
		}
	}

	// Atualizar viewer independentemente da coleção
	public void refreshViewer(ComboViewer viewer) {
		// Order matters: the viewer rebuilds its items from the list first, because the
		// autocomplete refresh copies combo.getItems() as proposals.
		viewer.refresh();
		viewer.getCombo().pack();
		get(viewer).refresh();
		Debug.out("[" + this + "]", "(" + viewer.getCombo().getSelectionIndex() + "/" + viewer.getCombo().getItemCount() + ") " + viewer.getCombo().getText());
	}

	// Atualizar todos os viewers sem recarregar a coleção
	public void refreshViewers() {
		for (ComboViewer viewer : keySet()) {
			refreshViewer(viewer);
		}
	}

	// Atualizar coleção e repartir pelos viewers
	public void updateViewers() {
		updateCollection();
		refreshViewers();
	}

	private Collection<IDatabaseModel> loadCollection() {
		// A null secondaryId loads the whole table; otherwise the table manager is asked for the
		// collection restricted by it.
		return (secondaryId == null)
				? ColibriDatabase.getManager().getTableManager(table).getCollection()
						: ColibriDatabase.getManager().getTableManager(table).getCollection(secondaryId);
	}

	// Atualizar coleção independentemente dos viewers
	public void updateCollection() {
		// Clearing and refilling in place keeps every viewer's input pointing at this list.
		objectCollection.clear();
		objectCollection.addAll(loadCollection());
		Debug.out("[" + this + "]", "COLLECTION UPDATED");
	}

	public IDatabaseModel getSelectedObject(Combo combo) {
		// ITERATE COMBOS
		for (ComboViewer viewer : keySet()) {
			if (viewer.getCombo().equals(combo)) {
				// The index is used directly as a list position, so selection 2 returns the third
				// record; -1 means no selection and is skipped.
				int index = combo.getSelectionIndex();
				if (index != -1) {
					return objectCollection.get(index);
				}
			}
		}
		return null;
	}

	public boolean isFocusControl() {
		for (ComboViewer combo : this.keySet()) {
			if (combo.getControl().isFocusControl()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Gives the table name, followed by ":" and the secondary id when one is set.
		return (secondaryId == null)
				? table.name()
						: table.name() + ":" + secondaryId;
	}
}
