/* Stand-in for the BIRT report engine (which can't run on this platform): lays out a template's plain design with the records of the report, and hands the page to OpenPDF. */
package org.draralio.stubs.birt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Renders a design, an XML document whose root, report, holds in order:
 * <ul>
 * <li>title: the report's name (or the element's own text);</li>
 * <li>text: the element's text;</li>
 * <li>list: a table of the records, one column a field of the report's columns;</li>
 * <li>record: its elements once for each record and copy, each on a new page: copy (the copy's
 * name), field key="…" [label="…"] (a field of the record), table property="…" with column
 * key="…" elements (a row for each record of the record's collection), and text.</li>
 * </ul>
 * The keys are the program's field keys (e.g. entidadesdocumentos_entidade.entidades_nome).
 */
public class ReportEngine {

	/** The data of a report. */
	public interface DataSource {

		String getName();

		/** The columns of the list: their labels. */
		String[] getColumns();

		List<?> getRecords();

		/** The texts of a record's columns. */
		String[] getRow(Object record);

		String getLabel(String key);

		/** The text of a record's field. */
		String getValue(Object record, String key);

		/** The records of a record's collection. */
		List<?> getCollection(Object record, String property);

		/** The names of the copies of each record. */
		List<String> getCopies();
	}

	private static final Font TITLE = new Font(Font.HELVETICA, 16, Font.BOLD);
	private static final Font BOLD = new Font(Font.HELVETICA, 9, Font.BOLD);
	private static final Font NORMAL = new Font(Font.HELVETICA, 9);

	private final Element design;

	/** Reads the design; an IOException when it is not one. */
	public ReportEngine(byte[] design) throws IOException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			this.design = factory.newDocumentBuilder().parse(new ByteArrayInputStream(design)).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Invalid design: " + e.getMessage(), e);
		}
		if (!this.design.getTagName().equals("report"))
			throw new IOException("Invalid design: no report element");
	}

	/** Writes the PDF of the data. */
	public void render(DataSource data, OutputStream out) throws IOException {
		final Document document = new Document(PageSize.A4, 40, 40, 40, 40);
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			boolean page = false;
			for (Element element : children(design)) {
				if (element.getTagName().equals("record")) {
					for (Object record : data.getRecords()) {
						for (String copy : data.getCopies()) {
							if (page)
								document.newPage();
							for (Element child : children(element))
								add(document, child, data, record, copy);
							page = true;
						}
					}
				} else {
					add(document, element, data, null, "");
					page = true;
				}
			}
			if (!page)
				document.add(new Paragraph(" "));
			document.close();
		} catch (DocumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private void add(Document document, Element element, DataSource data, Object record, String copy) throws DocumentException {
		switch (element.getTagName()) {
		case "title":
			final String text = element.getTextContent().trim();
			document.add(new Paragraph(text.isEmpty() ? data.getName() : text, TITLE));
			break;
		case "text":
			document.add(new Paragraph(element.getTextContent().trim(), NORMAL));
			break;
		case "copy":
			document.add(new Paragraph(copy, BOLD));
			break;
		case "list":
			final PdfPTable list = table(data.getColumns());
			for (Object row : data.getRecords())
				for (String value : data.getRow(row))
					list.addCell(new Phrase(value, NORMAL));
			document.add(list);
			break;
		case "field":
			final String key = element.getAttribute("key");
			final String label = element.hasAttribute("label") ? element.getAttribute("label") : data.getLabel(key);
			final Paragraph field = new Paragraph(label + ": ", BOLD);
			field.add(new Phrase(data.getValue(record, key), NORMAL));
			document.add(field);
			break;
		case "table":
			final List<Element> columns = children(element);
			final String[] labels = new String[columns.size()];
			for (int i = 0; i < labels.length; i++)
				labels[i] = columns.get(i).hasAttribute("label") ? columns.get(i).getAttribute("label") : data.getLabel(columns.get(i).getAttribute("key"));
			final PdfPTable table = table(labels);
			for (Object row : data.getCollection(record, element.getAttribute("property")))
				for (Element column : columns)
					table.addCell(new Phrase(data.getValue(row, column.getAttribute("key")), NORMAL));
			document.add(table);
			break;
		default:
			throw new DocumentException("Unknown design element: " + element.getTagName());
		}
	}

	private static PdfPTable table(String[] labels) {
		final PdfPTable table = new PdfPTable(Math.max(1, labels.length));
		table.setWidthPercentage(100);
		table.setSpacingBefore(8);
		table.setSpacingAfter(8);
		table.setHeaderRows(1);
		for (String label : labels) {
			final PdfPCell cell = new PdfPCell(new Phrase(label, BOLD));
			cell.setGrayFill(0.9f);
			table.addCell(cell);
		}
		if (labels.length == 0)
			table.addCell("");
		return table;
	}

	private static List<Element> children(Element element) {
		final List<Element> list = new java.util.ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				list.add((Element) node);
		return list;
	}

}
