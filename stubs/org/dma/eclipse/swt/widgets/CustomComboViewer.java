/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Combo;

/**
 * A combo viewer with typed access to its selected element. The items a combo already holds are
 * its elements (a selection of one of those texts selects it).
 */
public class CustomComboViewer<T> extends ComboViewer {

	public CustomComboViewer(Combo combo) {
		super(combo);
		if (combo.getItemCount() > 0) {
			setContentProvider(ArrayContentProvider.getInstance());
			setInput(combo.getItems());
		}
	}

	/** The selected element, null when none. */
	@SuppressWarnings("unchecked")
	public T getSelectedElement() {
		return (T) ((IStructuredSelection) getSelection()).getFirstElement();
	}

}
