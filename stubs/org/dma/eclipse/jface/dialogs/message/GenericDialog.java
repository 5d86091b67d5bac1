/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.message;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;

/**
 * Shows a plain message, without an icon.
 */
public class GenericDialog {

	public static void open(String message) {
		CustomMessageDialog.open(DIALOG_TYPES.GENERIC, DIALOG_TYPES.GENERIC.title(), message);
	}

}
