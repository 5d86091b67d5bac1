/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs.message;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * JFace message dialog of one of the DIALOG_TYPES; the static open may be called from any thread.
 */
public class CustomMessageDialog extends MessageDialog {

	public enum DIALOG_TYPES {
		INFORMATION("Informação", MessageDialog.INFORMATION, IDialogConstants.OK_LABEL),
		QUESTION("Questão", MessageDialog.QUESTION, IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL),
		CONFIRMATION("Confirmação", MessageDialog.CONFIRM, IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL),
		WARNING("Aviso", MessageDialog.WARNING, IDialogConstants.OK_LABEL),
		ERROR("Erro", MessageDialog.ERROR, IDialogConstants.OK_LABEL),
		GENERIC("Mensagem", MessageDialog.NONE, IDialogConstants.OK_LABEL);

		private final String title;
		private final int kind;
		private final String[] buttons;

		DIALOG_TYPES(String title, int kind, String... buttons) {
			this.title = title;
			this.kind = kind;
			this.buttons = buttons;
		}

		public String title() {
			return title;
		}
	}

	public CustomMessageDialog(Shell parent, DIALOG_TYPES type, String title, String message) {
		super(parent, title, null, message, type.kind, 0, type.buttons);
	}

	/**
	 * Opens the dialog on the UI thread over the active shell and waits for it.
	 * @return true when the first button (OK or Yes) was pressed
	 */
	public static boolean open(final DIALOG_TYPES type, final String title, final String message) {
		final boolean[] result = new boolean[1];
		final Display display = Display.getDefault();
		display.syncExec(() -> result[0] = new CustomMessageDialog(display.getActiveShell(), type, title, message).open() == 0);
		return result[0];
	}

}
