package org.draralio.api.database.manager;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.jdo.JDOHelper;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.draralio.api.database.model.Armazens;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;

/**
 * The stock rules of one document (article or entity document), inside the transaction that stores
 * or deletes it. {@link #remove()} takes back what the document wrote; {@link #add} writes the
 * Artigosmovimentos of a line whose type moves articles (movimentaartigos 1 entry, 2 exit) and, for
 * real stock (tipostock 0), adds its quantity to the entries or exits of the article and of its
 * Artigosexistencias (article, warehouse, serial number; one left with nothing in or out goes). Storing a document = remove(), add() per
 * line, close(); deleting it = remove(), close().
 */
public class Stock {

	private final PersistenceManager pm;
	private final Documentostipos tipodocumento;
	private final Documentosseries seriedocumento;
	private final Integer numerodocumento;
	private final Armazens armazem;
	private final Map<String, Artigosmovimentos> removidos = new HashMap<String, Artigosmovimentos>();
	private final Set<Artigosexistencias> alteradas = new HashSet<Artigosexistencias>();

	/**
	 * The stock of a document by its type, series and number.
	 *
	 * @param armazem the warehouse of the lines that name none
	 */
	Stock(PersistenceManager pm, Documentostipos tipodocumento, Documentosseries seriedocumento, Integer numerodocumento, Armazens armazem) {
		this.pm = pm;
		this.armazem = attached(armazem);
		this.tipodocumento = attached(tipodocumento);
		this.seriedocumento = attached(seriedocumento);
		this.numerodocumento = numerodocumento;
	}

	/** The persistent record of a detached (or persistent) one, in this transaction. */
	@SuppressWarnings("unchecked")
	private <T> T attached(T model) {
		return model == null || JDOHelper.getObjectId(model) == null ? model : (T) pm.getObjectById(JDOHelper.getObjectId(model));
	}

	/** Takes the quantities of the document's movements back from the stock (deleted by close() unless written again). */
	public Stock remove() {
		final Query<Artigosmovimentos> query = pm.newQuery(Artigosmovimentos.class,
				"tipodocumento.codigo == :p0 && seriedocumento.serie == :p1 && numerodocumento == :p2");
		query.setParameters(tipodocumento.getCodigo(), seriedocumento == null ? null : seriedocumento.getSerie(), numerodocumento);
		for (Artigosmovimentos movimento : query.executeList()) {
			update(movimento, -1);
			removidos.put(movimento.getKey(), movimento);
		}
		return this;
	}

	/** Deletes the movements taken back and not written again, and the stock lines left with nothing in or out; the last call. */
	public void close() {
		pm.deletePersistentAll(removidos.values());
		removidos.clear();
		for (Artigosexistencias existencias : alteradas) {
			if (existencias.getEntradas().signum() == 0 && existencias.getSaidas().signum() == 0)
				pm.deletePersistent(existencias);
		}
		alteradas.clear();
	}

	/**
	 * Writes the movement of a document line (nothing when the type does not move articles or the
	 * line has no article) and updates the stock.
	 *
	 * @param armazem the warehouse (null: the document's default)
	 */
	public Stock add(int numerolinha, Date data, Entidades entidade, Artigos artigo, Armazens armazem, String numeroserie,
			BigDecimal quantidade, BigDecimal valorliquido) {
		if (artigo == null || tipodocumento.isMovimentaartigos(0) || tipodocumento.getMovimentaartigos() == null)
			return this;
		Artigosmovimentos movimento = new Artigosmovimentos(tipodocumento, seriedocumento, numerodocumento, numerolinha);
		// a movement written again keeps its record (a new one under the same key would clash)
		movimento = removidos.containsKey(movimento.getKey()) ? removidos.remove(movimento.getKey()) : pm.makePersistent(movimento);
		movimento.setDatadocumento(data == null ? null : new Date(data.getTime()));
		movimento.setEntidade(attached(entidade));
		movimento.setArtigo(attached(artigo));
		movimento.setArmazem(armazem == null ? this.armazem : attached(armazem));
		movimento.setNumeroserie(numeroserie == null ? "" : numeroserie);
		movimento.setQuantidade(quantidade == null ? BigDecimal.ZERO : quantidade);
		movimento.setValorliquido(valorliquido);
		movimento.setTipostock(tipodocumento.getTipostock());
		movimento.setTipomovimento(tipodocumento.getMovimentaartigos());
		update(movimento, 1);
		return this;
	}

	/** Adds (sign 1) or takes back (sign -1) a real movement's quantity to its article and stock line. */
	private void update(Artigosmovimentos movimento, int sign) {
		if (movimento.getTipostock() == null || movimento.getTipostock() != 0 || movimento.getArmazem() == null)
			return;
		final BigDecimal quantidade = movimento.getQuantidade().multiply(BigDecimal.valueOf(sign));
		final boolean entrada = movimento.getTipomovimento() == 1;
		final Artigos artigo = movimento.getArtigo();
		Artigosexistencias existencias;
		try {
			existencias = pm.getObjectById(Artigosexistencias.class,
					Artigosexistencias.generateKey(artigo, movimento.getArmazem(), movimento.getNumeroserie()));
		} catch (JDOObjectNotFoundException e) {
			existencias = pm.makePersistent(new Artigosexistencias(artigo, movimento.getArmazem(), movimento.getNumeroserie()));
		}
		existencias.add(entrada, quantidade);
		alteradas.add(existencias);
		if (entrada)
			artigo.setEntradas(artigo.getEntradas().add(quantidade));
		else
			artigo.setSaidas(artigo.getSaidas().add(quantidade));
		artigo.setStockreal(artigo.getEntradas().subtract(artigo.getSaidas()));
	}

}
