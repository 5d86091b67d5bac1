/*
 * Builds a SAF-T (PT) 1.01_01 audit file as an in-memory DOM and writes it, indented and UTF-8
 * encoded, to a file in the given folder. export appends the Header, MasterFiles and
 * SourceDocuments sections in that order. sourceDocuments depends on that order, because it
 * reaches MasterFiles as the previous sibling of SourceDocuments to insert the final consumer. Two
 * pieces of state outlive a call: missing, set by required for each blank mandatory value and
 * reset at each export, drives isValid; documentos, refilled by sourceDocuments, drives isEmpty.
 * Both describe the last export, and before any export both methods return true.
 */
package org.draralio.xml.beans.saft.x0101;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dma.java.io.Folder;
import org.dma.java.time.CalendarPeriod;
import org.draralio.api.Colibri;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Documentostipos.SAFT_DOCUMENT_GROUP;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadesmoradas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.xml.beans.saft.ISAFTExport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The company's SAF-T (PT) 1.01_01 file of a period: header, master files (customers, products,
 * VAT table) and the entity documents of the period (sales invoices, or the movements of goods
 * for a transport file).
 */
public class SAFTx0101Export implements ISAFTExport {

	/**
	 * Written both as AuditFileVersion and as ProductVersion. The tax code, region and product
	 * type tables below are indexed by stored values and are also read by SAFTx0101Import to map
	 * codes back to indexes, so their order must not change.
	 */
	public static final String VERSION = "1.01_01";
	public static final String NAMESPACE = "urn:OECD:StandardAuditFile-Tax:PT_" + VERSION;
	/** SAF-T tax codes by the VAT codes' rate type (tipotaxa) */
	static final String[] TAX_CODES = {"RED", "INT", "NOR", "ISE", "OUT"};
	/** SAF-T regions by the VAT codes' fiscal area (espacofiscal) */
	static final String[] TAX_REGIONS = {"PT", "PT-AC", "PT-MA", "PT", "PT"};
	/** SAF-T product types by the articles' type */
	static final String[] PRODUCT_TYPES = {"P", "S", "O", "E", "I"};

	private final DatabaseManager manager;
	private final CalendarPeriod period;
	/**
	 * The period's documents, fully loaded, from the last sourceDocuments run.
	 */
	private final List<Entidadesdocumentos> documentos = new ArrayList<Entidadesdocumentos>();
	/** A value the schema requires was missing */
	private boolean missing = false;

	public SAFTx0101Export(final DatabaseManager manager, final CalendarPeriod period) {
		this.manager = manager;
		this.period = period;
	}

	/** The file's name in a folder */
	public File getFile(final Folder folder) {
		// The name is SAFT-PT_ followed by the parsed NIF and the period's start and end dates in
		// yyyy-MM-dd, joined by underscores, then .xml. Exporting the same period again therefore
		// writes to the same file.
		return new File(folder, "SAFT-PT_" + manager.getEmpresa().getNifParsed() + "_" + date(period.getStartDate().getTime()) + "_" + date(period.getEndDate().getTime()) + ".xml");
	}

