/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.copypaste;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.TabItem;

/**
 * Copy and paste of a view: the handler of the selected tab put here runs first, then the view's
 * main handler (which, e.g., schedules the paste jobs the tab queued, or notifies the waiting
 * executions after the tab copied).
 */
public class CopyPasteManager extends HashMap<ICopyPaste, TabItem> {

	private static final long serialVersionUID = 1L;

	private final ICopyPaste main;

	public CopyPasteManager(ICopyPaste main) {
		this.main = main;
	}

	public void executeCopy() {
		final ICopyPaste selected = getSelected();
		if (selected != null) {
			selected.executeCopy();
		}
		main.executeCopy();
	}

	public void executePaste() {
		final ICopyPaste selected = getSelected();
		if (selected != null) {
			selected.executePaste();
		}
		main.executePaste();
	}

	/** The handler of the selected tab, null when that tab has none. */
	private ICopyPaste getSelected() {
		for (final Map.Entry<ICopyPaste, TabItem> entry : entrySet()) {
			final TabItem tab = entry.getValue();
			if (!tab.isDisposed() && !tab.getParent().isDisposed()) {
				for (final TabItem selected : tab.getParent().getSelection()) {
					if (selected == tab) {
						return entry.getKey();
					}
				}
			}
		}
		return null;
	}

}
