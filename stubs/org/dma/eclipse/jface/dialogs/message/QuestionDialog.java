/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.message;

import org.dma.java.util.MessageList;
import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;

/**
 * Asks a yes/no question; open returns true for Yes.
 */
public class QuestionDialog {

	public static boolean open(String question) {
		return open(DIALOG_TYPES.QUESTION.title(), question);
	}

	public static boolean open(String title, String message) {
		return CustomMessageDialog.open(DIALOG_TYPES.QUESTION, title, message);
	}

	/** Asks about the lines of the list; an empty list needs no answer and gives true. */
	public static boolean open(String title, MessageList messages) {
		return messages.isEmpty() || open(title, messages.toString());
	}

}
