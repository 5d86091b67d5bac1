/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.dma.eclipse.swt.input.validation.IValidationManager;
import org.dma.eclipse.swt.input.validation.IValidator;
import org.dma.eclipse.swt.input.validation.ValidationManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A shell with layout and placement helpers, its own event loop, Escape to close (unless
 * refused) and the validators of its fields.
 */
public class CustomShell extends Shell {

	private boolean escape = true;

	private final IValidationManager validationManager = new ValidationManager() {
		@Override
		public void postError(String error) {}
	};

	public CustomShell(Shell parent, int style) {
		super(parent, style);
		addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event event) {
				if (event.detail == SWT.TRAVERSE_ESCAPE) {
					event.doit = escape;
				}
			}
		});
	}

	@Override
	protected void checkSubclass() {}

	public void register(String property, IValidator validator) {
		validationManager.register(property, validator);
	}

	public boolean hasError() {
		return validationManager.hasError();
	}

	/** Whether Escape closes the shell (it does by default). */
	public void allowEscape(boolean allow) {
		escape = allow;
	}

	public void setGridLayout() {
		setLayout(new GridLayout());
	}

	/** Centres the shell on its parent (on the screen when it has none). */
	public void setCenteredLocation() {
		final Rectangle area = getParent() == null ? getDisplay().getPrimaryMonitor().getClientArea() : getParent().getBounds();
		final Point size = getSize();
		setLocation(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);
	}

	/** Gives the shell its parent's bounds. */
	public void setParentBounds() {
		setBounds(getParent().getBounds());
	}

	/** Opens the shell and returns when it is disposed. */
	public void openAndSleep() {
		open();
		final Display display = getDisplay();
		while (!isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

}
