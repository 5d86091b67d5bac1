/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.message;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;

/**
 * Shows a warning.
 */
public class WarningDialog {

	public static void open(String message) {
		CustomMessageDialog.open(DIALOG_TYPES.WARNING, DIALOG_TYPES.WARNING.title(), message);
	}

}
