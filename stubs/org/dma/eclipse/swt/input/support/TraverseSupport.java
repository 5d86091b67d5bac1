/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.support;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Enter in one of the added controls moves the focus to the next added control that can take it
 * (keypad Enter too when asked). Controls are visited in the order they were added.
 */
public class TraverseSupport {

	private final boolean keypadEnter;
	private final List<Control> controls = new ArrayList<Control>();

	private final Listener listener = new Listener() {
		public void handleEvent(Event event) {
			if (event.keyCode == SWT.CR || (keypadEnter && event.keyCode == SWT.KEYPAD_CR)) {
				final Control control = (Control) event.widget;
				// Enter in a multi-line text still breaks the line
				if (control instanceof Text && (control.getStyle() & SWT.MULTI) != 0) {
					return;
				}
				next(control);
			}
		}
	};

	public TraverseSupport(boolean keypadEnter) {
		this.keypadEnter = keypadEnter;
	}

	public void add(Control control) {
		controls.add(control);
		control.addListener(SWT.KeyDown, listener);
	}

	public void add(Text[] texts) {
		for (final Text text : texts) {
			add(text);
		}
	}

	public void remove(Control control) {
		controls.remove(control);
		if (!control.isDisposed()) {
			control.removeListener(SWT.KeyDown, listener);
		}
	}

	/** Gives the focus to the first added control that can take it. */
	public void selectFirst() {
		for (final Control control : controls) {
			if (canFocus(control) && control.setFocus()) {
				return;
			}
		}
	}

	private void next(Control current) {
		final int index = controls.indexOf(current);
		for (int i = 1; i < controls.size(); i++) {
			final Control control = controls.get((index + i) % controls.size());
			if (canFocus(control) && control.setFocus()) {
				if (control instanceof Text) {
					((Text) control).selectAll();
				}
				return;
			}
		}
	}

	private static boolean canFocus(Control control) {
		return !control.isDisposed() && control.isEnabled() && control.isVisible();
	}

}
