package org.draralio.api.services.at.documentos;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.dma.java.util.TimeDateUtils;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.services.at.ATWebservice;

/**
 * The communication of an entity document to the tax authority's web service: the company, the
 * document (type's SAF-T code, series with its validation code, number, date), the buyer's NIF
 * and totals.
 */
public class ATDocumento {

	public static final String NAME = "documentos";

	private final DatabaseManager manager;
	private final Entidadesdocumentos documento;

	public ATDocumento(DatabaseManager manager, Entidadesdocumentos documento) {
		this.manager = manager;
		this.documento = documento;
	}

	/** The request that communicates the document. */
	public String request() {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("nif", manager.getEmpresa().getNif());
		fields.put("tipoDocumento", FIELDS.documentostipos_tipodocumentosaft.values[documento.getTipodocumento().getTipodocumentosaft()].split(" ")[0]);
		fields.put("serie", documento.getSeriedocumento().getSerie());
		fields.put("codigoValidacao", documento.getSeriedocumento().getCodigovalidacao());
		fields.put("numero", String.valueOf(documento.getNumerodocumento()));
		fields.put("data", TimeDateUtils.getDateFormatted(documento.getDatacriacao()));
		fields.put("nifAdquirente", Objects.toString(documento.getNif(), ""));
		fields.put("totalIva", Objects.toString(documento.getTotaliva(), "0"));
		fields.put("total", Objects.toString(documento.getTotal(), "0"));
		return ATWebservice.request("registoDocumento", fields);
	}

	/**
	 * Sends the document; the tax authority's message.
	 *
	 * @throws IOException when the service cannot be reached or refuses the document (the message
	 *             says why)
	 */
	public String register() throws IOException {
		return new ATWebservice(manager.getParametros()).send(NAME, request()).get("mensagem");
	}

}
