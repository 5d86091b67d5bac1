/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.dialogs.button;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * Touch confirmation: big OK and Cancel buttons; OK runs ok() and closes.
 */
public class ButtonDialog extends ButtonShell {

	public ButtonDialog(Shell parent) {
		super(parent);
	}

	/** Runs when OK is pressed. */
	public void ok() {}

	@Override
	void createContents() {
		shell.setLayout(new GridLayout(2, true));
		button(shell, IDialogConstants.OK_LABEL, BUTTON_HEIGHT, new Runnable() {
			public void run() {
				ok();
				close();
			}
		});
		button(shell, IDialogConstants.CANCEL_LABEL, BUTTON_HEIGHT, new Runnable() {
			public void run() {
				close();
			}
		});
	}

}
