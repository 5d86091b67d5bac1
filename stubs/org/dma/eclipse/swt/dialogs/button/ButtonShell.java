/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.dialogs.button;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The modal window of the touch dialogs: big buttons, centred on the parent, with its own event
 * loop.
 */
abstract class ButtonShell {

	static final int BUTTON_WIDTH = 120;
	static final int BUTTON_HEIGHT = 60;

	protected final Shell shell;

	ButtonShell(Shell parent) {
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/** Builds the window's contents, just before it opens. */
	abstract void createContents();

	public void setText(String text) {
		shell.setText(text);
	}

	/** Opens the window and returns when it is closed. */
	public void openAndSleep() {
		createContents();
		shell.pack();
		final Rectangle parent = shell.getParent() == null ? shell.getDisplay().getClientArea() : shell.getParent().getBounds();
		final Point size = shell.getSize();
		shell.setLocation(parent.x + (parent.width - size.x) / 2, parent.y + (parent.height - size.y) / 2);
		// taken first: the window may be answered and closed while it opens
		final Display display = shell.getDisplay();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/** A big button that runs the runnable when pressed. */
	Button button(Composite parent, String text, int height, final Runnable runnable) {
		final Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		((GridData) button.getLayoutData()).minimumWidth = BUTTON_WIDTH;
		((GridData) button.getLayoutData()).heightHint = height;
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				runnable.run();
			}
		});
		return button;
	}

	void close() {
		shell.dispose();
	}

}
