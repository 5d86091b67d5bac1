/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.message;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;

/**
 * Asks for confirmation; open returns true for OK.
 */
public class ConfirmationDialog {

	public static boolean open(String message) {
		return open(DIALOG_TYPES.CONFIRMATION.title(), message);
	}

	public static boolean open(String title, String message) {
		return CustomMessageDialog.open(DIALOG_TYPES.CONFIRMATION, title, message);
	}

}
