/*
 * Builds an XML e-invoice (UBL Invoice or CreditNote) from an entity document and writes it to a
 * folder. ubl() fills one StringBuilder through the helpers cbc, amount, party and category, each
 * appending a fragment in call order: header, both parties, tax totals with one subtotal per VAT
 * table row, monetary totals, then one line element per document line. The buffer is never reset,
 * so an instance gives a correct document only from its first ubl() or export() call.
 */
package org.draralio.api.database.model;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.dma.java.io.Folder;

/**
 * The electronic invoice of an entity document: a UBL 2.1 Invoice (credit notes: CreditNote) of
 * the Portuguese CIUS, written as &lt;key&gt;.xml (the key's '/' as '_') into a folder.
 */
final class EntidadesdocumentosCIUS implements Entidadesdocumentos.CIUSExport {

	private static final String CUSTOMIZATION = "urn:cen.eu:en16931:2017#compliant#urn:feap.gov.pt:CIUS-PT:2.1.1";

	private final Entidadesdocumentos documento;
	/**
	 * Shared by every helper, so the element order in the output is exactly the order of the
	 * calls.
	 */
	private final StringBuilder xml = new StringBuilder();

	EntidadesdocumentosCIUS(Entidadesdocumentos documento) {
		this.documento = documento;
	}

