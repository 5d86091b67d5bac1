/*
 * Builds one document per qualifying entity for a given document type, from two kinds of source
 * records. For a settlement type, the sources are the entity's pending movements; for any other
 * type, they are the entity's linked articles. Sources are first grouped by entity key. Each group
 * then becomes a document whose lines are pasted from its sources and saved through the manager.
 * Storage messages are collected per entity.
 */
package org.draralio.api.database.manager.tasks;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dma.java.util.MessageLine;
import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesartigos;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadesmovimentos;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.language.LABELS;

/**
 * Batch jobs on the entity documents: automatic invoicing and settlement.
 */
public class EntidadesdocumentosTask {

	private final DatabaseManager manager;

	public EntidadesdocumentosTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/**
	 * Issues the documents of a type dated as given, one per active entity of the type's entity
	 * type: a settlement type (tipodocumento 2) settles the entity's pending movements; another
	 * type invoices the entity's articles, one of each.
	 */
	public MessageList createEntidadesdocumentos(Documentostipos tipodocumento, Date datacriacao) {
		// The entity type is needed to match each loaded entity at the later filter, so a missing
		// type or document type fails at once, before any query runs.
		if (tipodocumento == null || tipodocumento.getTipoentidade() == null)
			return new MessageList(LABELS.documentostipos_codigo + ": " + LABELS.erro_campo_invalido);
		final String tipoentidade = tipodocumento.getTipoentidade().getCodigo();
		// Sources are grouped by entity key, so an entity gets one document however many sources
		// it has. The linked map keeps the order in which each entity first appears, which is also
		// the order the documents are issued in.
		final Map<String, List<Object>> origens = new LinkedHashMap<String, List<Object>>();
		if (tipodocumento.isTipodocumento(2)) {
			for (Entidadesmovimentos movimento : manager.getEntidadesmovimentosCollection(new QueryDefinition(TABLES.entidadesmovimentos))) {
				// A movement qualifies when it has a nonzero pending value (negative values
				// count), its balance type is null or 0, and it is dated on or before datacriacao.
				// A movement dated exactly at datacriacao is kept, because only a strictly later
				// date is excluded.
				if (movimento.getEntidade() != null && movimento.getValorpendente() != null && movimento.getValorpendente().signum() != 0
						&& (movimento.getTiposaldo() == null || movimento.getTiposaldo() == 0) && movimento.getDatacriacao() != null && !movimento.getDatacriacao().after(datacriacao))
					origens.computeIfAbsent(movimento.getEntidade().getKey(), k -> new ArrayList<Object>()).add(movimento);
			}
		} else {
			for (Entidadesartigos artigo : manager.getEntidadesartigosCollection(new QueryDefinition(TABLES.entidadesartigos))) {
				if (artigo.getEntidade() != null && artigo.getArtigo() != null)
					origens.computeIfAbsent(artigo.getEntidade().getKey(), k -> new ArrayList<Object>()).add(artigo);
			}
		}
		final MessageList messages = new MessageList();
		for (Map.Entry<String, List<Object>> origem : origens.entrySet()) {
			// The entity is reloaded by key. One that is missing, of another entity type, or not
			// active (estado other than 1) is skipped without any message.
			final Entidades entidade = manager.loadEntidades(origem.getKey());
			if (entidade == null || entidade.getTipoentidade() == null || !tipoentidade.equals(entidade.getTipoentidade().getCodigo())
					|| entidade.getEstado() == null || entidade.getEstado() != 1)
				continue;
			final Entidadesdocumentos documento = entidade.createDocumento(tipodocumento.getCodigo());
			documento.setDatacriacao(datacriacao);
			documento.setDatavencimento(datacriacao);
			// This uses the same settlement test as the branch above, so the pasted sources always
			// match the kind of records collected for that key.
			final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>(tipodocumento.isTipodocumento(2)
					? documento.paste().entidadesmovimentos(origem.getValue()) : documento.paste().entidadesartigos(origem.getValue()));
			// one of each article; a settled movement once, at its pending value
			for (Entidadesdocumentoslinhas linha : linhas)
				linha.setQuantidade(BigDecimal.ONE);
			documento.setLinhasdocumento(linhas);
			// Each document is stored on its own, so one failure does not stop the others. Every
			// message line is prefixed with the entity's text so the caller can tell which entity
			// it concerns.
			final MessageList error = manager.storeEntidadesdocumentos(documento);
			for (MessageLine line : error)
				messages.add(entidade + ": " + line);
		}
		return messages;
	}

}
