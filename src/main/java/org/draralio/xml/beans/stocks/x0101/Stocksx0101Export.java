/*
 * Builds an XML inventory of the company's stock at a date and writes it into a folder. export
 * first sums, per article code, the stock quantity of every movement dated up to the end of that
 * day whose tipostock is null or 0. It then walks the articles and adds one Stock element for each
 * article that has a nonzero sum, then writes the DOM to the file named by getFile. export sets
 * lines and missing, so isEmpty and isValid reflect the last call to export; before any call they
 * report empty and valid.
 */
package org.draralio.xml.beans.stocks.x0101;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dma.java.io.Folder;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.xml.beans.stocks.IStocksExport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The inventory file (1.01) of the company's stock at the end of a day: a header and one line per
 * product with stock, its quantity summed from the real stock movements up to then.
 */
public class Stocksx0101Export implements IStocksExport {

	/**
	 * Written as the header's FileVersion, and equal to the x0101 entry's fileVersion in
	 * STOCKS_VERSIONS.
	 */
	public static final String VERSION = "1.01";
	/** Inventory categories by the articles' category */
	static final String[] CATEGORIES = {"M", "P", "A", "A", "S"};

	private final DatabaseManager manager;
	private final Calendar date;
	/**
	 * Count of Stock elements written by the last export; both NoStock and isEmpty are derived
	 * from it.
	 */
	private int lines = 0;
	/**
	 * True after an export when the company's tax number is not valid, or when a written product
	 * has a blank description; isValid returns its negation.
	 */
	private boolean missing = false;

	public Stocksx0101Export(final DatabaseManager manager, final Calendar date) {
		this.manager = manager;
		this.date = date;
	}

	/** The file's name in a folder */
	public File getFile(final Folder folder) {
		// The day is formatted as yyyyMMdd, so two exports on the same day into one folder use the
		// same name; the folder is not created here.
		return new File(folder, "INVENTARIO_" + manager.getEmpresa().getNifParsed() + "_" + new SimpleDateFormat("yyyyMMdd").format(date.getTime()) + ".xml");
	}

	@Override
	public boolean export(final Folder folder) {
		try {
			// Works on a clone so the caller's Calendar is left unchanged, moved to the last
			// millisecond of its day so movements stamped at any time that day pass the not-after
			// test.
			final Calendar end = (Calendar) date.clone();
			end.set(Calendar.HOUR_OF_DAY, 23);
			end.set(Calendar.MINUTE, 59);
			end.set(Calendar.SECOND, 59);
			end.set(Calendar.MILLISECOND, 999);
			// Article code to summed quantidadestock; merge adds each further movement of a code
			// to the sum already held.
			final Map<String, BigDecimal> stocks = new HashMap<String, BigDecimal>();
			for (Artigosmovimentos movimento : manager.getArtigosmovimentosCollection(new QueryDefinition(TABLES.artigosmovimentos))) {
				// A movement is skipped when it has no article, quantity or document date, when it
				// is dated after end, or when its tipostock is set and not 0.
				if (movimento.getArtigo() != null && movimento.getQuantidade() != null && movimento.getDatadocumento() != null
						&& !movimento.getDatadocumento().after(end.getTime()) && (movimento.getTipostock() == null || movimento.getTipostock() == 0))
					stocks.merge(movimento.getArtigo().getCodigo(), movimento.getQuantidadestock(), BigDecimal::add);
			}
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			final Element root = document.createElement("StockFile");
			document.appendChild(root);
			final Element header = add(root, "StockHeader", null);
			add(header, "FileVersion", VERSION);
			// Reset here from the tax number's validity so an earlier export's flag does not carry
			// over; the product loop can only set it to true.
			missing = !manager.getEmpresa().isNifValid();
			add(header, "TaxRegistrationNumber", manager.getEmpresa().getNifParsed());
			add(header, "FiscalYear", String.valueOf(date.get(Calendar.YEAR)));
			add(header, "EndDate", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
			// Written as "false" for now; the real value is known only after the loop counts the
			// lines.
			final Element noStock = add(header, "NoStock", "false");
			lines = 0;
			for (Artigos artigo : manager.getArtigosCollection()) {
				final BigDecimal quantidade = stocks.get(artigo.getCodigo());
				// Articles for which isTipo(0) is false, and those with no movements or a zero
				// sum, are left out; a negative sum such as -2 still gets a line.
				if (!artigo.isTipo(0) || quantidade == null || quantidade.signum() == 0)
					continue;
				lines++;
				final Element stock = add(root, "Stock", null);
				// A null category falls back to index 0; categories 2 and 3 give the same letter,
				// and a category outside 0..4 throws, which makes export return false.
				add(stock, "ProductCategory", CATEGORIES[artigo.getCategoria() == null ? 0 : artigo.getCategoria()]);
				add(stock, "ProductCode", artigo.getCodigo());
				if (artigo.getDescricao() == null || artigo.getDescricao().trim().isEmpty())
					missing = true;
				add(stock, "ProductDescription", artigo.getDescricao() == null ? "" : artigo.getDescricao().trim());
				add(stock, "ProductNumberCode", artigo.getCodigo());
				// stripTrailingZeros alone would turn 10.00 into 1E+1; toPlainString then writes
				// it as "10".
				add(stock, "ClosingStockQuantity", quantidade.stripTrailingZeros().toPlainString());
				// The article is reloaded by code to read its units. The first unit's measure code
				// is used, or "UN" when there are no units or the first unit has no measure.
				final Artigos full = manager.loadArtigos(artigo.getCodigo());
				add(stock, "UnitOfMeasure", full.getUnidades().isEmpty() || full.getUnidades().iterator().next().getUnidademedida() == null
						? "UN" : full.getUnidades().iterator().next().getUnidademedida().getCodigo());
			}
			// With no lines written, the header says "true".
			noStock.setTextContent(String.valueOf(lines == 0));
			folder.mkdirs();
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The DOM exists only in memory until this step; it is written as indented UTF-8.
			transformer.transform(new DOMSource(document), new StreamResult(getFile(folder)));
			return true;
		} catch (Exception e) {
			// Any failure, including data or XML errors, only prints the stack trace. lines and
			// missing keep whatever values they had reached.
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isEmpty() {
		return lines == 0;
	}

	@Override
	public boolean isValid() {
		return !missing;
	}

	/**
	 * Creates the element in the parent's document and appends it. Text is set only when it is
	 * non-null, so container elements stay empty; the element is returned so children can be
	 * nested under it.
	 */
	private static Element add(final Element parent, final String name, final String text) {
		final Element element = parent.getOwnerDocument().createElement(name);
		if (text != null)
			element.setTextContent(text);
		parent.appendChild(element);
		return element;
	}

}
