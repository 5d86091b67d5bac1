/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.dialogs.file;

import org.dma.java.io.Folder;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick a folder.
 */
public class FolderDialog {

	private final Shell shell;
	private final String[] message;

	public FolderDialog(Shell shell) {
		this(shell, new String[0]);
	}

	/** The message lines are shown in the dialog. */
	public FolderDialog(Shell shell, String[] message) {
		this.shell = shell;
		this.message = message;
	}

	/** The chosen folder, null when cancelled. */
	public Folder folderPicker() {
		final DirectoryDialog dialog = new DirectoryDialog(shell);
		if (message.length > 0) {
			dialog.setMessage(String.join("\n", message));
		}
		final String path = dialog.open();
		return path == null ? null : new Folder(path);
	}

}
