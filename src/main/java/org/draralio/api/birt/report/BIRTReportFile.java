package org.draralio.api.birt.report;

import java.io.File;

import org.dma.java.util.MessageList;
import org.eclipse.swt.program.Program;

/**
 * The file of a processed report.
 */
public class BIRTReportFile extends File {

	private static final long serialVersionUID = 1L;

	public BIRTReportFile(final String pathname) {
		super(pathname);
	}

	/** Opens the file with the system's program for it */
	public void open() {
		Program.launch(getAbsolutePath());
	}

	/** Prints the file on the printer; the errors (empty = printed) */
	public MessageList print(final String printer) {
		throw new UnsupportedOperationException("issue 11: report printing on " + printer);
	}

	/** Sends the file by e-mail; the errors (empty = sent) */
	public MessageList send(final BIRTEmailParameters email) {
		throw new UnsupportedOperationException("issue 11: report e-mail");
	}
}
