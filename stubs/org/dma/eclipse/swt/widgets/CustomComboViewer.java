/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Combo;

/**
 * A combo viewer with typed access to its selected element. Items the combo already holds become
 * its elements (a combo of fixed texts, its selection observed as those texts).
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
