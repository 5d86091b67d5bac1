/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.awt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.draralio.stubs.printer.PrinterDevice;

/**
 * Sends raw data (e.g. a cash drawer's control codes) to a printer by name: the printer stand-in
 * writes it to a file (&lt;printer&gt;-&lt;time&gt;-raw.bin in its folder).
 */
public class PrinterHandler {

	private final String printerName;

	public PrinterHandler(String printerName) {
		this.printerName = printerName;
	}

	/** Prints the bytes as they are. */
	public void print(byte[] data) throws IOException {
		final File raw = new File(Files.createTempDirectory("printer").toFile(), "raw.bin");
		Files.write(raw.toPath(), data);
		new PrinterDevice(printerName).print(raw);
		raw.delete();
		raw.getParentFile().delete();
	}

}
