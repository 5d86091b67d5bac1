/*
 * Reads a SAF-T (PT) file into the company database. process parses the file with external
 * entities, external DTD loading and XInclude turned off. It accepts the file only as an AuditFile
 * with a Header, MasterFiles, and non-blank AuditFileVersion and TaxRegistrationNumber. It then
 * imports, as the constructor's flags select, the company, the VAT table, the products and the
 * customers, in that order. Codes are mapped back to indexes through SAFTx0101Export's tables, and
 * an unknown code gives index 0. A parse failure or a rejected file returns quietly with isValid
 * false, while failures during the import itself propagate from process.
 */
package org.draralio.xml.beans.saft.x0101;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesmoradas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.xml.beans.saft.ISAFTImport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports the company, VAT rates, articles and customers of a SAF-T (PT) 1.01_01 file. Stored
 * records are updated: VAT rates of the same type, area and rate, articles of the same code,
 * entities of the type with the same NIF; the others are added (entities numbered after the last).
 */
public class SAFTx0101Import implements ISAFTImport {

	private final DatabaseManager manager;
	private final boolean empresa;
	private final boolean taxasiva;
	private final boolean artigos;
	private final boolean clientes;
	private final String tipoentidade;

	/**
	 * Reset at the start of each process. It becomes true once the file passes the structure
	 * checks, even if the import then fails.
	 */
	private boolean valid = false;

	/**
	 * @param tipoentidade code of the entity type the customers are imported as
	 */
	public SAFTx0101Import(final DatabaseManager manager, final boolean empresa, final boolean taxasiva, final boolean artigos, final boolean clientes, final String tipoentidade) {
		this.manager = manager;
		this.empresa = empresa;
		this.taxasiva = taxasiva;
		this.artigos = artigos;
		this.clientes = clientes;
		this.tipoentidade = tipoentidade;
	}

	/** Progress of the import */
	public void consoleOut(final String string) {
		System.out.println(string);
	}

	@Override
	public void process(final File file) throws Exception {
		valid = false;
		final Document document;
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			document = factory.newDocumentBuilder().parse(file);
		} catch (Exception e) {
			// An unreadable or malformed file is not an error for the caller: process returns and
			// isValid stays false.
			return;
		}
		final Element root = document.getDocumentElement();
		final Element header = child(root, "Header");
		final Element masterFiles = child(root, "MasterFiles");
		// Only direct children of the root are examined, matched by exact tag name.
		if (!"AuditFile".equals(root.getTagName()) || header == null || masterFiles == null
				|| text(header, "AuditFileVersion").isEmpty() || text(header, "TaxRegistrationNumber").isEmpty())
			return;
		valid = true;
		if (empresa)
			empresa(header);
		if (taxasiva) {
			for (Element entry : children(child(masterFiles, "TaxTable"), "TaxTableEntry"))
				codigoiva(entry);
		}
		if (artigos) {
			for (Element product : children(masterFiles, "Product"))
				artigo(product);
		}
		if (clientes) {
			for (Element customer : children(masterFiles, "Customer"))
				cliente(customer);
		}
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	private void empresa(final Element header) {
		// The company is always record 0. Every listed field is overwritten, with an empty string
		// for absent elements.
		final Empresa record = manager.loadEmpresa(0);
		record.setNif(text(header, "TaxRegistrationNumber"));
		record.setNome(text(header, "CompanyName"));
		final Element address = child(header, "CompanyAddress");
		record.setMorada(text(address, "AddressDetail"));
		record.setLocalidade(text(address, "City"));
		record.setCodigopostal(codigopostal(text(address, "PostalCode"), text(address, "City")));
		record.setPais(manager.loadPaises(text(address, "Country")));
		record.setTelefone(text(header, "Telephone"));
		record.setFax(text(header, "Fax"));
		record.setEmail(text(header, "Email"));
		record.setUrl(text(header, "Website"));
		consoleOut(record.getNome() + ": " + manager.storeEmpresa(record));
	}

	private void codigoiva(final Element entry) {
		if (!"IVA".equals(text(entry, "TaxType")))
			return;
		// An unknown tax code maps to index 0 (RED); NOR, for example, gives 2.
		final int tipotaxa = Math.max(0, Arrays.asList(SAFTx0101Export.TAX_CODES).indexOf(text(entry, "TaxCode")));
		final String region = text(entry, "TaxCountryRegion");
		// PT gives 0, because indexOf finds the first PT; PT-AC gives 1 and PT-MA gives 2. A
		// nonzero area therefore always comes from a region with a three-character prefix.
		final int espacofiscal = Math.max(0, Arrays.asList(SAFTx0101Export.TAX_REGIONS).indexOf(region));
		// An empty percentage becomes 0; a non-numeric one throws out of process.
		final BigDecimal taxa = new BigDecimal(text(entry, "TaxPercentage").isEmpty() ? "0" : text(entry, "TaxPercentage"));
		Codigosiva record = null;
		// Rates are compared with compareTo, so 23 and 23.00 match. When several stored codes
		// match, the last one is updated.
		for (Codigosiva stored : manager.getCodigosivaCollection(new QueryDefinition(TABLES.codigosiva))) {
			if (stored.getTipotaxa() == tipotaxa && stored.getEspacofiscal() == espacofiscal && stored.getTaxa().compareTo(taxa) == 0)
				record = stored;
		}
		if (record == null) {
			// A new code is the tax code plus the region suffix after PT-. For example, NOR in
			// PT-MA gives NORMA, then NORMA2, NORMA3 and so on while the code is taken.
			String codigo = SAFTx0101Export.TAX_CODES[tipotaxa] + (espacofiscal == 0 ? "" : region.substring(3));
			for (int i = 2; manager.existsCodigosiva(codigo); i++)
				codigo = SAFTx0101Export.TAX_CODES[tipotaxa] + (espacofiscal == 0 ? "" : region.substring(3)) + i;
			record = new Codigosiva(manager, codigo);
			record.setTipotaxa(tipotaxa);
			record.setEspacofiscal(espacofiscal);
			record.setTaxa(taxa);
		}
		record.setDescricao(text(entry, "Description"));
		consoleOut(record + ": " + manager.storeCodigosiva(record));
	}

