/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.lists;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * An SWT list that tells whether its selection can move up or down.
 */
public class CustomSWTList extends List {

	public CustomSWTList(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {}

	/** True when something is selected and not at the top. */
	public boolean canMoveUp() {
		final int[] indices = getSelectionIndices();
		if (indices.length == 0) {
			return false;
		}
		java.util.Arrays.sort(indices);
		return indices[0] > 0;
	}

	/** True when something is selected and not at the bottom. */
	public boolean canMoveDown() {
		final int[] indices = getSelectionIndices();
		if (indices.length == 0) {
			return false;
		}
		java.util.Arrays.sort(indices);
		return indices[indices.length - 1] < getItemCount() - 1;
	}

}
