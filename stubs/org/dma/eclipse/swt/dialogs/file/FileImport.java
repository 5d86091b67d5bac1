/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.dialogs.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick a file to open (filtered by extensions such as "*.xml") and reads it.
 */
public class FileImport {

	private final Shell shell;
	private final String[] extensions;

	public FileImport(Shell shell, String[] extensions) {
		this.shell = shell;
		this.extensions = extensions;
	}

	/** The chosen file, null when cancelled. */
	public File filePicker() {
		final FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setFilterExtensions(extensions);
		final String path = dialog.open();
		return path == null ? null : new File(path);
	}

	/** The chosen file's bytes, null when cancelled. */
	public byte[] readBytes() {
		final File file = filePicker();
		try {
			return file == null ? null : Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The chosen file's text, "" when cancelled. */
	public String readText(Charset charset) {
		final File file = filePicker();
		try {
			return file == null ? "" : new String(Files.readAllBytes(file.toPath()), charset);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
