/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * A tab item that runs an action each time it is selected.
 */
public class CustomTabItem extends TabItem {

	private IAction selectionAction;

	private final Listener selectionListener = new Listener() {
		public void handleEvent(Event event) {
			if (event.item == CustomTabItem.this && selectionAction != null) {
				selectionAction.run();
			}
		}
	};

	public CustomTabItem(TabFolder parent, int style) {
		super(parent, style);
		listen();
	}

	public CustomTabItem(TabFolder parent, int style, int index) {
		super(parent, style, index);
		listen();
	}

	private void listen() {
		getParent().addListener(SWT.Selection, selectionListener);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (!getParent().isDisposed()) {
					getParent().removeListener(SWT.Selection, selectionListener);
				}
			}
		});
	}

	@Override
	protected void checkSubclass() {}

	public void setSelectionAction(IAction action) {
		this.selectionAction = action;
	}

	public IAction getSelectionAction() {
		return selectionAction;
	}

	/** True when this is the folder's selected tab. */
	public boolean isSelected() {
		for (final TabItem item : getParent().getSelection()) {
			if (item == this) {
				return true;
			}
		}
		return false;
	}

	/** Makes this the folder's selected tab (running its selection action). */
	public void select() {
		getParent().setSelection(this);
		if (selectionAction != null) {
			selectionAction.run();
		}
	}

}
