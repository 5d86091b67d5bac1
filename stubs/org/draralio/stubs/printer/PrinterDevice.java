/* Stand-in for the printers and the printing device (none can be had here): what would be printed is written to a file under the workspace. */
package org.draralio.stubs.printer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.Platform;

/**
 * A printer: each file printed on it is copied to the folder of the setting
 * {@value #FOLDER_PROPERTY} (default: the folder printer of the workspace), named
 * &lt;printer&gt;-&lt;time&gt;-&lt;file name&gt;.
 */
public class PrinterDevice {

	public static final String FOLDER_PROPERTY = "draralio.printer.folder";

	private final String name;

	public PrinterDevice(String name) {
		this.name = name == null || name.isEmpty() ? "printer" : name;
	}

	/** The folder the printed files are written to. */
	public static File getFolder() {
		final String folder = System.getProperty(FOLDER_PROPERTY);
		if (folder != null)
			return new File(folder);
		final URL url = Platform.getInstanceLocation().getURL();
		return new File(url.getPath(), "printer");
	}

	/** Prints the file; the file written. */
	public File print(File file) throws IOException {
		final File folder = getFolder();
		Files.createDirectories(folder.toPath());
		final String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
		final File printed = new File(folder, name.replaceAll("[^\\w.-]", "_") + "-" + time + "-" + file.getName());
		Files.copy(file.toPath(), printed.toPath());
		return printed;
	}

}
