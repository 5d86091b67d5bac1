/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.support;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Control;

/**
 * Remembers which of the added controls had the focus last, so the focus can be given back to it.
 */
public class FocusSupport {

	private Control last;

	private final FocusListener listener = new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent e) {
			last = (Control) e.widget;
		}
	};

	public void add(Control control) {
		control.addFocusListener(listener);
	}

	/** Gives the focus back to the last focused control; false when there is none or it cannot take it. */
	public boolean forceFocus() {
		if (last == null || last.isDisposed() || !last.isEnabled() || !last.isVisible()) {
			return false;
		}
		return last.forceFocus();
	}

	/** Forgets the last focused control. */
	public void reset() {
		last = null;
	}

}
