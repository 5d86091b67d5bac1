/*
 * Two batch jobs run over the listed articles and return the gathered messages of the stores they
 * make. For each article they change, they load it again by its code, set one field and store it.
 * The VAT job moves one code's articles to another code. The cost job replays the real stock
 * movements up to the end of a day in date order, keeping a running stock and a weighted average
 * cost per article code, and stores the cost on each article whose cost differs.
 */
package org.draralio.api.database.manager.tasks;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.language.LABELS;

/**
 * Batch jobs on the articles: VAT code conversion and cost price recalculation.
 */
public class ArtigosTask {

	private final DatabaseManager manager;

	public ArtigosTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/** Moves the articles of one VAT code to another; the same code twice is refused. */
	public MessageList convert(Codigosiva codigoiva, Codigosiva codigoiva2) {
		// Nothing is changed when a code is missing or both are the same; a single error message
		// comes back.
		if (codigoiva == null || codigoiva2 == null || codigoiva.equals(codigoiva2))
			return new MessageList(LABELS.codigosiva_taxa + ": " + LABELS.erro_campo_invalido);
		final MessageList messages = new MessageList();
		for (Artigos listed : manager.getArtigosCollection()) {
			if (codigoiva.equals(listed.getCodigoiva())) {
				final Artigos artigo = manager.loadArtigos(listed.getCodigo());
				artigo.setCodigoiva(codigoiva2);
				messages.add(manager.storeArtigos(artigo));
			}
		}
		return messages;
	}

	/**
	 * Recalculates the articles' weighted average cost from their real stock movements up to the
	 * end of a day: an entry averages its net value in, an exit leaves the cost.
	 */
	public MessageList setPrecopcm(Calendar date) {
		// The clone leaves the caller's calendar as it was, and the end of day makes every
		// movement of that date count.
		final Calendar end = (Calendar) date.clone();
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		end.set(Calendar.MILLISECOND, 999);
		final List<Artigosmovimentos> movimentos = new ArrayList<Artigosmovimentos>();
		for (Artigosmovimentos movimento : manager.getArtigosmovimentosCollection(new QueryDefinition(TABLES.artigosmovimentos))) {
			if (movimento.getArtigo() != null && movimento.getQuantidade() != null && movimento.getDatadocumento() != null
					&& !movimento.getDatadocumento().after(end.getTime()) && (movimento.getTipostock() == null || movimento.getTipostock() == 0))
				movimentos.add(movimento);
		}
		// Same-date movements are ordered by key, so the replay order, and so the cost, is the
		// same on each run.
		movimentos.sort(Comparator.comparing(Artigosmovimentos::getDatadocumento).thenComparing(Artigosmovimentos::getKey));
		final Map<String, BigDecimal[]> custos = new LinkedHashMap<String, BigDecimal[]>();
		for (Artigosmovimentos movimento : movimentos) {
			// stock, cost
			final BigDecimal[] custo = custos.computeIfAbsent(movimento.getArtigo().getCodigo(), k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
			final BigDecimal quantidade = movimento.getQuantidadestock();
			final BigDecimal stock = custo[0].add(quantidade);
			// Positive stock quantities are priced entries; others only lower the running stock
			// and keep the cost. E.g. stock 10 at cost 2 plus an entry of 5 worth 20 gives
			// (10*2+20)/15 = 2.666667; with stock 0 or below the cost restarts at 20/5 = 4.
			if (quantidade.signum() > 0) {
				final BigDecimal valor = movimento.getValorliquido() == null ? BigDecimal.ZERO : movimento.getValorliquido();
				custo[1] = custo[0].signum() > 0
						? custo[0].multiply(custo[1]).add(valor).divide(stock, 6, RoundingMode.HALF_UP)
						: valor.divide(quantidade, 6, RoundingMode.HALF_UP);
			}
			custo[0] = stock;
		}
		final MessageList messages = new MessageList();
		for (Artigos listed : manager.getArtigosCollection()) {
			final BigDecimal[] custo = custos.get(listed.getCodigo());
			final BigDecimal precopcm = custo == null ? BigDecimal.ZERO : custo[1];
			// An article with no counted movement gets cost zero; compareTo ignores scale, so 2.5
			// and 2.500000 are not stored again.
			if (listed.getPrecopcm() == null || precopcm.compareTo(listed.getPrecopcm()) != 0) {
				final Artigos artigo = manager.loadArtigos(listed.getCodigo());
				artigo.setPrecopcm(precopcm);
				messages.add(manager.storeArtigos(artigo));
			}
		}
		return messages;
	}

}
