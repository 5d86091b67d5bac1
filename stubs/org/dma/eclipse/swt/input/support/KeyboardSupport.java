/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.support;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Keyboard editing of a table viewer with cell editors: Enter (or keypad Enter) on a row edits it.
 */
public class KeyboardSupport {

	private final TableViewer viewer;

	public KeyboardSupport(TableViewer viewer) {
		this.viewer = viewer;
	}

	public void startSupport() {
		viewer.getTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					editLine();
				}
			}
		});
	}

	/**
	 * Edits the selected row in its first column that can be modified.
	 */
	public void editLine() {
		final Object element = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		final Object[] properties = viewer.getColumnProperties();
		if (element == null || properties == null || viewer.getCellEditors() == null) {
			return;
		}
		final ICellModifier modifier = viewer.getCellModifier();
		for (int i = 0; i < properties.length && i < viewer.getCellEditors().length; i++) {
			if (modifier == null || modifier.canModify(element, String.valueOf(properties[i]))) {
				viewer.editElement(element, i);
				return;
			}
		}
	}

}