	private static String escape(Object value) {
		// The ampersand is replaced first so the ampersands of the later entities are not escaped
		// again; null becomes an empty element text.
		return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String valor(BigDecimal value) {
		// Rounds half up to two decimals: 12.345 gives "12.35" and null gives "0.00";
		// toPlainString keeps exponent notation out of the XML.
		return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** An element with a text. */
	private EntidadesdocumentosCIUS cbc(String name, Object value) {
		xml.append("<cbc:").append(name).append('>').append(escape(value)).append("</cbc:").append(name).append(">\n");
		return this;
	}

	/** An amount in the document's currency. */
	private EntidadesdocumentosCIUS amount(String name, BigDecimal value) {
		xml.append("<cbc:").append(name).append(" currencyID=\"").append(escape(moeda())).append("\">").append(valor(value)).append("</cbc:").append(name).append(">\n");
		return this;
	}

	private String moeda() {
		// Falls back to EUR when no currency is set; this feeds both the currencyID attributes and
		// DocumentCurrencyCode.
		return documento.getMoeda() == null ? "EUR" : documento.getMoeda().getCodigo();
	}

	private void party(String name, String nome, String nif) {
		xml.append("<cac:").append(name).append(">\n<cac:Party>\n<cac:PartyName>\n");
		cbc("Name", nome);
		xml.append("</cac:PartyName>\n<cac:PartyTaxScheme>\n");
		// A null name or tax id still writes the element, just empty.
		cbc("CompanyID", nif);
		xml.append("<cac:TaxScheme>\n");
		cbc("ID", "VAT");
		xml.append("</cac:TaxScheme>\n</cac:PartyTaxScheme>\n</cac:Party>\n</cac:").append(name).append(">\n");
	}

	/** The VAT category of a code: standard, or exempt without a rate. */
	private void category(String name, Codigosiva codigoiva) {
		xml.append("<cac:").append(name).append(">\n");
		// A rate of 23 gives S, while a zero rate or a missing code or rate gives E.
		cbc("ID", codigoiva == null || codigoiva.getTaxa() == null || codigoiva.getTaxa().signum() == 0 ? "E" : "S");
		// A stored rate of 23.00 prints as "23".
		cbc("Percent", codigoiva == null || codigoiva.getTaxa() == null ? "0" : codigoiva.getTaxa().stripTrailingZeros().toPlainString());
		xml.append("<cac:TaxScheme>\n");
		cbc("ID", "VAT");
		xml.append("</cac:TaxScheme>\n</cac:").append(name).append(">\n");
	}

	/** The document in UBL. */
	String ubl() {
		// SAF-T document type 5 switches the root to CreditNote, the type code to 381, and the
		// line and quantity names to CreditNoteLine and CreditedQuantity.
		final boolean credito = documento.getTipodocumento().isTipodocumentosaft(5);
		final String root = credito ? "CreditNote" : "Invoice";
		final Empresa empresa = documento.getManager().getEmpresa();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append(" xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:").append(root).append("-2\"")
				.append(" xmlns:cac=\"urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2\"")
				.append(" xmlns:cbc=\"urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2\">\n");
		cbc("CustomizationID", CUSTOMIZATION).cbc("ID", documento.toString().trim());
		cbc("IssueDate", new SimpleDateFormat("yyyy-MM-dd").format(documento.getDatacriacao()));
		if (documento.getDatavencimento() != null) {
			cbc("DueDate", new SimpleDateFormat("yyyy-MM-dd").format(documento.getDatavencimento()));
		}
		cbc(credito ? "CreditNoteTypeCode" : "InvoiceTypeCode", credito ? "381" : "380").cbc("DocumentCurrencyCode", moeda());
		// The supplier is the manager's company; without one, its name and tax id are empty.
		party("AccountingSupplierParty", empresa == null ? null : empresa.getNome(), empresa == null ? null : empresa.getNif());
		party("AccountingCustomerParty", documento.getNome(), documento.getNif());
		xml.append("<cac:TaxTotal>\n");
		amount("TaxAmount", documento.getTotaliva());
		// The document-level TaxAmount comes first, then one TaxSubtotal per VAT table row.
		for (Entidadesdocumentosivas iva : documento.getTabelaiva()) {
			xml.append("<cac:TaxSubtotal>\n");
			amount("TaxableAmount", iva.getValorliquido()).amount("TaxAmount", iva.getValoriva());
			category("TaxCategory", iva.getCodigoiva());
			xml.append("</cac:TaxSubtotal>\n");
		}
		xml.append("</cac:TaxTotal>\n<cac:LegalMonetaryTotal>\n");
		amount("LineExtensionAmount", documento.getTotalliquido()).amount("TaxExclusiveAmount", documento.getTotalliquido());
		// TaxInclusiveAmount is computed as net plus VAT, for example 100.00 + 23.00 gives 123.00,
		// while PayableAmount takes the stored total.
		amount("TaxInclusiveAmount", documento.getTotalliquido().add(documento.getTotaliva())).amount("PayableAmount", documento.getTotal());
		xml.append("</cac:LegalMonetaryTotal>\n");
		for (Entidadesdocumentoslinhas linha : documento.getLinhasdocumento()) {
			xml.append("<cac:").append(root).append("Line>\n");
			cbc("ID", linha.getNumerolinha());
			// Trailing zeros are stripped, so 2.000 prints as "2"; a null quantity prints as "0".
			xml.append("<cbc:").append(credito ? "CreditedQuantity" : "InvoicedQuantity").append(" unitCode=\"C62\">").append(linha.getQuantidade() == null ? "0" : linha.getQuantidade().stripTrailingZeros().toPlainString())
					.append("</cbc:").append(credito ? "CreditedQuantity" : "InvoicedQuantity").append(">\n");
			amount("LineExtensionAmount", linha.getValorliquido());
			xml.append("<cac:Item>\n");
			cbc("Name", linha.getDescricao());
			// SellersItemIdentification is written only for lines that carry an article.
			if (linha.hasArtigo()) {
				xml.append("<cac:SellersItemIdentification>\n");
				cbc("ID", linha.getArtigo().getCodigo());
				xml.append("</cac:SellersItemIdentification>\n");
			}
			category("ClassifiedTaxCategory", linha.getCodigoiva());
			xml.append("</cac:Item>\n<cac:Price>\n");
			amount("PriceAmount", linha.getPreco());
			xml.append("</cac:Price>\n</cac:").append(root).append("Line>\n");
		}
		return xml.append("</").append(root).append(">\n").toString();
	}

	@Override
	public boolean export(Folder folder) {
		try {
			// '/' in the key becomes '_', so key "FT A/1" gives "FT A_1.xml". The bytes are UTF-8,
			// matching the XML declaration.
			Files.write(new File(folder, documento.getKey().replace('/', '_') + ".xml").toPath(), ubl().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

}
