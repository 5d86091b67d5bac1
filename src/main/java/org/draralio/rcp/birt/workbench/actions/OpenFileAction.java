package org.draralio.rcp.birt.workbench.actions;

import java.io.File;

import org.dma.java.util.Debug;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * Opens a file of the file system in the editor the workbench registers for its name (the report
 * designer for design files).
 */
public class OpenFileAction {

	private final IWorkbenchWindow window;

	public OpenFileAction(final IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(final File file) throws PartInitException {
		Debug.out(file);

		final IEditorDescriptor editor = window.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
		if (editor == null)
			throw new UnsupportedOperationException("issue 15: no editor registered for " + file.getName());

		window.getActivePage().openEditor(new FileEditorInput(file), editor.getId());
	}

	/**
	 * Editor input of a file outside the workspace.
	 */
	private static class FileEditorInput implements IPathEditorInput {

		private final File file;

		private FileEditorInput(final File file) {
			this.file = file;
		}

		@Override
		public IPath getPath() {
			return Path.fromOSString(file.getAbsolutePath());
		}

		@Override
		public boolean exists() {
			return file.exists();
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		@Override
		public String getName() {
			return file.getName();
		}

		@Override
		public IPersistableElement getPersistable() {
			// Not restored with the workbench.
			return null;
		}

		@Override
		public String getToolTipText() {
			return file.getAbsolutePath();
		}

		@Override
		public <T> T getAdapter(final Class<T> adapter) {
			return null;
		}

		@Override
		public boolean equals(final Object obj) {
			// The same file is not opened twice.
			return obj instanceof FileEditorInput && ((FileEditorInput) obj).file.equals(file);
		}

		@Override
		public int hashCode() {
			return file.hashCode();
		}
	}
}
