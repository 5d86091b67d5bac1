package org.draralio.rcp.tests;

import java.io.File;
import java.io.IOException;

import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.eclipse.ui.IViewReference;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** The reports' tests: the template files shipped with the program and the text of a report made. */
public final class Relatorios {

	private Relatorios() {
	}

	/** A template file shipped with the program (templates/ of the project). */
	public static File template(String name) {
		for (File folder = new File(System.getProperty("user.dir")).getAbsoluteFile(); folder != null; folder = folder.getParentFile()) {
			final File file = new File(folder, "templates/" + name + ".rptdesign");
			if (file.isFile())
				return file;
		}
		throw new AssertionError("no template " + name);
	}

	/** The text of a PDF's pages. */
	public static String text(File pdf) throws IOException {
		final PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		try {
			final StringBuilder text = new StringBuilder();
			for (int page = 1; page <= reader.getNumberOfPages(); page++)
				text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
			return text.toString();
		} finally {
			reader.close();
		}
	}

	/** The report view shown whose title starts with this (a template's code and "."); null while none is. */
	public static IViewReference reportView(String title) {
		for (IViewReference reference : UI.window().getActivePage().getViewReferences())
			if (reference.getId().equals(ReportView.ID) && reference.getPart(false) != null && reference.getPart(false).getTitle().startsWith(title))
				return reference;
		return null;
	}
}
