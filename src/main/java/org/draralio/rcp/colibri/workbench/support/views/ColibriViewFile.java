/*
 * Holds a view's location and title. Built from a report file, the url is its absolute path and
 * the title is its name followed by the current formatted time in parentheses, so a file named
 * sales gives "sales (" + time + ")".
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.dma.java.util.TimeDateUtils;
import org.draralio.api.birt.report.BIRTReportFile;

public class ColibriViewFile {

	public final String url;
	public final String title;

	public ColibriViewFile(BIRTReportFile file) {
		this(file.getAbsolutePath(), new StringBuilder(String.valueOf(file.getName())).append(" (") //$NON-NLS-1$
				.append(TimeDateUtils.getTimeFormatted()).append(")").toString()); //$NON-NLS-1$
	}

	public ColibriViewFile(String url, String title) {
		this.url = url;
		this.title = title;
	}
}
