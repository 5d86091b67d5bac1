/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.input;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Input dialog whose text field hides what is typed.
 */
public class PasswordDialog extends InputDialog {

	public PasswordDialog(Shell parentShell, String title, String message) {
		super(parentShell, title, message, null, null);
	}

	@Override
	protected int getInputTextStyle() {
		return SWT.SINGLE | SWT.BORDER | SWT.PASSWORD;
	}

	/** Opens the dialog; returns the typed password, or null when cancelled. */
	@Override
	public String getValue() {
		return open() == OK ? super.getValue() : null;
	}

}
