/*
 * Ties a combo's autocomplete proposals to its selection. When a proposal is accepted, or on macOS
 * when the combo loses focus, the typed text is looked up among the combo items and that item is
 * selected, with a selection event fired. Key presses made while the proposal popup is closed call
 * the abstract updateViewers. The combo, adapter and provider fields come from the superclass.
 * refresh loads the combo items as proposals and enables the adapter, disable clears them, and
 * dispose removes the listeners and drops both references, so nothing else may be called after it.
 */
package org.draralio.rcp.colibri.workbench.support.combos;

import org.dma.java.util.ArrayUtils;
import org.dma.java.util.Debug;
import org.dma.java.util.SystemUtils;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Event;

public abstract class AutocompleteComboViewer extends AutocompleteCombo  {
	
	/**
	 * Decides what happens when the text matches no item: EMPTY keeps index -1, while NOTEMPTY
	 * falls back to the first item.
	 */
	private enum SELECTION {
		EMPTY, NOTEMPTY };
		
		private SELECTION selectionType = SELECTION.NOTEMPTY;

		public abstract void updateViewers();
		
		public void enableEmpty() {
			this.selectionType = SELECTION.EMPTY;
		}
		
		public void disableEmpty() {
			this.selectionType = SELECTION.NOTEMPTY;
		}
		
		private final FocusListener focusListener = new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				Debug.out("FOCUS LOST");
				// The listener ignores its argument, so passing null reuses the same
				// text-to-selection logic.
				proposalListener.proposalAccepted(null);
			}
			
			@Override
			public void focusGained(FocusEvent e) { }
		};
		
		private final IContentProposalListener proposalListener = new IContentProposalListener() {
			
			@Override
			public void proposalAccepted(IContentProposal proposal) {
				Debug.out("PROPOSAL ACCEPTED");
				// Example with items [A, B]: text "B" gives 1; text "X" gives -1, which becomes 0
				// under NOTEMPTY and stays -1 under EMPTY.
				int index = ArrayUtils.indexOf(combo.getItems(), combo.getText());
				if (index == -1 && selectionType == SELECTION.NOTEMPTY) {
					index = 0;
				}
				// Only a changed index is applied, so no selection event fires when nothing moved.
				if (index != combo.getSelectionIndex()) {
					combo.select(index);
					// A programmatic select sends no SWT selection event, so one is fired by hand
					// for the viewer's selection listeners.
					combo.notifyListeners(SWT.Selection, new Event());
				}
			}
		};
		
		private final IContentProposalListener2 proposalListener2 = new IContentProposalListener2() {
			
			@Override
			public void proposalPopupOpened(ContentProposalAdapter adapter) { }
			
			@Override
			public void proposalPopupClosed(ContentProposalAdapter adapter) { }
		};
		
		private final KeyListener keyListener = new KeyAdapter() {
			
			@Override
			public void keyPressed(KeyEvent e) {
				Debug.out("KEY PRESSED", e.keyCode);
				// While the popup is open the keys drive the proposal list, so collections are
				// reloaded only when it is closed.
				if (!adapter.isProposalPopupOpen()) {
					updateViewers();
				}
			}
		};
		
		public AutocompleteComboViewer(ComboViewer viewer) {
			// Listeners are attached right after super, so the superclass must already have set up
			// the combo and the adapter.
			super(viewer.getCombo());
			addListeners();
		}
		
		public void dispose() {
			removeListeners();
			disable();
			provider = null;
			adapter = null;
		}
		
		public void disable() {
			provider.setProposals(null);
			adapter.setEnabled(false);
		}
		
		public void refresh() {
			provider.setProposals(combo.getItems());
			adapter.setEnabled(true);
		}
		
		private void addListeners() {
			// The focus listener is added only on macOS, but removeListeners removes it on every
			// platform.
			if (SystemUtils.IS_OS_MAC) {
				combo.addFocusListener(focusListener);	
			}
			adapter.addContentProposalListener(proposalListener);
			combo.addKeyListener(keyListener);
		}
		
		private void removeListeners() {
			combo.removeFocusListener(focusListener);
			adapter.removeContentProposalListener(proposalListener);
			combo.removeKeyListener(keyListener);
		}
}
