/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.dialogs.button;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * Touch menu: one big button per label, of the given height; pressing one closes the menu and
 * hands its index to done(). Cancel closes without a choice.
 */
public class ButtonMenu extends ButtonShell {

	private final int buttonHeight;
	private final String[] labels;

	public ButtonMenu(Shell parent, int buttonHeight, String[] labels) {
		super(parent);
		this.buttonHeight = buttonHeight;
		this.labels = labels;
	}

	/** Receives the index of the chosen label. */
	public void done(int index) {}

	@Override
	void createContents() {
		shell.setLayout(new GridLayout(1, true));
		for (int i = 0; i < labels.length; i++) {
			final int index = i;
			button(shell, labels[i], buttonHeight, new Runnable() {
				public void run() {
					close();
					done(index);
				}
			});
		}
		button(shell, IDialogConstants.CANCEL_LABEL, buttonHeight, new Runnable() {
			public void run() {
				close();
			}
		});
	}

}
