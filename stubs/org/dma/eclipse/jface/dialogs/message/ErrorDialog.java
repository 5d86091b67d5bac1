/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.message;

import org.dma.java.util.MessageList;
import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;

/**
 * Shows errors.
 */
public class ErrorDialog {

	/**
	 * Shows the errors of the list, if any.
	 * @return true when the list had errors
	 */
	public static boolean open(MessageList errors) {
		return open(DIALOG_TYPES.ERROR.title(), errors);
	}

	/** Shows the errors of the list, if any, under this title; true when there were errors. */
	public static boolean open(String title, MessageList errors) {
		if (errors.isEmpty()) return false;
		CustomMessageDialog.open(DIALOG_TYPES.ERROR, title, errors.toString());
		return true;
	}

	public static void open(String message) {
		open(DIALOG_TYPES.ERROR.title(), message);
	}

	public static void open(String title, String message) {
		CustomMessageDialog.open(DIALOG_TYPES.ERROR, title, message);
	}

}
