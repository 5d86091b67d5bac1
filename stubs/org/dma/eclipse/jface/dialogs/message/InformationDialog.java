/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.message;

import org.dma.java.util.MessageList;
import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;

/**
 * Shows information; open returns true once the dialog was shown and closed.
 */
public class InformationDialog {

	public static boolean open(String message) {
		return open(DIALOG_TYPES.INFORMATION.title(), message);
	}

	public static boolean open(String title, String message) {
		CustomMessageDialog.open(DIALOG_TYPES.INFORMATION, title, message);
		return true;
	}

	public static boolean open(MessageList messages) {
		return open(messages.toString());
	}

}
