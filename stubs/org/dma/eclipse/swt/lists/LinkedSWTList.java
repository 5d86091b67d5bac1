/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * Elements shown row by row in an SWT list: row i shows element i. The selected rows can be moved
 * within the list or to another linked list; after a move the moved rows are selected and both
 * lists send a Selection event (so bindings and validators see the change).
 */
public class LinkedSWTList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	protected final CustomSWTList SWTList;

	public LinkedSWTList(CustomSWTList SWTList) {
		this.SWTList = SWTList;
	}

	public CustomSWTList getSWTList() {
		return SWTList;
	}

	/** Empties the elements and the SWT list. */
	@Override
	public void clear() {
		super.clear();
		SWTList.removeAll();
	}

	public void moveUp() {
		if (!SWTList.canMoveUp()) {
			return;
		}
		final int[] indices = selection();
		for (int i = 0; i < indices.length; i++) {
			swap(indices[i] - 1, indices[i]);
			indices[i]--;
		}
		select(this, indices);
	}

	public void moveDown() {
		if (!SWTList.canMoveDown()) {
			return;
		}
		final int[] indices = selection();
		for (int i = indices.length - 1; i >= 0; i--) {
			swap(indices[i], indices[i] + 1);
			indices[i]++;
		}
		select(this, indices);
	}

	/** Moves the selected rows to the top of the target list. */
	public void moveToTop(LinkedSWTList<T> target) {
		moveTo(target, 0);
	}

	/** Moves the selected rows to the bottom of the target list. */
	public void moveToBottom(LinkedSWTList<T> target) {
		moveTo(target, target.size());
	}

	private void moveTo(LinkedSWTList<T> target, int position) {
		final int[] indices = selection();
		if (indices.length == 0) {
			return;
		}
		final List<T> elements = new ArrayList<T>();
		final List<String> labels = new ArrayList<String>();
		for (final int index : indices) {
			elements.add(get(index));
			labels.add(SWTList.getItem(index));
		}
		for (int i = indices.length - 1; i >= 0; i--) {
			remove(indices[i]);
			SWTList.remove(indices[i]);
		}
		final int[] moved = new int[elements.size()];
		for (int i = 0; i < elements.size(); i++) {
			target.add(position + i, elements.get(i));
			target.SWTList.add(labels.get(i), position + i);
			moved[i] = position + i;
		}
		select(this, new int[0]);
		select(target, moved);
	}

	private int[] selection() {
		final int[] indices = SWTList.getSelectionIndices();
		Arrays.sort(indices);
		return indices;
	}

	private void swap(int a, int b) {
		Collections.swap(this, a, b);
		final String item = SWTList.getItem(a);
		SWTList.setItem(a, SWTList.getItem(b));
		SWTList.setItem(b, item);
	}

	private static void select(LinkedSWTList<?> list, int[] indices) {
		list.SWTList.deselectAll();
		list.SWTList.select(indices);
		list.SWTList.notifyListeners(SWT.Selection, new Event());
	}

}
