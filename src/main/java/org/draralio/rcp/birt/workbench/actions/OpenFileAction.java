package org.draralio.rcp.birt.workbench.actions;

import java.io.File;

import org.dma.java.util.Debug;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.FileStoreEditorInput;

/**
 * Opens a file of the file system in the platform's text editor (the report designer can't be had,
 * so a design is edited as its XML), where the perspective's save and edit actions act on it.
 */
public class OpenFileAction {

	/** The text editor of org.eclipse.ui.editors. */
	public static final String EDITOR_ID = "org.eclipse.ui.DefaultTextEditor";

	private final IWorkbenchWindow window;

	public OpenFileAction(final IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(final File file) throws PartInitException {
		Debug.out(file);

		window.getActivePage().openEditor(new FileStoreEditorInput(EFS.getLocalFileSystem().fromLocalFile(file)), EDITOR_ID);
	}
}
