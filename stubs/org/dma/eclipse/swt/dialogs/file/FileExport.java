/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.dialogs.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose where to save a file (filtered by extensions such as "*.layout") and writes
 * it.
 */
public class FileExport {

	private final Shell shell;
	private final String[] extensions;

	public FileExport(Shell shell, String[] extensions) {
		this.shell = shell;
		this.extensions = extensions;
	}

	/** Writes the text to the chosen file (the dialog proposes filename); nothing when cancelled. */
	public void writeText(String text, String filename, Charset charset) {
		final FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setFilterExtensions(extensions);
		dialog.setFileName(filename);
		dialog.setOverwrite(true);
		final String path = dialog.open();
		if (path != null) {
			try {
				Files.write(Paths.get(path), text.getBytes(charset));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

}