	@Override
	public boolean export(final SAFT_TYPE type, final Folder folder) {
		// Any exception while building or writing is printed and turned into false. That includes
		// a database failure or a code outside a value table's range. The file is written only
		// after the whole document has been built.
		try {
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			final Element root = document.createElementNS(NAMESPACE, "AuditFile");
			document.appendChild(root);
			// Reset before any element is added, so isValid reports only the blanks of this
			// export.
			missing = false;
			header(root, type);
			masterFiles(add(root, "MasterFiles"));
			sourceDocuments(add(root, "SourceDocuments"), type);
			// The folder is created only once the document is complete, just before the
			// transformer writes the file.
			folder.mkdirs();
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(getFile(folder)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isEmpty() {
		return documentos.isEmpty();
	}

	@Override
	public boolean isValid() {
		return !missing;
	}

	private void header(final Element root, final SAFT_TYPE type) {
		final Empresa empresa = manager.getEmpresa();
		final Element header = add(root, "Header");
		add(header, "AuditFileVersion", VERSION);
		// CompanyID is the parsed NIF when there is no commercial registration. Otherwise it is
		// the registry office and the registration number joined by a space; required trims the
		// value, so a null office leaves just the number.
		required(header, "CompanyID", empresa.getRegistocomercial() == null || empresa.getRegistocomercial().isEmpty()
				? empresa.getNifParsed() : text(empresa.getConservatoria()) + " " + empresa.getRegistocomercial());
		// An invalid NIF is written as an empty element and, through required, marks the file
		// invalid.
		required(header, "TaxRegistrationNumber", empresa.isNifValid() ? empresa.getNifParsed() : "");
		add(header, "TaxAccountingBasis", type.name());
		required(header, "CompanyName", empresa.getNome());
		address(header, "CompanyAddress", empresa.getMorada(), empresa.getLocalidade(),
				empresa.getCodigopostal() == null ? null : empresa.getCodigopostal().getCodigo(),
				empresa.getPais() == null ? null : empresa.getPais().getCodigo());
		// The fiscal year is taken from the start date alone.
		add(header, "FiscalYear", String.valueOf(period.getStartDate().get(Calendar.YEAR)));
		add(header, "StartDate", date(period.getStartDate().getTime()));
		add(header, "EndDate", date(period.getEndDate().getTime()));
		// Falls back to EUR when the parameters have no currency.
		add(header, "CurrencyCode", manager.getParametros().getMoeda() == null ? "EUR" : manager.getParametros().getMoeda().getCodigo());
		add(header, "DateCreated", date(new Date()));
		add(header, "TaxEntity", empresa.getEstabelecimento() == null || empresa.getEstabelecimento().isEmpty() ? "Global" : empresa.getEstabelecimento());
		add(header, "ProductCompanyTaxID", empresa.getNifParsed());
		add(header, "SoftwareCertificateNumber", "0");
		add(header, "ProductID", Colibri.PROJECTO_NOME + "/" + Colibri.PROJECTO_NOME);
		add(header, "ProductVersion", VERSION);
		optional(header, "Telephone", empresa.getTelefone());
		optional(header, "Fax", empresa.getFax());
		optional(header, "Email", empresa.getEmail());
		optional(header, "Website", empresa.getUrl());
	}

	private void masterFiles(final Element masterFiles) {
		for (Entidades entidade : manager.getEntidadesCollection(new QueryDefinition(TABLES.entidades))) {
			// Only entities whose type has tipoentidade 0 become customers. A missing type, or a
			// type without that value, skips the entity.
			if (entidade.getTipoentidade() == null || entidade.getTipoentidade().getTipoentidade() == null || entidade.getTipoentidade().getTipoentidade() != 0)
				continue;
			final Element customer = add(masterFiles, "Customer");
			add(customer, "CustomerID", entidade.getKey());
			add(customer, "AccountID", "Desconhecido");
			required(customer, "CustomerTaxID", entidade.getNif());
			required(customer, "CompanyName", entidade.getNome());
			// Reloads the entity in full to read its first address, at index 0.
			final Entidadesmoradas morada = manager.loadEntidades(entidade.getKey()).getMoradas(0);
			address(customer, "BillingAddress", morada.getMorada(), morada.getLocalidade(),
					morada.getCodigopostal() == null ? null : morada.getCodigopostal().getCodigo(),
					morada.getPais() == null ? null : morada.getPais().getCodigo());
			optional(customer, "Telephone", entidade.getTelefone());
			optional(customer, "Fax", entidade.getFax());
			optional(customer, "Email", entidade.getEmail());
			optional(customer, "Website", entidade.getUrl());
			add(customer, "SelfBillingIndicator", "0");
		}
		for (Artigos artigo : manager.getArtigosCollection()) {
			final Element product = add(masterFiles, "Product");
			// A null article type maps to index 0, which is P. The index is used directly, so
			// types must lie within 0 to 4.
			add(product, "ProductType", PRODUCT_TYPES[artigo.getTipo() == null ? 0 : artigo.getTipo()]);
			add(product, "ProductCode", artigo.getCodigo());
			optional(product, "ProductGroup", artigo.getFamilia() == null ? null : artigo.getFamilia().getDescricao());
			required(product, "ProductDescription", artigo.getDescricao());
			add(product, "ProductNumberCode", artigo.getCodigo());
		}
		final Element taxTable = add(masterFiles, "TaxTable");
		for (Codigosiva codigoiva : manager.getCodigosivaCollection(new QueryDefinition(TABLES.codigosiva))) {
			final Element entry = add(taxTable, "TaxTableEntry");
			add(entry, "TaxType", "IVA");
			// espacofiscal indexes TAX_REGIONS and tipotaxa indexes TAX_CODES, so both must lie
			// within 0 to 4. For example, area 2 with rate type 2 gives PT-MA and NOR.
			add(entry, "TaxCountryRegion", TAX_REGIONS[codigoiva.getEspacofiscal()]);
			add(entry, "TaxCode", TAX_CODES[codigoiva.getTipotaxa()]);
			required(entry, "Description", codigoiva.getDescricao());
			add(entry, "TaxPercentage", amount(codigoiva.getTaxa()));
		}
	}

	private void sourceDocuments(final Element sourceDocuments, final SAFT_TYPE type) {
		// Transport files (T) take the movement group; F and S both take invoices.
		final SAFT_DOCUMENT_GROUP group = type == SAFT_TYPE.T ? SAFT_DOCUMENT_GROUP.MOVEMENT : SAFT_DOCUMENT_GROUP.INVOICE;
		// The period is widened to whole days, from 00:00:00.000 on the start date to 23:59:59.999
		// on the end date, and both ends are inclusive.
		final Date start = day(period.getStartDate(), 0, 0, 0);
		final Date end = day(period.getEndDate(), 23, 59, 59);
		// Cleared first so that a second export on the same object does not repeat documents.
		documentos.clear();
		for (Entidadesdocumentos documento : manager.getEntidadesdocumentosCollection(new QueryDefinition(TABLES.entidadesdocumentos))) {
			// A document is kept when its type's SAF-T group matches and its creation date lies in
			// the period. A document without a type or a creation date is skipped. Each kept
			// document is reloaded by key, which supplies its lines.
			if (documento.getTipodocumento() != null && documento.getTipodocumento().getSAFTDocumentGroup() == group
					&& documento.getDatacriacao() != null && !documento.getDatacriacao().before(start) && !documento.getDatacriacao().after(end))
				documentos.add(manager.loadEntidadesdocumentos(documento.getKey()));
		}
		// Running totals for the summary table: debit and credit come from net totals, quantity
		// and line count from the lines.
		BigDecimal debit = BigDecimal.ZERO;
		BigDecimal credit = BigDecimal.ZERO;
		BigDecimal quantity = BigDecimal.ZERO;
		int lines = 0;
		Element consumidor = null;
		// Document elements are built detached and appended after the loop. The summary table's
		// count and totals must come before them, and those are known only once every document has
		// been read.
		final List<Element> elements = new ArrayList<Element>();
		for (Entidadesdocumentos documento : documentos) {
			// The SAF-T type is the first space-separated word of the type's label, so a label "XX
			// rest" yields "XX".
			final String tipo = FIELDS.documentostipos_tipodocumentosaft.values[documento.getTipodocumento().getTipodocumentosaft()].split(" ")[0];
			// Credit notes reverse the side: their lines go to DebitAmount and their net totals to
			// TotalDebit.
			final boolean nc = "NC".equals(tipo);
			final Element element = sourceDocuments.getOwnerDocument().createElementNS(NAMESPACE, group == SAFT_DOCUMENT_GROUP.MOVEMENT ? "StockMovement" : "Invoice");
			elements.add(element);
			add(element, group == SAFT_DOCUMENT_GROUP.MOVEMENT ? "DocumentNumber" : "InvoiceNo", documento.getTipodocumento().getCodigo() + " "
					+ documento.getSeriedocumento().getSerie() + "/" + documento.getNumerodocumento());
			add(element, group == SAFT_DOCUMENT_GROUP.MOVEMENT ? "MovementStatus" : "InvoiceStatus", documento.getEstadoToText());
			add(element, "Hash", documento.getHash() == null ? "0" : documento.getHash());
			add(element, "HashControl", "1");
			final Calendar date = Calendar.getInstance();
			date.setTime(documento.getDatacriacao());
			// Calendar months count from 0, so adding 1 gives 1 to 12.
			add(element, "Period", String.valueOf(date.get(Calendar.MONTH) + 1));
			add(element, group == SAFT_DOCUMENT_GROUP.MOVEMENT ? "MovementDate" : "InvoiceDate", date(documento.getDatacriacao()));
			add(element, group == SAFT_DOCUMENT_GROUP.MOVEMENT ? "MovementType" : "InvoiceType", tipo);
			if (group == SAFT_DOCUMENT_GROUP.INVOICE)
				add(element, "SelfBillingIndicator", type == SAFT_TYPE.S ? "1" : "0");
			// Falls back to the creation date when no system date was stored.
			add(element, "SystemEntryDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(documento.getDatasistema() == null ? documento.getDatacriacao() : documento.getDatasistema()));
			add(element, "CustomerID", documento.getEntidade() == null ? "Consumidor final" : documento.getEntidade().getKey());
			// the final consumer's Customer, ahead of the master files' products, once
			if (documento.getEntidade() == null && consumidor == null) {
				// Relies on export appending MasterFiles immediately before SourceDocuments.
				// Inserting as the first child puts this Customer ahead of every entity customer
				// as well. Once consumidor is set, no second one is added.
				final Node masterFiles = sourceDocuments.getPreviousSibling();
				consumidor = (Element) masterFiles.insertBefore(sourceDocuments.getOwnerDocument().createElementNS(NAMESPACE, "Customer"), masterFiles.getFirstChild());
				add(consumidor, "CustomerID", "Consumidor final");
				add(consumidor, "AccountID", "Desconhecido");
				add(consumidor, "CustomerTaxID", Entidades.NIF_GENERICO);
				add(consumidor, "CompanyName", "Consumidor final");
				// The fixed address values are not blank, so they never set missing; the null
				// country becomes PT.
				address(consumidor, "BillingAddress", "Desconhecido", "Desconhecido", "Desconhecido", null);
				add(consumidor, "SelfBillingIndicator", "0");
			}
			if (group == SAFT_DOCUMENT_GROUP.MOVEMENT)
				add(element, "MovementStartTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(documento.getDatacriacao()));
			for (Entidadesdocumentoslinhas linha : documento.getLinhasdocumento()) {
				// Lines without an article are left out of the file and out of the line count.
				if (linha.getArtigo() == null)
					continue;
				lines++;
				final Element line = add(element, "Line");
				add(line, "LineNumber", String.valueOf(linha.getNumerolinha()));
				add(line, "ProductCode", linha.getArtigo().getCodigo());
				required(line, "ProductDescription", linha.getArtigo().getDescricao());
				add(line, "Quantity", number(linha.getQuantidade()));
				add(line, "UnitOfMeasure", linha.getUnidademedida() == null ? "UN" : linha.getUnidademedida().getCodigo());
				add(line, "UnitPrice", number(linha.getPreco()));
				if (group == SAFT_DOCUMENT_GROUP.INVOICE)
					add(line, "TaxPointDate", date(documento.getDatacriacao()));
				required(line, "Description", linha.getDescricao() == null ? linha.getArtigo().getDescricao() : linha.getDescricao());
				add(line, nc ? "DebitAmount" : "CreditAmount", amount(linha.getValorliquido()));
				final Codigosiva codigoiva = linha.getCodigoiva();
				if (codigoiva != null) {
					final Element tax = add(line, "Tax");
					add(tax, "TaxType", "IVA");
					add(tax, "TaxCountryRegion", TAX_REGIONS[codigoiva.getEspacofiscal()]);
					add(tax, "TaxCode", TAX_CODES[codigoiva.getTipotaxa()]);
					add(tax, "TaxPercentage", amount(codigoiva.getTaxa()));
				}
				add(line, "SettlementAmount", amount(linha.getValordesconto()));
				// Only non-null quantities are summed. The sum and the line count are written for
				// movement files only.
				if (linha.getQuantidade() != null)
					quantity = quantity.add(linha.getQuantidade());
			}
			final Element totals = add(element, "DocumentTotals");
			add(totals, "TaxPayable", amount(documento.getTotaliva()));
			add(totals, "NetTotal", amount(documento.getTotalliquido()));
			add(totals, "GrossTotal", amount(documento.getTotal()));
			// Documents whose status text is A still count in NumberOfEntries but are left out of
			// the totals. For example, invoices of 100 and 50 and a credit note of 30 give
			// TotalCredit 150.00 and TotalDebit 30.00.
			if (!"A".equals(documento.getEstadoToText()) && documento.getTotalliquido() != null) {
				if (nc)
					debit = debit.add(documento.getTotalliquido());
				else
					credit = credit.add(documento.getTotalliquido());
			}
		}
		final Element table;
		if (group == SAFT_DOCUMENT_GROUP.MOVEMENT) {
			table = add(sourceDocuments, "MovementOfGoods");
			add(table, "NumberOfMovementLines", String.valueOf(lines));
			add(table, "TotalQuantityIssued", number(quantity));
		} else {
			table = add(sourceDocuments, "SalesInvoices");
			add(table, "NumberOfEntries", String.valueOf(documentos.size()));
			add(table, "TotalDebit", amount(debit));
			add(table, "TotalCredit", amount(credit));
		}
		for (Element element : elements)
			table.appendChild(element);
	}

	/*
	 * Elements
	 */

	private static Element add(final Element parent, final String name) {
		// Every element is created in the SAF-T namespace, so the whole tree shares the root's
		// namespace.
		final Element element = parent.getOwnerDocument().createElementNS(NAMESPACE, name);
		parent.appendChild(element);
		return element;
	}

	private static Element add(final Element parent, final String name, final String text) {
		final Element element = add(parent, name);
		element.setTextContent(text);
		return element;
	}

	/** An element the schema requires a value in */
	private void required(final Element parent, final String name, final String text) {
		// A blank value still produces the element, left empty, so the structure stays complete
		// while the file is marked invalid.
		if (text == null || text.trim().isEmpty())
			missing = true;
		add(parent, name, text(text));
	}

	private static void optional(final Element parent, final String name, final String text) {
		// A blank value leaves the element out entirely.
		if (text != null && !text.trim().isEmpty())
			add(parent, name, text.trim());
	}

	private void address(final Element parent, final String name, final String morada, final String localidade, final String codigopostal, final String pais) {
		final Element address = add(parent, name);
		required(address, "AddressDetail", morada);
		required(address, "City", localidade);
		required(address, "PostalCode", codigopostal);
		// Country is not required; a null or empty code becomes PT.
		add(address, "Country", pais == null || pais.isEmpty() ? "PT" : pais);
	}

	/*
	 * Values
	 */

	private static String text(final String text) {
		return text == null ? "" : text.trim();
	}

	static String date(final Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Returns the calendar's day at the given time. Hour 0 gets milliseconds 0 and any other hour
	 * 999, which makes 23:59:59 the last millisecond of the day.
	 */
	private static Date day(final Calendar calendar, final int hour, final int minute, final int second) {
		final Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		day.set(Calendar.SECOND, second);
		day.set(Calendar.MILLISECOND, hour == 0 ? 0 : 999);
		return day.getTime();
	}

	private static String amount(final BigDecimal value) {
		// Two decimals, rounded half up: 12.345 gives 12.35, and null gives 0.00.
		return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String number(final BigDecimal value) {
		// Drops trailing zeros and writes no exponent: 2.500 gives 2.5, 100 stays 100, and null
		// gives 0.
		return value == null ? "0" : value.stripTrailingZeros().toPlainString();
	}

}