	private void artigo(final Element product) {
		final String codigo = text(product, "ProductCode");
		// Matched by code alone. A stored article keeps its other fields; only the description and
		// type are overwritten.
		final Artigos record = manager.existsArtigos(codigo) ? manager.loadArtigos(codigo) : new Artigos(manager, codigo);
		record.setDescricao(text(product, "ProductDescription"));
		// An unknown product type maps to 0, which is P; S gives 1.
		record.setTipo(Math.max(0, Arrays.asList(SAFTx0101Export.PRODUCT_TYPES).indexOf(text(product, "ProductType"))));
		consoleOut(record + ": " + manager.storeArtigos(record));
	}

	private void cliente(final Element customer) {
		final String nif = text(customer, "CustomerTaxID");
		Entidades record = null;
		for (Entidades stored : manager.getEntidadesCollection(new QueryDefinition(TABLES.entidades))) {
			// Matches entities of the given type code with the same NIF, skipping those that hold
			// the generic NIF. The last match is loaded in full.
			if (stored.getTipoentidade() != null && tipoentidade.equals(stored.getTipoentidade().getCodigo()) && nif.equals(stored.getNif()) && !stored.isNifGenerico())
				record = manager.loadEntidades(stored.getKey());
		}
		if (record == null) {
			// A new customer is numbered after the highest number of that type: numbers 1, 4 and 7
			// give 8, and none gives 1.
			int numero = 0;
			for (Entidades stored : manager.getEntidadesCollection(new QueryDefinition(TABLES.entidades))) {
				if (stored.getTipoentidade() != null && tipoentidade.equals(stored.getTipoentidade().getCodigo()) && stored.getNumero() != null)
					numero = Math.max(numero, stored.getNumero());
			}
			record = new Entidades(manager, tipoentidade);
			record.setNumero(numero + 1);
			record.setNif(nif);
		}
		// Name and contacts are overwritten, with absent elements giving empty strings. A stored
		// customer's NIF is left as it was.
		record.setNome(text(customer, "CompanyName"));
		record.setTelefone(text(customer, "Telephone"));
		record.setFax(text(customer, "Fax"));
		record.setEmail(text(customer, "Email"));
		record.setUrl(text(customer, "Website"));
		final Element address = child(customer, "BillingAddress");
		// Only the first address, at index 0, is filled.
		final Entidadesmoradas morada = record.getMoradas(0);
		morada.setMorada(text(address, "AddressDetail"));
		morada.setLocalidade(text(address, "City"));
		morada.setCodigopostal(codigopostal(text(address, "PostalCode"), text(address, "City")));
		// The country changes only when its code is stored; otherwise the previous one stays.
		if (manager.existsPaises(text(address, "Country")))
			morada.setPais(manager.loadPaises(text(address, "Country")));
		consoleOut(record + ": " + manager.storeEntidades(record));
	}

	/** The stored postal code; a new one when there is none */
	private Codigospostais codigopostal(final String codigo, final String localidade) {
		// An empty code returns null, which clears the record's postal code.
		if (codigo.isEmpty())
			return null;
		if (!manager.existsCodigospostais(codigo)) {
			final Codigospostais record = new Codigospostais(manager, codigo);
			// A new postal code takes the city as its locality and, in upper case, as its
			// description.
			record.setDescricao(localidade.toUpperCase());
			record.setLocalidade(localidade);
			manager.storeCodigospostais(record);
		}
		return manager.loadCodigospostais(codigo);
	}

	/*
	 * Elements
	 */

	private static Element child(final Element parent, final String name) {
		// A null parent yields null, so text works on missing sections without further checks.
		if (parent == null)
			return null;
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only direct children count and the first match wins. Names are compared with the
			// qualified tag name as written in the file.
			if (node instanceof Element && name.equals(((Element) node).getTagName()))
				return (Element) node;
		}
		return null;
	}

	private static List<Element> children(final Element parent, final String name) {
		final List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			final NodeList nodes = parent.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element && name.equals(((Element) nodes.item(i)).getTagName()))
					list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	/** The text of a child element; empty when there is none */
	private static String text(final Element parent, final String name) {
		final Element child = child(parent, name);
		// The content is trimmed; a missing element gives an empty string.
		return child == null ? "" : child.getTextContent().trim();
	}
}
