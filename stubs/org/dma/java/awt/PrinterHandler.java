/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.awt;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Sends raw data (e.g. printer control codes) to a printer found by name (javax.print).
 */
public class PrinterHandler {

	private final String printerName;

	public PrinterHandler(String printerName) {
		this.printerName = printerName;
	}

	/** The print service with this handler's name. */
	private PrintService getPrintService() throws PrintException {
		for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
			if (service.getName().equals(printerName)) return service;
		}
		throw new PrintException("Printer not found: " + printerName);
	}

	/** Prints the bytes as they are. */
	public void print(byte[] data) throws PrintException {
		DocPrintJob job = getPrintService().createPrintJob();
		job.print(new SimpleDoc(data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
	}

}
